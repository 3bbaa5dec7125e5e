package aspects.structure.data.internal;

import aspects.structure.data.AbstractDataTemplate;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;

import java.util.ArrayList;

/**
 * Instances of this class are used for parsing repeated data items.&nbsp; The difference between this class and
 * {@link RepeatingDataTemplate} is that this class overcomes the lack of distinction in names between the repeated
 * tags.&nbsp; This class will name the repeated tags (using the name of the tag in the repeating group) ordered
 * sequentially from 1-{@link #MAX}.
 * <h3>Example</h3>
 * <p>In a group of 3 repeats of Tag "ID" consisting of one byte of data, the groups repeats will be named ID 1, ID 2 and
 * ID 3.&nbsp; If the {@link #MAX} constructor parameter is 2, then there will be 2 tags named ID 1 and ID 2.</p>
 * 
 */
public class NumberedGroupTemplate extends AbstractDataTemplate {

	private String[] IDENTIFIERS;
	private ByteCoding[] CODINGS;
	private int[] LENGTHS;
	private int GROUP_LENGTH;
	private int MAX;
	
	private DataItem[] EMPTY_ARRAY = new DataItem[0];

	/**
	 * Private so that every instance goes through validation of the arrays and lengths.
	 */
	private NumberedGroupTemplate() {};	// Prevent Default Constructor
	
	/**
	 * Construct a data template that will repeatedly interpret the contained
	 * items from the byte array.
	 * @param id String name of the DataItem
	 * @param coding the coding of the DataItem
	 * @param length the length of with this DataItem should be created
	 * @param max the maximum number of groups to repeat
	 */
	public NumberedGroupTemplate(String id, ByteCoding coding, int length, int max) {
		this(new String[] {id}, 
				new ByteCoding[] {coding},
				new int[] {length},
				max);
	}

	/**
	 * Construct this instance.
	 * @param ids array of String names of the DataItems - The String are trimmed and a space added.
	 * @param codings array of codings of each DataItem
	 * @param lengths array of lengths each DataItem should be created with
	 * @param max  the maximum number of groups to repeat
	 */
	public NumberedGroupTemplate(String[] ids, ByteCoding[] codings, int[] lengths, int max) {
		super();
		if ((ids.length == codings.length) &&
			(codings.length == lengths.length) &&
			(ids.length == lengths.length)) {
			this.IDENTIFIERS = new String[ids.length];
			for (int i=0; i<ids.length; i++) {
				// The trailing space separates the name from the group number appended in
				// parseByteArray, e.g. " ID " becomes "ID 1".
				this.IDENTIFIERS[i] = ids[i].trim() + " ";
			}
			this.CODINGS = codings;
			this.LENGTHS = lengths;
			this.MAX = max;
		} else {
			// The three arrays are indexed in parallel by item, so any length mismatch is rejected
			// before use.
			throw new IllegalArgumentException("Arrays must have same length");
		}
		// make sure none of the repeated items lengths is zero - we don't want loops
		GROUP_LENGTH = 0;
		for (int i=0; i<lengths.length; i++) {
			// A zero length would make GROUP_LENGTH possibly zero, which would divide by zero in
			// parseByteArray; each item must consume at least one byte.
			if (lengths[i] < 1) 
				throw new IllegalArgumentException("Item lengths must be at least 1");
			GROUP_LENGTH += lengths[i];
		}
	}

	/**
	 * This method parses the source byte array for repeatable items.&nbsp; At most
	 * the maximum number of groups are parsed.
	 * @param source source byte array to be parsed
	 * @return array of all repeated items
	 */
	public DataItem[] parseByteArray(byte[] source) {
		DataItem[] result = null;

		// Are there at least 1 group in the source array
		if (source.length < GROUP_LENGTH) {
			result = EMPTY_ARRAY;
		} else {
			ArrayList items = new ArrayList();

			// Only whole groups are read and trailing bytes are dropped; e.g. 7 bytes with
			// GROUP_LENGTH 3 and MAX 5 gives 2 groups, using bytes 0 to 5.
			int groups = Math.min(source.length/GROUP_LENGTH,MAX);

			for (int i=0; i<groups; i++) {
				int index = GROUP_LENGTH*i;
				for (int j=0; j<IDENTIFIERS.length; j++) {
					byte[] itemBytes = new byte[LENGTHS[j]];
					for (int k=0; k<itemBytes.length; k++) {
						itemBytes[k] = source[index];
						index++;
					}
					// Group numbers are 1-based, so the first group's items end in "1".
					DataItem dataitem = new ByteFieldDI(IDENTIFIERS[j]+(i+1),CODINGS[j],itemBytes);
					items.add(dataitem);
				}
			}

			//----------------------------------------------------
			// Convert to array
			//----------------------------------------------------
			DataItem[] retitems = new DataItem[items.size()];
			result = (DataItem[]) items.toArray(retitems);
		}

		return result;
	}

}
