package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.SetDataCommand;

/**
 * Procedure that will write a data object to a SIM.
 * The writing will be done via <i>SET DATA</i> commands.
 */
public class DataObjectWriter extends ThreeGTerminalProcedure
{
	private SetDataCommand[]		sdc = null;
	private boolean					complete = false;
	private boolean					procedureRun = false;
	private int						sw = -1;
	
	/**
	 * Constructor.
	 * @param tag the tag of the data object to write.
	 * @param data the data to write.
	 */
	public DataObjectWriter(int tag, byte[] data)
	{
		// The data may be split over several SET DATA commands, which are sent in order.
		sdc = SetDataCommand.createCommands(tag, data);
	}
	
    @Override
    protected void run()
    {
    	procedureRun = true;
    	Response r;
    	
    	for (int i = 0; i < sdc.length; i++)
    	{
	    	r = getThreeGTerminalBehaviour().send(sdc[i]);
	    	sw = r.getStatusWord();
	    	// 0x63F1 and 0x63F2 are accepted between blocks alongside 0x9000 and 0x91xx; any other
	    	// status stops the write, and later blocks are not sent.
	    	if (sw != 0x9000 && (sw & 0xff00) != 0x9100 && sw != 0x63F1 
	    		&& sw != 0x63F2)
	    	{
    			complete = false;
	    		return;
	    	}
    	}
    	
    	complete = true;
    }

    /**
     * Determine if the object was properly written.
     * Only valid after {@link #run()} has been called.
     * @return True if written.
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
