package aspects.applications.threeg.terminal;

/**
 * Represents a TERMINAL RESPONSE command.
 *
 */
public class TerminalResponseCommand extends ThreeGCommand {

	private static String commandName = "Terminal Response";
	
    /**
     * The command instruction code for this command.
     */
    private static int INS = 0x14;
    
    /**
     * The command class for this command.
     */
    private static int CLA = 0x80;

    /**
     * Construct a <code>TerminalResponseCommand</code> in its initial valid state.
     */
	public TerminalResponseCommand() {
		// The false flag marks this command as expecting no response data.
		super(commandName, CLA, INS, false);
		setP1(0x00); // Clear P1 as it must be '0x00'
		setP2(0x00); // Clear P2 as it must be '0x00'
	}
	
    /**
     * Provide the terminal response data.
     * 
     * @param responseData The terminal response data. At least 1 byte, at most 255 bytes.
     * 
     * @return this <code>TerminalResponseCommand</code>.
     */
	public TerminalResponseCommand data(final byte[] responseData) {
		
        if (responseData == null) {

            throw new IllegalArgumentException("null data supplied");
        }

        // Both limits are inclusive, so a length from 1 to 255 is accepted.
        if ( (responseData.length < 1) || (responseData.length > 255) ) {

            throw new IllegalArgumentException("data length " + responseData.length + " not in the range 1-255 bytes");
        }

        // Any data set earlier is replaced.
        setCommandData(responseData);
		return this;
	}
}
