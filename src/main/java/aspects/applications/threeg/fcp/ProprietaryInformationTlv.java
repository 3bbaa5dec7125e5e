/*
 * Declares the proprietary information TLV, which groups nested TLVs. Single TLVs are returned
 * directly, and repeatable ones through a count and an index.
 */
package aspects.applications.threeg.fcp;

public interface ProprietaryInformationTlv
	extends Tlv
{
	public UiccCharacteristicsTlv getUiccCharacteristicsTlv();
	
	/**
	 * Each repeatable TLV has a count method next to its indexed getter.
	 */
	public int getAppPowerConsumptionCount();
	public AppPowerConsumptionTlv getAppPowerConsumptionTlv(int index);
	
	public int getAppMinClockFrequencyCount();
	public AppMinClockFrequencyTlv getAppMinClockFrequencyTlv(int index);

	public AvailableMemoryTlv getAvailableMemoryTlv();
	
	public FileDetailsTlv getFileDetailsTlv();
	
	public ReservedFileSizeTlv getReservedFileSizeTlv();
	
	public MaximumFileSizeTlv getMaximumFileSizeTlv();
	
	public int getPrivateTlvCount();
	public PrivateTlv getPrivateTlv(int index);
	
	public boolean isConsistent();
	
	public SupportedSystemCommandsTlv getSupportedSystemCommandsTlv();
	
	public SpecificUiccEnvironmentalConditionsTlv getSpecificUiccEnvironmentalConditionsTlv();
}
