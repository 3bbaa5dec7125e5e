/*
 * Declares a TLV giving a maximum file size both as an int and as a BigInteger.
 */
package aspects.applications.threeg.fcp;

import java.math.BigInteger;

public interface MaximumFileSizeTlv
	extends Tlv
{
	public int getMaximumFileSize();
	
	public BigInteger getMaximumFileSizeSafe();
	
	public boolean isConsistent();
}
