package aspects.structure.tlv;

import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;
import aspects.structure.util.Copyable;

import com.cytador.utilities.ByteUtils;

/**
 * This is the length field of BER-TLV TLV_Groups.  The length specifies
 * the number of bytes contained within the _value_ field of the TLV Group.
 * <h3>How it works</h3>
 * <p>
 * If bit 8 of the first byte is 0, then the length of the value field is equal to the 
 * value of the other 7 bits (0-127). If the bit is 1, then those 7 bits give 
 * the number of bytes following this one that hold the length of the value field.
 * </p>
 */
public class BER_TLVLength extends TLVLength {

	static final long serialVersionUID = 312055134994885475L;
	
	/**
	 * Stateless, so one interpreter is shared by every length.
	 */
	private static final LengthInterpreter LI = new BERLengthInterpreter();
	
    /**
     * Create a BER-TLV length object.
     */
    public BER_TLVLength() {
        super(LI);
    }
    
	public BER_TLVLength(byte[] length) {
		super(LI,length);
	}

	private static class BERLengthInterpreter extends LengthInterpreter {

		private static final long serialVersionUID = 4754118442177387465L;

		public int getEncodedLength(byte[] source) {
			if ((source == null) || (source.length == 0)) {
				return 0;
			}
			int valueOfBit8 = source[0] & 0x80;
			if (valueOfBit8 != 0x80) {
				// Short form: the 7 low bits are the length, 0 to 127.
				return (source[0] & 0x7F);
			}
			int indicatedNumberOfLengthBytes = source[0] & 0x7F;
			int actualNumberOfLengthBytes = source.length - 1;
			// Truncated input is tolerated by reading only the bytes present.
			int possibleLength =  Math.min(indicatedNumberOfLengthBytes, actualNumberOfLengthBytes);
			byte[] lengthValue = new byte[possibleLength];
			System.arraycopy(source, 1, lengthValue, 0, lengthValue.length);
			
			return Conversions.toInt(lengthValue);
		}
        
		public byte[] generateDataField(int length) {
			byte[] data;
			if (length < 128) {
				data = new byte[1];
				data[0] = (byte)length;
			} else {
				byte[] lengthAsByteArray = ByteUtils.toByteArray(length);
				data = new byte[lengthAsByteArray.length + 1];
				// Long form: 0x80 is ORed with the number of length bytes; e.g. 300 gives 82 01
				// 2C, if ByteUtils.toByteArray returns the minimal bytes.
				data[0] = (byte)(0x80 | lengthAsByteArray.length);
				System.arraycopy(lengthAsByteArray, 0, data, 1, lengthAsByteArray.length);
			}
			return data;
		}

		public int getRequiredLength(byte[] source) {
			if ((source == null) || (source.length == 0)) {
				return 0;
			}
			int valueOfBit8 = source[0] & 0x80;
			if (valueOfBit8 != 0x80) {
				return 1;
			}
			int lastSevenBits = source[0] & 0x7F;
			
			// One byte for the count plus the count itself; e.g. 0x82 needs 3.
			return lastSevenBits + 1;
		}

	    /**
	     * The interpreter holds no state, so this instance is shared.
	     * @return this object 
	     */
	    public Copyable createCopy(CloneManager cm) {
	    	return this;
	    }
	}

    private static class LP implements LengthProvider {

		
		static final long serialVersionUID = -8149747249672748959L;

		//--- LengthListener Implementation ----------------------
		
		public void lengthChanging(int newLength) throws IllegalArgumentException {
			// nothing to do
		}

		public void lengthChanged(int newLength)  {
			// nothing to do
		}

        /**
         * Not used, always returns 0.
         * @param availableData The data bits that are available for the length field.
         */
		public int getRequiredLength(boolean[] availableData) {
			return 0;
		}
		
		public int getRequiredLength(byte[] availableData) {
			if ((availableData == null) || (availableData.length == 0)) {
				return 0;
			}
			int valueOfBit8 = availableData[0] & 0x80;
			if (valueOfBit8 != 0x80) {
				return 1;
			}
			int lastSevenBits = availableData[0] & 0x7F;
			
			return lastSevenBits + 1;
		}

	    /**
	     * Create a copy of this object.
	     * @return a copy of this object 
	     */
	    public Copyable createCopy(CloneManager cm) {
	    	try {
				LP lp = (LP) super.clone();
				cm.put(this,lp);
				return lp;
			} catch (CloneNotSupportedException e) {
				throw new InternalError("Error in BER_TLVLength.LP.createCopy()");
			}
	    }
    }
   
}
