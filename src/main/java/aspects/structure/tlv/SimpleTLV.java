package aspects.structure.tlv;

public class SimpleTLV extends TLV
{
	static final long serialVersionUID = 5611243472218800764L;

	/**
	 * Creates a blank SimpleTLV.
	 */
	public SimpleTLV()
	{
	    // Uses a plain TLVValue, so no nested template is created by default.
	    this("<SIMPLE-TLV>", new SimpleTLVTag(), new SimpleTLVLength(),
	        new TLVValue());
	}
	
	/**
	 * Constructor - sets the name, and Tag to a single byte.
	 * 
	 * @param tag Since the Tag is a single byte, this must be between 0x00 and 0xFF inclusive.
	 */
	public SimpleTLV(String name,byte tag)
	{
	    this(name, new SimpleTLVTag(tag), new SimpleTLVLength(), new TLVValue());
	}
	
	/**
	 * Constructor - sets the name, and Tag to a single byte.
	 * 
	 * @param tag Since the Tag is a single byte, this must be between 0x00 and 0xFF inclusive.
	 */
	public SimpleTLV(String name, int tag)
	{
	    this(name, new SimpleTLVTag(tag), new SimpleTLVLength(), new TLVValue());
	}	

	/**
	 * Fully Constructor - sets the name, Tag, Length and Value.
	 * 
	 * @param name Name of the TLV. Passing <code>null</code> uses the
	 *             default.
	 */
    protected SimpleTLV(String name, SimpleTLVTag tag, SimpleTLVLength length,
        TLVValue value)
    {
        super(name, tag, length, value);
    }
} // End of class
