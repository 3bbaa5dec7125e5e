package aspects.applications.threeg.terminal;

/**
 * Represents a TERMINAL PROFILE command.
 *
 */
public class TerminalProfileCommand extends ThreeGCommand {

	private static String commandName = "Terminal Profile";
	
    /**
     * The command instruction code for this command.
     */
    private static int INS = 0x10;
    
    /**
     * The command class for this command.
     */
    private static int CLA = 0x80;

    /**
     * Construct a <code>TerminalProfileCommand</code> in its initial valid state.
     */
	public TerminalProfileCommand() {
		// The false flag marks this command as expecting no response data.
		super(commandName, CLA, INS, false);
		setP1(0x00); // Clear P1 as it must be '0x00'
		setP2(0x00); // Clear P2 as it must be '0x00'
	}
	
    /**
     * Provide the 3G terminal profile.
     * 
     * @param profile The 3G terminal profile. At least 1 byte, at most 255 bytes.
     * 
     * @return this <code>TerminalProfileCommand</code>.
     */
	public TerminalProfileCommand profile(final byte[] profile) {
		
        if (profile == null) {

            throw new IllegalArgumentException("null terminal profile supplied");
        }

        // The 1..255 range lets the length fit in a single length byte.
        if ( (profile.length < 1) || (profile.length > 255) ) {

            throw new IllegalArgumentException("profile length " + profile.length + " not in the range 1-255 bytes");
        }

        // The array is passed as-is. Later changes by the caller depend on whether setCommandData
        // copies it.
        setCommandData(profile);
		return this;
	}
}
