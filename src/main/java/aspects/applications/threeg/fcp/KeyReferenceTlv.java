/*
 * Declares a TLV returning a key reference as an int, with a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface KeyReferenceTlv
	extends Tlv
{
	public int getKeyReference();
	
	public boolean isConsistent();
}
