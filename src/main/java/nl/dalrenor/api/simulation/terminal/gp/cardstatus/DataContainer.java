package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import java.util.Set;

/**
 * A pseudo-interface used to indicate that this Entry has stored data
 */
public interface DataContainer {
	
	/**
	 * @return A set containing all known stored data tags stored in this Entry
	 */
	Set<Integer> getStoredDataTagList();
	
	/**
	 * @return The stored data, corresponding to the specified data tag
	 */
	byte[] getStoredData(int tag);
}
