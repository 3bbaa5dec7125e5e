package com.cytador.applications.ruim.parameterblocks;

import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleIPCHAPSS {
	
	private List<NAIEntry> naiSSList = new CopyOnWriteArrayList<NAIEntry>();
	
	public SimpleIPCHAPSS() {
		
	}
	
	/**
	 * Copy constructor. Each secret array is cloned, so the copy and the original do not share
	 * byte arrays.
	 */
	public SimpleIPCHAPSS(SimpleIPCHAPSS simpleIPCHAPSS) {
		for(NAIEntry entry : simpleIPCHAPSS.naiSSList) {
			this.naiSSList.add(new NAIEntry(entry.getIndex(), entry.getSharedSecret().clone()));
		}
	}
	
	/**
	 * sets the shared secret for the given NAI entry.  If the entry doesn't exist it is created.
	 * If the entry does exist its shared secret is updated.
	 * @param naiEntryIndex must be in the range [0-15]
	 * @param sharedSecret the shared secret to set.  Must not be more than 31 bytes.
	 * @return this SimpleIPCHAPSS object
	 */
	public SimpleIPCHAPSS setSharedSecret(int naiEntryIndex, byte[] sharedSecret) {
		Preconditions.checkRange("naiEntryIndex", naiEntryIndex, 0, 15);
		Preconditions.checkForNull("sharedSecret", sharedSecret);
		Preconditions.checkUpperRange("sharedSecret.length", sharedSecret.length, 31);
		
		NAIEntry naiEntry = getEntry(naiEntryIndex);
		if(naiEntry != null) {
			//update
			naiEntry.update(sharedSecret);
		} else {
			// At most 16 entries are allowed, one for each index from 0 to 15. Updating an
			// existing entry skips this check.
			Preconditions.checkState(naiSSList.size() < 16, "Parameter block already contains maximum number of entries.");
			// The caller's array is stored without a copy, so later changes the caller makes to it
			// show up here.
			naiSSList.add(new NAIEntry(naiEntryIndex, sharedSecret));
		}
		
		return this;
	}
	
	/**
	 * @return the shared secret for given naiEntryIndex, or null if no secret set
	 */
	public byte[] getSharedSecret(int naiEntryIndex) {
		NAIEntry naiEntry = getEntry(naiEntryIndex);
		if(naiEntry != null) {
			return naiEntry.getSharedSecret().clone();
		}
		return null;
	}
	
	/**
	 * @return the number of NAIEntry elements
	 */
	public int getSize() {
		return naiSSList.size();
	}
	
	public int getParameterBlockSize() {
		// The 4 bits form the entry-count field. Each entry then adds 1 + 8 + 8·len bits. For
		// example, one 3-byte secret gives 4 + 33 = 37 bits, which rounds up to 5 octets.
		int bitCount = 4;
		for (NAIEntry naiEntry : naiSSList) {
			bitCount += naiEntry.getBitCount();
		}
		
		// Rounds up to whole octets.
		int octetCount = bitCount / 8;
		if(bitCount % 8 != 0) octetCount++;
		return octetCount;
	}
	
	public Map<Integer,byte[]> getSharedSecrets() {
		ImmutableMap.Builder<Integer, byte[]> builder = ImmutableMap.builder();
		for (NAIEntry naiEntry : naiSSList) {
			// These are the stored arrays, not copies. The returned map is immutable, but the
			// arrays in it are not.
			builder.put(naiEntry.getIndex(), naiEntry.getSharedSecret());
		}
		return builder.build();
	}
	
	private NAIEntry getEntry(int naiEntryIndex) {
		for (NAIEntry naiEntry : naiSSList) {
			if(naiEntry.getIndex() == naiEntryIndex) {
				return naiEntry;
			}
		}
		return null;
	}
	
	private static class NAIEntry {
		private final int index;
		private byte[] sharedSecret;
		
		public NAIEntry(int index, byte[] sharedSecret) {
			this.index = index;
			this.sharedSecret = sharedSecret;
		}
		
		public int getIndex() {
			return index;
		}
		
		public byte[] getSharedSecret() {
			return sharedSecret;
		}
		
		public void update(byte[] sharedSecret) {
			this.sharedSecret = sharedSecret;
		}
		
		public int getBitCount() {
			// The 1 bit is a flag bit for the entry.
			int c = 1;
			// The 8 bits hold the entry's index and secret-length fields.
			c += 8;
			c += (sharedSecret.length * 8);
			return c;
		}
		
	}
}
