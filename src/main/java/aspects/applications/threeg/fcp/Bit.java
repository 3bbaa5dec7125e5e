package aspects.applications.threeg.fcp;

/**
 *  Each Bit object represents one bit in a byte.  B1 is the
 *   lowest order bit and B8 is the highest order bit
 */
public class Bit
{
	public static final Bit B8 = new Bit(0x80);
	public static final Bit B7 = new Bit(0x40);
	public static final Bit B6 = new Bit(0x20);
	public static final Bit B5 = new Bit(0x10);
	public static final Bit B4 = new Bit(0x08);
	public static final Bit B3 = new Bit(0x04);
	public static final Bit B2 = new Bit(0x02);
	public static final Bit B1 = new Bit(0x01);
		
	
	private int mask;
	
	
	/**
	 * This is package-private, so outside code uses only the eight single-bit constants.
	 */
	Bit(int mask)
	{
		this.mask = mask;
	}
	
	
	public int getMask()
	{
		return mask;
	}
	
	
	/**
	 * Equality is by mask, so any Bit built with 0x80 equals B8.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof Bit  &&  mask == ((Bit)o).getMask())
			return true;
		else
			return false;
	}
}
