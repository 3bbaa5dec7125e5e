package aspects.applications.threeg.procedures;

import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

/**
 * Selects, and if successful, reads the file information for
 * each element located in the 3G MF.
 * 
 */
public class MfScanner extends ThreeGTerminalScript
{
	/**
	 * By default the internal MF is set to null.
	 * If something exists at 0x3F00, then its scanned
	 * and its contents become that of the MF.
	 */
	protected void run()
	{
		// Cleared first so a failed scan leaves null rather than the previous MF.
		mf = null;
		
		// Reads the MF
		DfScanner mfScanner = 
			new DfScanner(
				0x3F00, new int[] {0x2F00, 0x2F05, 0x2F06, 0x2FE2});
		run(mfScanner);
		mf = mfScanner.getDf();
	}
	
	/**
	 * Holds the MF's contents (if any)
	 */
	private Df mf;
	
	/**
	 * Returns the MF object which contains all
	 * the MF's contents (if any has been found)
	 * 
	 * @return
	 * 	MF's contents. MF is the object's root.
	 */
	public Df getMf()
	{
		return mf;
	}
}
