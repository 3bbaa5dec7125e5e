/*
 * Declares a TLV giving a file size both as an int and as a BigInteger.
 */
package aspects.applications.threeg.fcp;

import java.math.BigInteger;

public interface FileSizeTlv
	extends Tlv
{
	public int getFileSize();
	
	public BigInteger getFileSizeSafe();
	
	public boolean isConsistent();
}
