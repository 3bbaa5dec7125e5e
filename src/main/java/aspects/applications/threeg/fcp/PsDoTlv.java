package aspects.applications.threeg.fcp;

/**
 * Bit numbers start at 1, unlike the key reference positions in PinStatusTemplateDoTlv, which
 * start at 0.
 */
public interface PsDoTlv
	extends Tlv
{
	//  number of bits in the bytes of the value field
	//  1 to 20 bits
	public int getBitCount();
	
	/**
	 *  @param bitNumber 1 to getBitCount()
	 */
	public boolean isEnabled(int bitNumber);
	
}
