package aspects.applications.threeg.terminal;

/**
 * Provides the APDU for the ETSI 102 221 function Verify PIN.
 * <p>
 *
 * <table BORDER CELLPADDING=3 CELLSPACING=1>
 * <tr>
 * <td VALIGN=TOP ALIGN=CENTER COLSPAN="5">
 * <b>ETSI TS102 221 APDU (Verify PIN)</b></tr>
 * </td> <tr>
 * <td ALIGN=CENTER VALIGN=TOP>CLA</td>
 * <td ALIGN=CENTER VALIGN=TOP>INS</td>
 * <td ALIGN=CENTER VALIGN=TOP>P1</td>
 * <td ALIGN=CENTER VALIGN=TOP>P2</td>
 * <td ALIGN=CENTER VALIGN=TOP>Send: Data (P3)</td>
 * </tr>
 * <tr>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'20'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>See notes</td>
 * <td ALIGN=CENTER VALIGN=TOP>See notes</td>
 * </tr>
 * </table>
 */
public class VerifyPinCommand extends ThreeGCommand {

    private static String commandName = "Verify PIN";
    private static int INS = 0x20;
    private static int CLA = 0x00;

    /**
     * Create a <code>VerifyPinCommand</code>. The new command will have the
     * data set up for global PIN, reference 1, but the data is not set.
     */
    public VerifyPinCommand() {
        super(commandName, CLA, INS, false);

        setP1(0);
        setP2(1);
        // The command starts with no data, so it is sent without a PIN value until value() is
        // called.
        removeCommandData();
    }

    /**
     * Sets the data to refer to the global PIN. The reference number is not
     * changed.
     *
     * @return <code>this</code>, allowing chaining.
     */
    public VerifyPinCommand global() {

        int p2 = getP2() & 0x00FF;
        // Clears bit b8 and keeps bits b1 to b7, the same effect as UnblockPinCommand.global.
        setP2(p2 & 0x7F);
        return this;
    }

    /**
     * Sets the data to refer to the specific PIN. The reference number is not
     * changed.
     *
     * @return <code>this</code>, allowing chaining.
     */
    public VerifyPinCommand specific() {

        int p2 = getP2() & 0x00FF;
        setP2(p2 | 0x80);
        return this;
    }

    /**
     * Sets the reference data number value.
     */
    public VerifyPinCommand reference(int number) {

        if (number < 0x01 || number > 0x1F) {
            throw new IllegalArgumentException(
                    "Reference data number not in range 0x01 to 0x1F");
        }
        int p2 = getP2() & 0x00FF;
        // Keeps the top three bits and replaces the reference number in bits b1 to b5.
        p2 = p2 & 0xE0 | number;
        setP2(p2);
        return this;
    }

    /**
     * Sets the PIN qualifier value. This function only checks that the value
     * is in the range 1 to 255; other values are rejected.
     * 
     * @param pin the pin qualifier value
     * @return <code>this</code>, allowing chaining.
     */
    public VerifyPinCommand pin(int pin) {

        if (pin < 1 || pin > 0xFF) {
            throw new IllegalArgumentException("pin qualifier " + pin + " not" +
                    " in the range 0x00 - 0xFF");
        }
        // Replaces the whole of P2, so any global or specific setting made earlier is lost.
        setP2(pin);
        return this;
    }

    /**
     * Sets the value of the data to be sent with the command.
     * <p>
     * The value must be 4 to 8 bytes long; shorter values are padded to
     * 8 bytes with 0xFF.
     */
    public VerifyPinCommand value(byte[] value) {

        if (value == null) {
            throw new IllegalArgumentException("null value supplied");
        }
        if (value.length < 4 || value.length > 8) {
            throw new IllegalArgumentException("value length " + value.length +
                    " not in the range 4-8 bytes");
        }
        byte[] paddedValue = new byte[8];
        System.arraycopy(value, 0, paddedValue, 0, value.length);
        
        // Pads with 0xFF. For example, the 4-byte value 31 32 33 34 becomes 31 32 33 34 FF FF FF
        // FF.
        for (int loop = value.length; loop < 8; loop++) {
            paddedValue[loop] = (byte) 0xFF;
        }
        
        setCommandData(paddedValue);
        return this;
    }

    /**
     * Remove all command data.
     *
     * @return <tt>this</tt>, allowing chaining.
     */
    public VerifyPinCommand empty() {
        removeCommandData();
        return this;
    }

    /**
     * Sets the channel to use.
     *
     * @return <tt>this</tt>, allowing chaining.
     */
    public VerifyPinCommand channel(int channel) {
        setChannel(channel);
        return this;
    }
}
