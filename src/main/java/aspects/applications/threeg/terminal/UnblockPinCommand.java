package aspects.applications.threeg.terminal;

/**
 * Provides the APDU for the ETSI 102 221 function Unblock PIN.
 * <p>
 * P1 and P2 are set as noted in the comments.
 * <p>
 * <table BORDER CELLPADDING=3 CELLSPACING=1>
 * <tr>
 * <td VALIGN=TOP ALIGN=CENTER COLSPAN="5">
 * <b>ETSI TS102 221 APDU (Unblock PIN)</b></tr>
 * </td> <tr>
 * <td ALIGN=CENTER VALIGN=TOP>CLA</td>
 * <td ALIGN=CENTER VALIGN=TOP>INS</td>
 * <td ALIGN=CENTER VALIGN=TOP>P1</td>
 * <td ALIGN=CENTER VALIGN=TOP>P2</td>
 * <td ALIGN=CENTER VALIGN=TOP>Send: Data (P3)</td>
 * </tr>
 * <tr>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'2C'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>See notes</td>
 * <td ALIGN=CENTER VALIGN=TOP> "UNBLOCKING KEY"<BR>"NEW PIN VALUE"</td>
 * </tr>
 * </table>
 */
public class UnblockPinCommand extends ThreeGCommand {

    private static String commandName = "Unblock PIN";
    private static int INS = 0x2C;
    private static int CLA = 0x00;

    private static final int GLOBAL_REFERENCE_DATA = 0;
    /**
     * Bit b8 of P2: set means a specific reference, clear means global. The reference number lives
     * in the low five bits.
     */
    private static final int SPECIFIC_REFERENCE_DATA = 0x80;

    // The following are used if we need to set the values for the data.
    private static final byte[] UNBLOCK_VALUE = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The last four bytes are ~0, which as bytes are 0xFF each, so the default new value is four
     * zero bytes followed by four 0xFF bytes.
     */
    private static final byte[] NEW_VALUE = {0, 0, 0, 0, ~0, ~0, ~0, ~0};

    /**
     * Create a <code>UnblockPinCommand</code>. The new command will have the
     * data set up for global PIN, reference 1.
     */
    public UnblockPinCommand() {
        // The false flag is passed straight to ThreeGCommand, and its meaning is defined there.
        super(commandName, CLA, INS, false);

        setP1(0);
        setP2(1);
    }

    /**
     * Sets the data to refer to the global PIN. The reference number is not
     * changed.
     *
     * @return <code>this</code>, allowing chaining.
     */
    public UnblockPinCommand global() {

        // Masking to the low byte drops any higher bits that getP2 might carry before the bit is
        // changed.
        int p2 = getP2() & 0x00FF;
        // Only bit b8 is cleared. The reference number and bits b6 to b7 stay as they are.
        setP2(p2 & ~ SPECIFIC_REFERENCE_DATA);
        return this;
    }

    /**
     * Sets the data to refer to the specific PIN. The reference number is not
     * changed.
     *
     * @return <code>this</code>, allowing chaining.
     */
    public UnblockPinCommand specific() {

        int p2 = getP2() & 0x00FF;
        setP2(p2 | SPECIFIC_REFERENCE_DATA);
        return this;
    }

    /**
     * Sets the reference data number value.
     */
    public UnblockPinCommand reference(int number) {

        if (number < 0x01 || number > 0x1F) {
            throw new IllegalArgumentException(
                    "Reference data number not in range 0x01 to 0x1F");
        }
        int p2 = getP2() & 0x00FF;
        // Keeps bits b6 to b8 (mask 0xE0) and replaces the low five bits. For example, P2 0x81
        // with number 3 gives 0x83.
        p2 = p2 & 0xE0 | number;
        setP2(p2);
        return this;
    }

    /**
     * Sets the value of P2 directly.
     */
    public UnblockPinCommand pin(int pin) {
        // No range check is made here. The value replaces the whole of P2, including the global or
        // specific bit.
        setP2(pin);
        return this;
    }

    /**
     * Sets the unblocking key value.
     */
    public UnblockPinCommand unblockValue(byte[] unblockValue) {

        int length = unblockValue != null ? unblockValue.length : 0;

        if (length != 8) {
            throw new IllegalArgumentException("length of unblockValue " +
                    length + " is not 8 bytes");
        }
        // The command data is always 16 bytes: the unblocking key in bytes 0 to 7, then the new
        // PIN in bytes 8 to 15.
        byte[] tempArray = new byte[16];
        System.arraycopy(unblockValue, 0, tempArray, 0, unblockValue.length);

        // See if new value is present in APDU
        int commandDataLength = getLengthOf(getCommandData());
        // Any length other than 16, including no data at all, counts as the new value not being
        // set yet.
        if (commandDataLength != 16) {
            // Not present yet, fill in the last 8 bytes with the default new value.
            System.arraycopy(NEW_VALUE, 0, tempArray, 8, 8);
        }
        else {
            // Present, copy the new value back into the last 8 bytes.
            System.arraycopy(getCommandData(), 8, tempArray, 8, 8);
        }
        setCommandData(tempArray);
        return this;
    }

    /**
     * Sets the new PIN value.
     */
    public UnblockPinCommand newValue(byte[] newValue) {
        int length = newValue != null ? newValue.length : 0;

        if (length != 8) {
            throw new IllegalArgumentException("length of newValue " +
                    length + " is not 8 bytes");
        }
        byte[] tempArray = new byte[16];
        // The new value goes into the second half. The first half is filled below from the
        // existing data or from zeros.
        System.arraycopy(newValue, 0, tempArray, 8, newValue.length);

        // See if unblocking key is present in APDU
        int commandDataLength = getLengthOf(getCommandData());
        // Data of any other length is thrown away, so a key set earlier survives only if the data
        // is exactly 16 bytes.
        if (commandDataLength != 16) {
            // Not present yet, fill in the first 8 bytes with zeros.
            System.arraycopy(UNBLOCK_VALUE, 0, tempArray, 0, 8);
        }
        else {
            // Present, copy the unblocking key back into the first 8 bytes.
            System.arraycopy(getCommandData(), 0, tempArray, 0, 8);
        }
        setCommandData(tempArray);
        return this;
    }

    /**
     * Remove all command data.
     *
     * @return <tt>this</tt>, allowing chaining.
     */
    public UnblockPinCommand empty() {
        removeCommandData();
        return this;
    }

    /**
     * Return the length of the byte array. If array is <tt>null</tt>,
     * returns <tt>0</tt>.
     */
    private int getLengthOf(byte[] array) {
        return (array != null ? array.length : 0);
    }

    /**
     * Sets the channel to use.
     *
     * @return <tt>this</tt>, allowing chaining.
     */
    public UnblockPinCommand channel(int channel) {
        setChannel(channel);
        return this;
    }
}
