package aspects.applications.threeg.fcp;

/**
 * ProprietaryInformationTlv returns this singly, unlike the counted power and clock TLVs.
 */
public interface AvailableMemoryTlv
	extends Tlv
{
	// bytes available for storage of new data objects
	public int getNumberOfDataBytes();
	
	public boolean isConsistent();
}
