/*
 * Declares a TLV giving an application's minimum clock frequency, with a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface AppMinClockFrequencyTlv
	extends Tlv
{
	public int getAppMinClockFrequency();
	
	public boolean isConsistent();
}
