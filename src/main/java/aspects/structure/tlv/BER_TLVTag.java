package aspects.structure.tlv;

import aspects.structure.data.LengthProvider;
import aspects.structure.util.ByteList;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * This is the tag field of BER-TLV items.  The tag is a byte value, or series of
 * bytes, specifying the meaning or use of the field.&nbsp; The first byte is
 * inspected for the five right-most bits (bits 1-5, least significant bits).
 * <ul><li>If not all of these bits are set, the tag is one byte long. If they are
 * all set "1", then the next byte is also used to form the tag.
 * <li>If the next byte is used, but bit eight is set to "0", then 
 * this is the last byte to be used for the tag, if not, then the next byte is 
 * also used to form the tag..and so on.</ul>
 * <h3>Example</h3>
 * The tag { 0xBF, 0x90, 0x01 }:
 * <ul><li>The first byte (BF) has bits 1-5 set, so at least one more tag byte follows,
 * <li>The next byte (90) has bit 8 set, so another tag byte follows,
 * <li>The last byte of the tag (01) has bit 8 cleared.</ul>
 */
public class BER_TLVTag extends TLVTag {

	static final long serialVersionUID = 5595768354466555365L;

	/**
	 * Stateless, so one provider is shared by every tag.
	 */
	private static final LP LP_INSTANCE =  new LP();
	
    /**
     * Create an uninitialised BER-TLV tag.
     */
    public BER_TLVTag() {
        super(LP_INSTANCE);
    }
    
    /**
     * Create an BER-TLV tag from the given bytes.
     * @param tag  The BER-TLV tag bytes
     */
    public BER_TLVTag(byte[] tag) {
        super(LP_INSTANCE, tag);
    }
    
    /**
     * Create an BER-TLV tag from the given value.
     * @param value The BER-TLV tag value
     */
    public BER_TLVTag(int value) {
    	super(LP_INSTANCE, value);
    }
    
    /**
     * Determine if this BER_TLV tag is for a constructed data item.
     * @return the value of bit 6 of the first byte in this tag.
     */
	public boolean isConstructed() {
    		byte[] data = toByteArray();
			// Assumes the tag has at least one byte; an empty tag would throw
			// ArrayIndexOutOfBoundsException.
			int bitSix = data[0] & 0x20;
			if (bitSix == 0) return false;
			else return true;
	}

	public int getEncodedTag() throws IllegalStateException {
		
		if (isInitialised() == false) {
			throw new IllegalStateException("BER-TLV Tag is not initialised");
		}
		
		byte[] data = toByteArray();
		
		if ((data == null) || (data.length == 0)) {
			throw new IllegalStateException("BER-TLV Tag is not initialised");
		}
		
		int bitsFiveToOne = data[0] & 0x1F;
		if (bitsFiveToOne != 0x1F) {
			// For a single-byte tag this is the tag number from bits 1 to 5. For a multi-byte tag
			// the tag number is formed from bits 1 to 7 of the bytes after the first.
			return bitsFiveToOne;
		}
		ByteList byteList = new ByteList();
		boolean thereAreMoreTags = true;
		int i = 1;
		// Relies on the stored tag ending in a byte with bit 8 clear; otherwise reading runs past
		// the end of the array.
		while (thereAreMoreTags) {
			byteList.add(data[i]);
			int b8 = data[i] & 0x80;
			if (b8 == 0x00) {
				thereAreMoreTags = false;
			}
			i++;
		}
		byte[] theTagValue = byteList.toByteArray();
		int tagNumber = 0;
		for (int j = 0; j < theTagValue.length; j++) {
			tagNumber = (tagNumber << 7) | (theTagValue[j] & 0x7F);
		}
		return tagNumber;
	}

	/**
	 * Semantics of this class; a non-initialised tag has a length of zero.
	 *         Length changes are ignored.
	 * Tag Byte Length is determined as follows,
	 *         Least significant five bits specify a tag number "A" 
	 *           - if 0-30 then the tag is one byte
	 *           - if A == 31, look at next byte.
	 *                 - if msb set (0x80) then look at next byte
	 *                       - else stop
	 */
	private static class LP implements LengthProvider {
		
		static final long serialVersionUID = -3797506597530265876L;

		//----------------------------------------------------
		// LengthProvider Implementation
		//----------------------------------------------------

		public void lengthChanging(int newLength) throws IllegalArgumentException {
			// length changes are ignored
		}

		public void lengthChanged(int newLength) {
			// nothing to do
		}

		public int getRequiredLength(boolean[] availableData) {
			// bit data is not used
			return 0;
		}

		public int getRequiredLength(byte[] data) {
			if ((data == null) || (data.length == 0)) {
				return 0;
			}
			int bitsFiveToOne = data[0] & 0x1F;
			if (bitsFiveToOne != 0x1F) {
				return 1;
			}
			int index = 1;
			for (; index < data.length; index++) {
				int bit8 = data[index] & 0x80;
				if (bit8 == 0) {
					// The result counts the first byte; e.g. 9F 36 gives 2.
					return index + 1;
				}
			}
			// No last byte was found, so this asks for one more byte than is available, which lets
			// more data be read.
			return index + 1;			
		}

	    /**
	     * This provider holds no state, so this instance is shared.
	     * @return this object 
	     */
	    public Copyable createCopy(CloneManager cm) {
	    	return this;
	    }
	}
}
