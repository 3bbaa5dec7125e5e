package aspects.applications.threeg.fcp;

/**
 * A missing ID reads as 0 here, whereas ThreeGSelectResponseData.getFID falls back to 0x3F00.
 */
public interface FileIdTlv
	extends Tlv
{
	/**
	 *  no file ID returns 0x00=00
	 */
	public int getFileId();
	
	public boolean isConsistent();
}
