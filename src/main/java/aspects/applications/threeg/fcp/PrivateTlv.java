/*
 * Declares a private TLV with nothing beyond a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface PrivateTlv
	extends Tlv
{
	public boolean isConsistent();
}
