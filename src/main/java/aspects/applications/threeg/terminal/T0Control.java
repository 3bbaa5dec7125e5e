package aspects.applications.threeg.terminal;

/**
 * This interface allows the configuration of automatic provisions for T0 protocols.
 *   
 */
public interface T0Control {
	
	/**
	 * Set whether the terminal should automatically perform the second part of a
	 * T0 command invocation containing 61xx status bytes in the response, 
	 * thereby fetching the expected output data (command 'GET RESPONSE'
	 * with xx  to be used as Le).
	 * 
	 * @param flag Whether the terminal should automatically perform the second part
	 *             of a T0 command invocation containing 61xx status bytes in the 
	 *             response.
	 */
	public void setAutoGetResponse(boolean flag);

	
	/**
	 * Set whether the terminal should automatically resend the T0 command line with
	 * the original P3 byte when a status byte with value 6Cxx was received from 
	 * the UICC (using xx for P3).
	 * 
	 * @param flag Whether the terminal should automatically resend the T0 command line with
	 *             the original P3 byte.
	 */
	public void setAutoResend(boolean flag);
}
