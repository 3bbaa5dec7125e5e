package aspects.applications.threeg.fcp;

/**
 * This has the same getters as EfFcpTemplate, minus file size and SFI, plus DF name and PIN status
 * template.
 */
public interface DfFcpTemplate
	extends Tlv
{
	public FileDescriptorTlv getFileDescriptorTlv();

	public FileIdTlv getFileIdentifierTlv();
		
	public DfNameTlv getDfNameTlv();
	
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
	
	/**
	 *  returns a PinStatusTemplateDO object if there is a TLV/DO of this type,
	 *   or null if not
	 */
	public PinStatusTemplateDoTlv getPinStatusTemplateDoTlv();
	
	public TotalFileSizeTlv getTotalFileSizeTlv();
	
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
