package aspects.applications.threeg.fcp;

/**
 * A rule is one AM byte plus security condition bytes, reached either by position or by Bit.
 */
public interface CompactAccessRule
{
	public int getAmByte();
	
	public int getScByteCount();
	
	/**
	 *  @param index =  0  =>  logical AND of all security conditions
	 *  @param index =  1  =>  security condition 1
	 */
	public int getScByte(int index);
	
	
	public boolean isScBytePresent(Bit bit);
	
	/**
	 *  @return the byte for the security condition for the specified bit, or the
	 *  logical AND of all security conditions if no security condition is supplied
	 */
	public int getScByte(Bit bit);
}
