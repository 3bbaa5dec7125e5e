package aspects.applications.threeg.fcp;

/**
 * This is the elementary file counterpart of DfFcpTemplate. It adds file size and SFI and drops DF
 * name and PIN status.
 */
public interface EfFcpTemplate
	extends Tlv
{
	public FileDescriptorTlv getFileDescriptorTlv();

	public FileIdTlv getFileIdentifierTlv();
		
	public ProprietaryInformationTlv getProprietaryInformationTlv();
	
	public LifeCycleStatusIntegerTlv getLifeCycleStatusIntegerTlv();
	
	/**
	 *  there is a maximum of one Security Attributes TLV in the file control
	 *   parameters.  This method returns the first Security Attribute
	 *   data object found, in fact being implemented by
	 *   getSecurityAttributesCompact(). getSecurityAttributesExpanded(),
	 *   getSecurityAttributesReferenced(), and
	 *   getSecurityAttributesProprietary() methods.
	 */
	public SecurityAttributesTlv getSecurityAttributesTlv();
		
	/**
	 * At most one of these four variants should be present, following the rule given on
	 * getSecurityAttributesTlv.
	 */
	public SecurityAttributesCompactTlv getSecurityAttributesCompactTlv();
	
	public SecurityAttributesExpandedTlv getSecurityAttributesExpandedTlv();
	
	public SecurityAttributesReferencedTlv getSecurityAttributesReferencedTlv();
	
	public SecurityAttributesProprietaryTlv getSecurityAttributesProprietaryTlv();
	
	public FileSizeTlv getFileSizeTlv();
	
	public TotalFileSizeTlv getTotalFileSizeTlv();
	
	/**
	 * SFI appears only here. DfFcpTemplate has no SFI getter.
	 */
	public SfiTlv getSfiTlv();
	
	/**
	 *  checks if the file control parameters are consistent with each other
	 *   and with the template requirements
	 */
	public boolean isConsistent();

	/**
	 *  checks if every mandatory field, and some other important
	 *   fields, are present
	 */
	public boolean isFullyConsistent();
}
