package aspects.applications.threeg.fcp;

/**
 * This adds nothing to Tlv. It gives ExpandedAccessRule.getAmDo its own return type.
 */
public interface AmDoTlv
	extends Tlv
{
	// empty - no new features
}
