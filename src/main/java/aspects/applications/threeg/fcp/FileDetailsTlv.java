package aspects.applications.threeg.fcp;

/**
 * An absent TLV means the same as isDerCodingOnlySupported returning false.
 */
public interface FileDetailsTlv
	extends Tlv
{
	/**
	 *  @return true if DER coding only supported,
	 *   false has both DER and standard coding supported
	 *   If tlv not present, then both DER and standard coding supported
	 */
	public boolean isDerCodingOnlySupported();
	
	public boolean isConsistent();
}
