package aspects.structure.tlv;

import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class SimpleTLVLength extends TLVLength
{
	static final long serialVersionUID = -9174596124700344470L;

	/**
	 * One interpreter is shared by all instances; it has no state.
	 */
	private static final LengthInterpreter LI = new SimpleLengthInterpreter();
	
	/**
	 * Creates a Length with a coded length 0.
	 */
    public SimpleTLVLength()
	{
		super(LI);
	}
	
	/**
	 * Creates a Simple_TLV_Length based on the passed byte[] length
	 * representation.
	 * <br />
	 * @param length {-1, msb of length, lsb of length} or {length}
	 * @throws IllegalArgumentException if the byte[] is incorrectly formatted.
	 */
    public SimpleTLVLength(byte[] length)
	{
		super(LI, length);
	}
	
    /**
     * A LengthProvider for the length length. If the length is represented by a single
     * byte then no further length is expected. If the length is represented by 3 bytes
     * then further length of 2 bytes is expected.
     *
     */
    private static class LP implements LengthProvider
    {
        static final long serialVersionUID = 1754101611197208616L;

        public void lengthChanging(int length) throws IllegalArgumentException
        {
            //Change is allowed
        }

        /**
         * Both branches give the same result: 3 bytes when the first byte is 0xFF, otherwise 1.
         */
        public int getRequiredLength(byte[] availableData)
        {
            if (availableData == null || availableData.length == 0)
            {
                return 0;
            }

            // A length of 0xFF indicates the length is in the next two bytes - so requires 3 in total.
            if (availableData[0] == (byte)0xFF)
            {
                // Next two bytes are the real length
                return SimpleTLVLength.LI.getRequiredLength(availableData);
            }

            // Suitable length starting at index zero.
            return SimpleTLVLength.LI.getRequiredLength(availableData);
        }

        public int getRequiredLength(boolean[] availableData)
        {
            // Unsupported
            return 0;
        }

        public void lengthChanged(int length)
        {
            //Nothing to do here
        }

        public Copyable createCopy(CloneManager manager)
        {
            try
            {
                LP copy = (LP) super.clone();
                manager.put(this, copy);

                return copy;
            }
            catch (CloneNotSupportedException e)
            {
                throw new InternalError("Error in SimpleTLVLength.LP.createCopy()");
            }
        }
    }

	private static class SimpleLengthInterpreter extends LengthInterpreter
	{
        private static final long serialVersionUID = 9094155560230901600L;

        public int getRequiredLength(byte[] data)
	    {
	        if (data == null || data.length == 0)
	        {
	            return 0;
	        }
	        
	        // A length of 0xFF indicates the length is in the next two bytes - so requires 3 in total.
			if ((data[0]&0xFF) == 0xFF)
			{
			    return 3;
			}
			
			// Otherwise it is 1 byte - the byte represents the length.
			return 1;
	    }
		
		public int getEncodedLength(byte[] data)
		{
			if (data == null || data.length == 0)
			{
				return 0;
			}
			
			if (data[0] != (byte)0xFF)
			{
				return data[0]&0xFF;
			}
			
			// Example: FF 01 2C decodes to 0x012C = 300.
			return ((data[1]&0xFF)<<8)|(data[2]&0xFF);
		}
		
		public byte[] generateDataField(int length)
	    {
			// Three bytes can hold at most 0xFFFF.
			if (length < 0 || length > 0xFFFF)
			{
				throw new IllegalArgumentException("Length "+ length + " out of range");
			}
			
			// 0xFF cannot be written in one byte because it marks the three-byte form, so 255
			// becomes FF 00 FF.
			if (length < 0xFF)
			{
				byte[] data = {(byte)length};
				return data;
			}
			else
			{
				byte[] data = {(byte)0xFF,
							   (byte)((length&0xFF00)>>8),
							   (byte)(length&0x00FF)};
				return data;
			}
	    }
		
		public Copyable createCopy(CloneManager manager)
        {
            return this; // SimpleTLVLength.LengthInterpreter has no state.
        }
	}
} // End of class
