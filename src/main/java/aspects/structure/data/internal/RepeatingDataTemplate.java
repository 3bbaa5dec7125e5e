package aspects.structure.data.internal;

import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/**
 * Instances of this class parse raw data bytes into an array of DataItems.&nbsp; They
 * do this by taking a sample of each DataItem and constructing them in order.
 */
public class RepeatingDataTemplate extends DynamicDataTemplate {

	/**
	 * Get the next data item for a sequential list of DataItems. The DataItems 
	 * are selected in a cyclic fashion from the list of DataItems contained within
	 * this template. 
	 * If this template is empty, this method will return null.
	 */
	protected DataItem nextDataItem(int index, byte[] data, CloneManager cm) {
		// Items cycle through the template; e.g. with 3 samples, index 4 uses sample 1.
		int size = size(); 
		// Return null if this DynamicDataTemplate is empty.
		if (size==0) {
			return null;
		}
		// A copy is returned so that each parsed item is separate from the template's sample.
		return (DataItem) getDataItem(index%size).copy();
	}
	
}
