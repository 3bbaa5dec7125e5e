package aspects.applications.threeg.procedures;

import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

public class DfTelecomScanner extends ThreeGTerminalScript
{
	private DfImpl dfTelecom;
	
	@Override
	protected void run() 
	{
		// Scan the structure of DF(Telecom)
		dfTelecom = selectAndScan(0x7f10, DF_TELECOM_FILES);
		// When DF(Telecom) cannot be selected, its sub-DFs are not scanned either.
		if (dfTelecom == null)
			return; // so no other files are scanned
		
		// Scan DF(GRAPHICS)
		DfImpl graphics = selectAndScan(0x5f50, new int[]{0x4f20});
		
		if (graphics != null)
		{
			dfTelecom.addFile(graphics);
		}
		
		// Scan DF(PHONEBOOK)
		send(select().pathFromMf(path(new int[]{0x7f10})));
		
		PhonebookScanner phonebookScanner = new PhonebookScanner();
		run(phonebookScanner);
		Df dfPhonebook = phonebookScanner.getPhonebook();
		if (dfPhonebook != null)
		{
			dfTelecom.addFile(dfPhonebook);
		}
	}

	private DfImpl selectAndScan(int fileId, int[] childFileIds)
	{
		DfScanner dfScanner = new DfScanner(fileId, childFileIds);
		run(dfScanner);
		return (DfImpl)dfScanner.getDf();
	}
	
	/**
	 * Obtain the information of DF(Telecom).
	 *  
	 * @return the DF(Telecom) information or <code>null</code> if it was not 
	 * found.
	 */
	public Df getDfTelecom()
	{
		return dfTelecom;
	}
}
