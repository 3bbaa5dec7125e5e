package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.KeyReferenceTlv;
import aspects.applications.threeg.fcp.PinStatusTemplateDoTlv;
import aspects.applications.threeg.fcp.PsDoTlv;
import aspects.applications.threeg.fcp.UsageQualifierTlv;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.fcpimpl.security.KeyReferenceTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.PsDoTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.SecurityTLVMap;
import com.cytador.applications.threeg.fcpimpl.security.UsageQualifierTlvImpl;

/**
 * This class implements the PIN Status Template Do TLV.
 *
 */
public class PinStatusTemplateDoTlvImpl extends FCP_BER_TLV {

	public static final int TLV_TAG = 0xC6;
	
	public static final String TLV_NAME = "PIN Status Template DO";
	
	/**
	 * Index i selects bit i counted from the most significant bit, so position 0 maps to 0x80 and
	 * position 7 to 0x01.
	 */
	private static final int[] PS_DO_MASK = {128, 64, 32, 16, 8, 4, 2, 1};
	
	/**
	 * Create a new PinStatusTemplateDo instance ready to call setValue on.
	 *
	 */
	public PinStatusTemplateDoTlvImpl() {
		
		super(TLV_NAME, TLV_TAG);
		initialise();
		
	}
	
	protected DataTemplate createDefaultTemplate() {
		
		return new BER_TLVTemplate();
		
	}

	protected TLVMap getDefaultMap() {
		
		return SecurityTLVMap.getStandardTLVMap();
		
	}
	
	/**
	 * Determine if this PIN status template data object contains valid data.
	 * 
	 * @return True if so.
	 */
	public boolean isValid() {
		
		TLVValue value = getValue();
		int size = value.size();
		// A valid value must start with a PS_DO and then hold a run of key references. Each key
		// reference may have a usage qualifier just before it.
		if (size < 1) return false;
		DataItem psdo = value.getDataItem(0);
		if (!(psdo instanceof PsDoTlvImpl)) return false;
		int psdoLength = ((PsDoTlvImpl)psdo).getLength().getEncodedLength();
		// Each PS_DO byte carries one bit per key reference. A 2-byte PS_DO, for example, allows
		// at most 16 key references.
		int psdoCapacity = psdoLength * 8;
		int count = 0;
		int length;
		for (int index = 1; index < size; index++) {

			// This check runs before a reference is counted, so more references than PS_DO bits
			// makes the value invalid.
			if (count >= psdoCapacity) return false;
			DataItem di = value.getDataItem(index);
			if (di instanceof UsageQualifierTlvImpl) {
				
				UsageQualifierTlvImpl uq = (UsageQualifierTlvImpl)di; 
				length = uq.getLength().getEncodedLength();
				// A usage qualifier must be 0 or 1 bytes long and must be followed by a key
				// reference. A trailing qualifier makes the value invalid.
				if (!(length == 0 || length == 1)) return false;
				if (index + 1 >= size) return false;
				di = value.getDataItem(++index);

			}
			
			if (!(di instanceof KeyReferenceTlvImpl)) return false;
			KeyReferenceTlvImpl kr = (KeyReferenceTlvImpl)di;
			length = kr.getLength().getEncodedLength();
			// Key references must be exactly one byte, which lets later lookups read byte 0
			// without a length check.
			if (length != 1) return false;
			++count;
			
		}
		
		return true;
		
	}
	
	/**
	 * Check the validity and that the data contained is valid.
	 *
	 */
	private void checkValidity() {
		
		if (!isValid()) throw new IllegalStateException("PIN Status Template DO does not contain valid data");
		
	}
	
	/**
	 * Determine the index of a key reference tlv.
	 * 
	 * @param keyReference The key reference, which is the tag of the key reference tlv.
	 * @return The index.
	 */
	private int getKeyReferenceIndex(int keyReference) {
		
		checkValidity();
		TLVValue value = getValue();
		int size = value.size();
		int index = Groups.indexOf(value, "Key Reference");
		// Key references are matched by their one-byte value, and the first match wins if the same
		// value appears twice.
		while (index != -1) {
			
			KeyReferenceTlvImpl kr = (KeyReferenceTlvImpl)value.getDataItem(index);
			if (kr.getValue().toByteArray()[0] == (byte)(keyReference)) {
			 
				return index;
				
			}
			
			// This stops the search once the last item is reached, so the search never starts past
			// the end.
			if (index >= size - 1) break;
			index = Groups.indexOf(value, "Key Reference", index + 1);
			
		}
		
		// An unknown key reference throws, so callers never get back a missing index.
		throw new IllegalArgumentException("Invalid key reference");
		
	}
	
