/*
 * Declares a TLV returning a DF name as raw bytes, with a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface DfNameTlv
	extends Tlv
{
	public byte[] getDfName();
	
	public boolean isConsistent();
}
