package aspects.applications.threeg.terminal;

/**
 * Represents a STATUS command.
 *
 */
public class StatusCommand extends ThreeGCommand {

	private static final String commandName = "Status";
	
    /**
     * The command instruction code for this command.
     */
    private static final int INS = 0xF2;
    
    /**
     * The command class for this command.
     */
    private static final int CLA = 0x80;

    /*
     * P1 
     */
	
    /**
     * No indication pending.
     */
	private static final int NO_INDICATION = 0;
	
	/**
	 * The terminal is initialized,
	 */
	private static final int INITIALIZED = 1;
	
	/**
	 * The terminal is terminating.
	 */
	private static final int TERMINATING = 2;

	/*
	 * P2
	 */

    /**
     * FCP template present for the DF indicated in the response code.
     */
	private static final int FCP = 0;
	
    /**
     * DF name present in the response code.
     */
	private static final int DF_NAME = 1;
	
    /**
     * The card returns the response code with no data.
     */
	private static final int NO_DATA = 12; // In hex this is 0C
	
    /**
     * Construct a <code>StatusCommand</code> in its initial state.
     */
	public StatusCommand() {

		// The trailing true marks this command as expecting response data, which matches P2 = FCP
		// below.
		super(commandName, CLA, INS, true);
		
		/*
		 * Valid initial state
		 */
		setP1(NO_INDICATION);
		setP2(FCP);
	}

    /**
     * State that no indication is currently pending.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand noIndication() {
		
		setP1(NO_INDICATION);
		return this;
	}

    /**
     * State that the terminal is initialized.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand initialized() {
		
		setP1(INITIALIZED);
		return this;
	}

    /**
     * State that the terminal is terminating.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand terminating() {
		
		setP1(TERMINATING);
		return this;
	}

    /**
     * State that the FCP should be returned.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand returnFcp() {
		
		setP2(FCP);
		// Le is added only if absent, so a length set earlier through le() is kept.
		if( !hasResponseData() ) {
			setLe(0);
		}
		return this;
	}

    /**
     * State that the DF name should be returned.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand returnDfName() {
		
		setP2(DF_NAME);
		if( !hasResponseData() ) {
			setLe(0);
		}
		return this;
	}

    /**
     * State that no data should be returned.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand returnNoData() {
		
		setP2(NO_DATA);
		// P2 = 0C asks for no data, so any Le is dropped to keep the command consistent.
		if( hasResponseData() ) {
			removeLe();
		}
		return this;
	}

    /**
     * Set the expected length of data.
     * 
     * @param le The expected length of data.
     * 
     * @return this <code>StatusCommand</code>
     */
	public StatusCommand le(final int le) {
		
		setLe(le);
		return this;
	}
	
	/**
	 * Set the logical channel the command is sent on.
	 * 
     * @param channel The logical channel.
     * 
     * @return this <code>StatusCommand</code> 
	 */
	public StatusCommand channel(final int channel) {
		
		setChannel(channel);
		return this;
	}
	
}