	/**
	 * Get the PS_DO tlv.
	 * 
	 * @return The psdo tlv.
	 */
	public PsDoTlvImpl getPS_DO() {
		
		checkValidity();
		return (PsDoTlvImpl)getValue().getDataItem(0);
		
	}
	
	/**
	 * Get the key references contained in this tlv.
	 * 
	 * @return The key references, which are also the tags of the contained tlvs.
	 */
	public int[] getKeyReferences() {

		checkValidity();
		TLVValue value = getValue();
		int size = value.size();
		// Sized for the worst case of every item after the PS_DO being a key reference, then
		// trimmed to the real count.
		int[] keyReferences = new int[size - 1];
		int count = 0;
		int index = Groups.indexOf(value, "Key Reference");
		while (index != -1) {
			
			KeyReferenceTlvImpl kr = (KeyReferenceTlvImpl)value.getDataItem(index);
			// The byte is masked to 0 to 255 so reference values above 0x7F do not come back
			// negative.
			keyReferences[count++] = (kr.getValue().toByteArray()[0] & 255);
			if (index >= size - 1) break;
			index = Groups.indexOf(value, "Key Reference", index + 1);
			
		}
		
		int[] returnArray = new int[count];
		System.arraycopy(keyReferences, 0, returnArray, 0, count); 
		return returnArray;
		
	}
	
	/**
	 * Determine if a particular key reference value exists in this tlv.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return True if so.
	 */
	public boolean containsKeyReference(int keyReference) {
		
		int[] keyReferences = getKeyReferences();
		for (int i = 0; i < keyReferences.length; ++i) {
			
			if (keyReferences[i] == keyReference) return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * Get a particular key reference tlv.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return The tlv.
	 */
	public KeyReferenceTlvImpl getKeyReference(int keyReference) {

		int index = getKeyReferenceIndex(keyReference);
		return (KeyReferenceTlvImpl)getValue().getDataItem(index);
		
	}

	/**
	 * Get a particular usage qualifier tlv if it exists.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return The tlv or null if it does not exist.
	 */
	public UsageQualifierTlvImpl getUsageQualifier(int keyReference) {
		
		// The item just before a key reference is a usage qualifier only if one was given.
		// Otherwise it is the previous key reference or the PS_DO, so the type is checked.
		int index = getKeyReferenceIndex(keyReference) - 1;
		DataItem uq = getValue().getDataItem(index);
		if (uq instanceof UsageQualifierTlvImpl) {
			
			return (UsageQualifierTlvImpl)uq;
			
		}

		return null;
		
	}
	
	/**
	 * Determine if a particular key reference value is enabled.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return True if so.
	 */
	public boolean isEnabled(int keyReference) {

		// The key reference's order in the list picks its PS_DO bit. Position 10, for example,
		// reads byte 1 and mask 0x20.
		int position = getKeyReferencePosition(keyReference);
		int psdoByte = position / 8;
		int psdoBit = position % 8;
		int partialPSDO = getPS_DO().getValue().toByteArray()[psdoByte] & 255;
		return ((partialPSDO & PS_DO_MASK[psdoBit]) == PS_DO_MASK[psdoBit]);
		
	}
	
	/**
	 * Determine if a particular key reference should be verified.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return True if so.
	 */
	public boolean shouldVerify(int keyReference) {
		
		UsageQualifierTlvImpl uq = getUsageQualifier(keyReference);
		// With no usage qualifier, the key reference should always be verified.
		if (uq == null) return true;
		// An empty usage qualifier passed validation but has no byte 0, so reading it here throws.
		return (uq.getValue().toByteArray()[0] == (byte)0x08);
		
	}
	
	/**
	 * Determine the order in which a particular key reference occurs.
	 * 
	 * @param keyReference The key reference, which is the tag of a contained tlv.
	 * @return The order of the occurrence of the tlv.
	 */
	public int getKeyReferencePosition(int keyReference) {
		
		checkValidity();
		TLVValue value = getValue();
		int size = value.size();
		int count = 0;
		int index = Groups.indexOf(value, "Key Reference");
		while (index != -1) {
			
			KeyReferenceTlvImpl kr = (KeyReferenceTlvImpl)value.getDataItem(index);
			// Both sides are masked to one byte, so any int with the same low byte matches.
			if ((kr.getValue().toByteArray()[0] & 255) == (keyReference & 255)) {
			 
				return count;
				
			}
			
			if (index >= size - 1) break;
			index = Groups.indexOf(value, "Key Reference", index + 1);
			// The count grows only for key references, so usage qualifiers do not shift the
			// position.
			++count;
			
		}
		
		throw new IllegalArgumentException("Invalid key reference");
		
	}

	protected TlvImpl createTlvImpl() {
		
		return new PinStatusTemplateDoImpl();
		
	}

	private class PinStatusTemplateDoImpl extends TlvImpl implements PinStatusTemplateDoTlv {
		
		public boolean isConstructed() {

			return true;
			
		}

		public PsDoTlv getPsDo() {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			return (PsDoTlv)PinStatusTemplateDoTlvImpl.this.getPS_DO().getApiTlv();
			
		}

		public int getKeyReferenceCount() {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] references = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (references == null) return 0;
			return references.length;
			
		}

		public boolean hasUsageQualifier(int keyReferenceIndex) {

			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null || keyReferenceIndex < 0 || keyReferenceIndex >= keyReferences.length) {
				
				// Only this index check throws FCPException. The other index checks throw
				// IllegalArgumentException.
				throw new FCPException("The specified index is out of range");
				
			}
			
			return (PinStatusTemplateDoTlvImpl.this.getUsageQualifier(keyReferences[keyReferenceIndex]) != null);
			
		}
		
		public UsageQualifierTlv getUsageQualifier(int keyReferenceIndex) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null || keyReferenceIndex < 0 || keyReferenceIndex >= keyReferences.length) {
				
				throw new IllegalArgumentException("The specified index is out of range");
				
			}
			
