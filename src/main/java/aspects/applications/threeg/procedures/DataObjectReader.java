package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.RetrieveDataCommand;
import aspects.filesystem.DataBuffer;

/**
 * Procedure that will read data objects from a SIM.  This procedure will
 * read objects from the SIM/ISIM by sending the <i>RETRIEVE DATA</i> command
 * and returning the data in a way that's workable.
 * <p>
 * The procedure will return complete data objects when they are finished.
 * Incomplete data objects will return {@link #isComplete()} as false.
 * <p>
 * To retrieve data objects from a SIM, the developer will need to identify
 * the tag to retrieve and use that value to construct this procedure.
 */
public class DataObjectReader extends ThreeGTerminalProcedure
{
	private RetrieveDataCommand		rdc = null;
	private byte[]					data = null;
	private boolean					procedureRun = false;
	private boolean					complete = false;
	private int						sw = -1;
	
	/**
	 * Constructor.
	 * @param tag the tag of the data object to read.
	 */
	public DataObjectReader(int tag)
	{
		rdc = new RetrieveDataCommand();
		rdc.tag(tag);
	}
	
    @Override
    protected void run()
    {
    	procedureRun = true;
    	data = null;
    	
    	Response r = getThreeGTerminalBehaviour().send(rdc.firstBlock());
    	sw = r.getStatusWord();
    	// 0x62F1 and 0x62F2 mean more data follows; 0x9000 and 0x91xx mean the object came back
    	// whole.
    	if (sw == 0x9000 || (sw & 0xff00) == 0x9100 || sw == 0x62F1 
    		|| sw == 0x62F2)
    	{
    		DataBuffer db = new DataBuffer(r.getResponseData());
    		if (!db.isValidTagLength())
    		{
    			// uh oh
    			complete = false;
    			return;
    		}
    		
    		if (isCommandOver(sw))
    		{
    			// done (yay!)
    			complete = true;
    			convert(db);
    			return;
    		}
    		
    		// The full object size is tag bytes plus length bytes plus value length; the bytes
    		// received so far are taken off that at the top of each pass.
    		int totalLengthLeft = db.getTagBytes().length + 
    			db.getLengthBytes().length + db.getRequiredLength();
    		rdc.nextBlock();
    		do
    		{
    			totalLengthLeft -= r.getResponseData().length;
    			// Once 256 bytes or fewer remain, Le asks for just that remainder.
    			if (totalLengthLeft <= 256)
    			{
    				rdc.le(totalLengthLeft);
    			}
    			
    			r = getThreeGTerminalBehaviour().send(rdc);
    			sw = r.getStatusWord();

    			if (isCommandOver(sw))
    			{
    				db.appendData(r.getResponseData());
    				complete = true;
    				convert(db);
    				return;
    			}
    			else if (sw != 0x62F1 && sw != 0x62F2)
    			{
    				// uh oh
    				complete = false;
    				return;
    			}
    			
    			db.appendData(r.getResponseData());
    		}
    		while (true);
    	}
    	
    	// Reached only when the first response has an unexpected status word.
    	complete = false;
    }

    private boolean isCommandOver (int sw)
    {
    	if (sw == 0x9000 || (sw & 0xff00) == 0x9100)
    		return true;
    	return false;
    }
    
    private void convert(DataBuffer db)
    {
    	// Clears complete when the buffer does not hold the full declared length, so getData()
    	// then returns null.
    	if (!db.isDataComplete())
    	{
			complete = false;
			return;
    	}
    	
		data = db.getCompletedData();
    }

    /**
     * Get the data of the object.
     * Only valid after {@link #run()} has been called.
     * @return the data or <code>null</code> if not complete.
     * @throws IllegalStateException if {@link #run()} has not been called.
     */
    public byte[] getData() 
    { 
    	if (!procedureRun)
    		throw new IllegalStateException("Procedure hasn't been run yet.");
    	return data;
    }
    
    /**
     * Determine if the object was properly and completely read.
     * Only valid after {@link #run()} has been called.
     * @return True if complete.
     * @throws IllegalStateException if {@link #run()} has not been called.
     */
    public boolean isComplete() 
    {
    	if (!procedureRun)
    		throw new IllegalStateException("Procedure hasn't been run yet.");
   		return complete; 
    }
    
    /**
     * Obtain the last status word returned by the SIM.
     * Only valid after {@link #run()} has been called.
     * @return The status word.
     * @throws IllegalStateException if {@link #run()} has not been called.
     */
    public int getLastStatusWord() 
    { 
    	if (!procedureRun)
    		throw new IllegalStateException("Procedure hasn't been run yet.");
   		return sw; 
    }
}
