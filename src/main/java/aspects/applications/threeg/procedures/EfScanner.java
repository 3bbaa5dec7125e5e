package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.EfStructure;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.procedures.files.Ef;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the contents of an EF to create an {@link Ef}.
 * <br>
 * The script will first SELECT the file by
 * file ID and continue only if the file was selected.
 * It then reads the EF FCP and, if present, checks the
 * "File Descriptor" to determine the EF's structure.
 * The file contents are then read in, using {@link TfReader},
 * {@link RofReader} or {@link BERTLVStructuredFileReader}.
 * 
 */
public class EfScanner extends ThreeGTerminalScript
{
	/**
	 * 	Constructor capable of scanning any EFs that may
	 * 	be in the DF.
	 * <p>
	 *  @param fileIds
	 *  	An array of file IDs that are EFs.
	 */
	public EfScanner(int []fileIds)
	{
		// A null array is treated as empty, so run() scans nothing rather than failing.
		this.fileIds = ( fileIds != null ? fileIds: new int[0] );
	}
	
	/**
	 * @param fileId
	 * 		The file ID of an EF
	 * @see #EfScanner(int[])
	 */
	public EfScanner(int fileId)
	{
		this(new int[] {fileId});
	}
		
	/**
	 * @throws IllegalArgumentException
	 * 	If the FCP of a record oriented file does not
	 * 	provide valid record information.
	 */
	protected void run()
	{
		// The list is rebuilt on every run, so results from an earlier run are dropped; before any
		// run the list is empty.
		efs = new ArrayList();
		// For each file ID, scan the EF and add an EfImpl to the list.
		for (int index = 0; index < fileIds.length; index++)
		{
			int fileId = fileIds[index];
			// Null means the SELECT failed; such IDs are left out, so getFileCount() can be
			// smaller than the number of IDs given.
			EfImpl file = scanFile(fileId);
			if (file != null)
			{
				// The readers build their EfImpl without a file ID, so it is set here before the
				// file is exposed.
				file.setFileId(fileId);
				efs.add(file);
			}
		}			
	}
	
	private EfImpl scanFile(int fileId)
	{
		// Select EF
		Response response = send(
			select()
				.fileId(fileId)
			);
		
		// If file could not be selected, there is no EF
		if (response.getStatusWord() != 0x9000)
		{
			return null;
		}
		
		// Get 3G FCP
		EfFcpTemplate fcp = getEfFcpTemplate();
		// Without an FCP, a file object with no structure or contents is still returned, since the
		// file was selected.
		if (fcp == null)
		{
			return new EfImpl();
		}
		FileDescriptorTlv fd = fcp.getFileDescriptorTlv();
		if (fd == null)
		{
			return new EfImpl(fcp);
		}
		// An inconsistent descriptor would make RofReader throw, so only the FCP is kept.
		if (!fd.isConsistent())
		{
			return new EfImpl(fcp);
		}
		EfStructure structure = fd.getEfStructure();

		// Read Transparent file
		if (structure.equals(FileDescriptorTlv.TRANSPARENT))
		{
			TfReader reader = new TfReader(fcp);
			run(reader);
			return (EfImpl)reader.getTf();
		}
		
		// Read Record Oriented file
		else if (structure.equals(FileDescriptorTlv.LINEAR_FIXED) ||
			structure.equals(FileDescriptorTlv.CYCLIC))
		{
			RofReader reader = new RofReader(fcp);
			run(reader);
			return (EfImpl)reader.getRof();
		}	
		
		// Read BER TLV file
		else if (structure.equals(FileDescriptorTlv.BER_TLV))
		{
			BERTLVStructuredFileReader reader = 
				new BERTLVStructuredFileReader();
			run(reader);
			return (EfImpl)reader.getBERTLVFile();
		}	
		
		// Unrecognised structure
		else
		{
			// Structures other than transparent, linear fixed, cyclic and BER TLV keep the FCP but
			// no contents.
			return new EfImpl(fcp);
		}	
	}

	// File IDs of all EFs in the DF.
	private int []fileIds;
	
	// List of EFs scanned.
	private List efs = Collections.EMPTY_LIST;
	
	/**
	 * Returns the number of files that were scanned.
	 */
	public int getFileCount()
	{
		return efs.size();
	}
	
	/**
	 * Returns the file at the given index in the list.
	 */
	public Ef getFile(int index)
	{
		return (Ef)efs.get(index);
	}
	
	/**
	 * Searches the list for the EF with the 
	 * file ID provided.
	 * 
	 * @param fileId
	 * 	File ID of the required EF
	 * 
	 * @return
	 * 	The required EF object or null
	 */
	public Ef getFileByFileId(int fileId)
	{
		// Linear search; if an ID appears twice in fileIds, the first scanned match is returned.
		for (int i = 0; i < efs.size(); i++)
		{
			Ef ef = getFile(i);
			if (ef.getFileId() == fileId)
			{
				return ef;
			}
		}
		return null;
	}
}
