package aspects.applications.threeg.terminal;

/**
 * This interface allows the configuration of automatic provisions for T1 protocols. 
 *  
 */
public interface T1Control {

	/**
	 * Send a request to set the CAD IFSC to IFSI byte specified as parameter.
	 * 
	 * @param ifsi The i'th byte (i being a non-negative, positive Integer) of the
	 *             IFS Information Field of the IFS S-Block.
	 */
	public void sendIfsRequest(int ifsi);
}
