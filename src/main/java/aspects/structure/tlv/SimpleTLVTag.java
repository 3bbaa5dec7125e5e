package aspects.structure.tlv;

import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class SimpleTLVTag extends TLVTag
{
    static final long serialVersionUID = 848474231938999619L;

    /**
     * Shared instance, because the tag is always one byte.
     */
    private static final LP LP_INSTANCE = new LP();
	
	public SimpleTLVTag()
	{
		super(LP_INSTANCE);
	}

	
	public SimpleTLVTag(byte tag)
	{
		super(LP_INSTANCE, new byte[]{tag});
	}

	
	public SimpleTLVTag(int tag)
	{
		super(LP_INSTANCE, tag);
	}
	
	
	public int getEncodedTag()
	    throws IllegalStateException
    {
	    if (isInitialised())
	    {
	        // The byte is masked so that tags 0x80 to 0xFF come back as positive ints.
	        return toByteArray()[0] & 0xFF;
	    }
	    else
	    {
	        throw new IllegalStateException(
	            "SIMPLE-TLV Tag is not initialised");
	    }
    }
	
	/**
	 * Length Provider for the tag field which is always of length 1.
	 *
	 */
	private static class LP implements LengthProvider
    {
        static final long serialVersionUID = 6190641960276719243L;

        public void lengthChanging(int length) throws IllegalArgumentException
        {
            //Change is allowed
        }
        
        public int getRequiredLength(byte[] availableData)
        {
            return 1; // Length is always 1.
        }
        
        public int getRequiredLength(boolean[] availableData)
        {
            return 1; // Length is always 1.
        }
        
        public void lengthChanged(int length)
        {
            //Nothing to do here
        }

        public Copyable createCopy(CloneManager manager)
        {
            return this; // SimpleTLVTag.LP has no state.
        }
    }
}
