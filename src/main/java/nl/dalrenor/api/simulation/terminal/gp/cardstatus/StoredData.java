/*
 * Holds the tag-to-bytes stored data of an ISD in an immutable map and merges two such maps,
 * failing when both hold different bytes for one tag. ISD hands its DataContainer lookups and its
 * own merge to this class.
 */
package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Stored data of a card entry, keyed by tag.
 */
class StoredData {
	
	private final Map<Integer, byte[]> storedData;
	
	public StoredData(Map<Integer, byte[]> storedData) {
		// A null map becomes an empty one, so no other method checks for null; ImmutableMap.copyOf
		// rejects null keys or values.
		this.storedData = storedData != null ? ImmutableMap.copyOf(storedData) : Collections.<Integer, byte[]>emptyMap();
	}
	
	/**
	 * @return List of all codes (tags) indicating the presence of stored data
	 */
	public Set<Integer> getStoredDataTagList() {
		return storedData.keySet();
	}
	
	public byte[] getStoredData(int tag) {
		return ByteUtils.safeCopy(storedData.get(tag));
	}
	
	public StoredData merge(StoredData other) throws CardStatusMergeException {
		
		if (other == null || other.storedData.isEmpty()) {
			return this;
		}
		
		ImmutableMap.Builder<Integer, byte[]> builder = ImmutableMap.builder();
		
		for (Map.Entry<Integer, byte[]> entry: storedData.entrySet()) {
			byte[] otherData = other.getStoredData(entry.getKey());
			// A tag present on both sides must hold equal bytes: tag 0x42 with 01 against 02
			// throws, while 01 against 01 keeps one entry.
			if (otherData != null && !Arrays.equals(otherData, entry.getValue())) {
				throw new CardStatusMergeException("Conflicting stored data with tag " + HexStrings.toHexWord(entry.getKey()));
			}
			builder.put(entry);
		}
		
		for (Map.Entry<Integer, byte[]> entry : other.storedData.entrySet()) {
			// Only tags missing from this map are added, because ImmutableMap.Builder.build throws
			// on duplicate keys.
			if (!storedData.containsKey(entry.getKey())) {
				builder.put(entry);
			}
		}
		
		return new StoredData(builder.build());
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		StoredData that = (StoredData) o;
		
		if (!storedData.equals(that.storedData)) return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		return storedData.hashCode();
	}
}
