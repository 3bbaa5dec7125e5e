package aspects.applications.threeg.procedures;

import aspects.applications.threeg.elements.EfPbrDecoder;
import aspects.applications.threeg.elements.PhonebookFile;
import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.procedures.files.File;
import aspects.applications.threeg.procedures.files.Rof;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Phonebook files into a DF object.
 * It detects the presence of the Phonebook
 * EF PBR and scans the files listed within.
 * 
 * @see PhonebookFile
 * @see Df
 */
public class PhonebookScanner extends ThreeGTerminalScript
{	
	protected void run()
	{
		// Cleared first so getPhonebook() returns null whenever the DF scan does not yield a DF.
		dfPhonebook = null;
		
		// Reads DF; Phonebook
		DfScanner phonebookScanner = 
			new DfScanner(0x5F3A, PHONEBOOK_FILES);
		run(phonebookScanner);
		dfPhonebook = (DfImpl)phonebookScanner.getDf();
		if (dfPhonebook == null)
		{
			return;
		}
		
		File efPbr = dfPhonebook.getFileByFileId(0x4F30);
		// Only a record oriented EF PBR can be decoded; otherwise the DF is kept as scanned.
		if (efPbr == null|| !(efPbr instanceof Rof))
		{
			return;
		}
		
		// Add files referenced from EF PBR.
		List childEFs = scanEfPbr((Rof)efPbr);
		for (int i = 0; i < childEFs.size(); i++)
		{
			File file = (File)childEFs.get(i);
			// Files already in the DF, or already added from an earlier PBR record, are skipped,
			// so each file ID appears once.
			if (!dfContains(dfPhonebook, file.getFileId()))
			{			
			    dfPhonebook.addFile(file);
			}
		}				
	}
	
	/**
	 * Determines whether a file ID is already
	 * contained at the immediate level of the super DF.
	 */
	private boolean dfContains(Df df, int fileId)
	{
		for (int i = 0; i < df.getFileCount(); i++)
		{
			if (df.getFile(i).getFileId() == fileId)
			{
				return true;
			}
		}
		return false;
	}

	private DfImpl dfPhonebook;
	
	private List scanEfPbr(Rof efPbr)
	{
		List allFiles = new ArrayList();
		
		// For each EF PBR record, decode the 
		// phonebook files referenced within it.
		int size = efPbr.getRecordCount();
		// Record numbers are 1-based, matching Rof.getRecord.
		for (int recordNumber = 1; recordNumber <= size; recordNumber++)
		{
	
			byte[] record = efPbr.getRecord(recordNumber);
			EfPbrDecoder decoder = new EfPbrDecoder(record);
			// Scan each of the files
			PhonebookFile[] phonebookFiles = decoder.getPhonebookFiles();
			int [] fileIDs= new int[ phonebookFiles.length];
			for (int i = 0; i < fileIDs.length; i++)
			{
				fileIDs[i] = phonebookFiles[i].getFileId();
			}
                        // One EfScanner per record; IDs that fail SELECT are dropped silently.
                        EfScanner efScanner = new EfScanner(fileIDs);
                        run(efScanner);
                        for (int i = 0; i < efScanner.getFileCount(); i++) {
                            File file = efScanner.getFile(i);
                            allFiles.add(file);
                        }
		}
		
		return allFiles;
	}
	
	/**
	 * Returns the DF with the Phonebook files included.
	 * <p>
	 * Will return null if the DF Phonebook does not exist.
	 * 
	 * @return dfPhonebook
	 * 	DF containing the Phonebook and all Phonebook files.
	 */
	public Df getPhonebook()
	{
		return dfPhonebook;
	}
}