			UsageQualifierTlvImpl uq = PinStatusTemplateDoTlvImpl.this.getUsageQualifier(keyReferences[keyReferenceIndex]);
			if (uq != null) {
				
				return (UsageQualifierTlv)uq.getApiTlv();
				
			}
			
			return null;
			
		}
		
		public KeyReferenceTlv getKeyReference(int keyReferenceIndex) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null || keyReferenceIndex < 0 || keyReferenceIndex >= keyReferences.length) {
				
				throw new IllegalArgumentException("The specified index is out of range");
				
			}
			
			KeyReferenceTlvImpl kr = PinStatusTemplateDoTlvImpl.this.getKeyReference(keyReferences[keyReferenceIndex]);
			return (KeyReferenceTlv)kr.getApiTlv();
			
		}
		
		/**
		 * Returns the index within the list of key references, not the item's index within the
		 * value. Returns -1 if the reference is absent.
		 */
		public int indexOf(int keyReference) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null) throw new IllegalStateException("PIN Status Template DO does not contain consistent data");
			for (int i = 0; i < keyReferences.length; ++i) {
				
				if (keyReferences[i] == keyReference) return i;
				
			}
			
			return -1;
			
		}

		public boolean contains(int keyReference) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			return PinStatusTemplateDoTlvImpl.this.containsKeyReference(keyReference);
			
		}  
		
		public int getKeyReferenceValue(int keyReferenceIndex) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] references = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (references == null || keyReferenceIndex < 0 || keyReferenceIndex >= references.length) {
				
				throw new IllegalArgumentException("The specified index is out of range");
				
			}
			
			return references[keyReferenceIndex];
			
		}

		public boolean isEnabled(int keyReferenceIndex) {

			if (!isConsistent()) throw new FCPException("PIN Status Template Do does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null || keyReferenceIndex < 0 || keyReferenceIndex >= keyReferences.length) {
				
				throw new IllegalArgumentException("The specified index is out of range");
				
			}
			
			return PinStatusTemplateDoTlvImpl.this.isEnabled(keyReferences[keyReferenceIndex]);
			
		}

		public boolean shouldVerify(int keyReferenceIndex) {
			
			if (!isConsistent()) throw new FCPException("PIN Status Template DO does not contain consistent data");
			int[] keyReferences = PinStatusTemplateDoTlvImpl.this.getKeyReferences();
			if (keyReferences == null || keyReferenceIndex < 0 || keyReferenceIndex >= keyReferences.length) {
				
				throw new IllegalArgumentException("The specified index is out of range");
				
			}
			
			return PinStatusTemplateDoTlvImpl.this.shouldVerify(keyReferences[keyReferenceIndex]);
			
		}  
		
		public boolean isConsistent() {
			
			return PinStatusTemplateDoTlvImpl.this.isValid();
			
		}
		
	}
	
}
