/*
 * Declares a TLV giving a reserved file size both as an int and as a BigInteger.
 */
package aspects.applications.threeg.fcp;

import java.math.BigInteger;

public interface ReservedFileSizeTlv
	extends Tlv
{
	public int getReservedFileSize();
	
	public BigInteger getReservedFileSizeSafe();
	
	public boolean isConsistent();
}
