package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: ENVELOPE
 *
 *
 */
public class EnvelopeCommand extends ThreeGCommand {

    private static String commandName = "Envelope";

    // class
    private static int INS = 0xC2;
    private static int CLA = 0x80;

    public EnvelopeCommand() {
        super(commandName, CLA, INS, false);
        setP1(0x00);            // default value
        setP2(0x00);            // default value
    }

    /**
     * Sets the command data contents directly.
     *
     * @param data the data block
     * @return this command for method chaining.
     */
    public EnvelopeCommand data(byte[] data) {
        // No null or length check is done on the envelope data here.
        setCommandData(data);
        return this;
    }

    /**
     * Set the desired length of response data.
     *
     * @param le the length of response data in bytes.
     * @return this command for method chaining.
     */
    public EnvelopeCommand le(int le) {
        setLe(le);
        return this;
    }

    /**
     * Removes the Le value to nullify any setting.
     *
     * @returns this command for method chaining.
     */
    public EnvelopeCommand noLe() {
        // Use this after le() to send the command without any Le.
        removeLe();
        return this;
    }







}
