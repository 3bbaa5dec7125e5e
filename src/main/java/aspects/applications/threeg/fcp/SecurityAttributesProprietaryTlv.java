package aspects.applications.threeg.fcp;

/**
 * This is a class to cater for proprietary security attributes. This will only allow to check if corresponding TLV is
 * a proprietary format.
 */
public interface SecurityAttributesProprietaryTlv extends SecurityAttributesTlv {
}
