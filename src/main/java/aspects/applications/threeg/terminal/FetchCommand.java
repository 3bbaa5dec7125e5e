package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: FETCH
 *
 *
 */
public class FetchCommand extends ThreeGCommand {

    private static String commandName = "Fetch";

    // class
    private static int INS = 0x12;
    private static int CLA = 0x80;

    public FetchCommand() {
        // True marks this command as one that returns response data; use le() to choose how many
        // bytes to read.
        super(commandName, CLA, INS, true);
        setP1(0x00);            // default value
        setP2(0x00);            // default value
    }

    /**
     * Set the desired length of response data to read.
     *
     * @param le the length of response data in bytes.
     * @return this command for method chaining.
     */
    public FetchCommand le(int le) {
        setLe(le);
        return this;
    }



}
