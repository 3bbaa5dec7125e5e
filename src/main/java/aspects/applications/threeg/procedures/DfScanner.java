package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

/**
 * Terminal procedure that will scan a DF to determine its structure.
 * <p>
 * This DF scanner will only scan those child files that are passed to it.
 * Files are not searched for.
 */
public class DfScanner extends ThreeGTerminalScript
{
	private int					fileID;
	private int[]				childFileIds;
	private DfImpl			df;
	
	/**
	 * Constructor.
	 * @param fileID the file ID of the DF (obtainable from the parent's FCP).
	 * @param childFileIds the file IDs of the child files to scan.
	 */
	public DfScanner(int fileID, int[] childFileIds)
	{
		this.fileID = fileID;
		this.childFileIds = childFileIds;
	}
	
    @Override
    protected void run()
    {
        // Cleared first, so a failed SELECT leaves getDf() returning null even when run twice.
        df = null;
    	// select the DF
        Response response = send(select().fileId(fileID));
        if (response.getStatusWord() != 0x9000)
        	return;
        
        df = createDf(fileID, getDfFcpTemplate());
        
        // Only the given child IDs are scanned; the EF scanner decides which of them are kept.
        EfScanner efScanner = new EfScanner(childFileIds);
        run(efScanner);
        
        // Children are added in the order the EF scanner reports them.
        for (int i = 0; i < efScanner.getFileCount(); i++)
        {
        	df.addFile(efScanner.getFile(i));
        }
    }

    /**
     * Helper method for creating a Df.
     * @param fileID the file ID of the DF.
     * @param fcp the file-control parameters of the DF.
     * @return a new instance of {@link DfImpl}.
     */
    private DfImpl createDf(int fileID, DfFcpTemplate fcp)
    {
    	return new DfImpl(fileID, fcp);
    }
    
    /**
     * Obtain the DF.
     * This method should only be called 
     * after {@link #run()} has been called.
     */
    public Df getDf()
    {
    	return df;
    }
}
