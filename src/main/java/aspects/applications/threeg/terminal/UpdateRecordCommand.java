package aspects.applications.threeg.terminal;

/**
 * Provides the APDU for the ETSI 102 221 function Update Record.
 * <p>
 * P1 and P2 are set as noted in the comments.
 * <p>
 * <table BORDER CELLPADDING=3 CELLSPACING=1>
 * <tr>
 * <td VALIGN=TOP ALIGN=CENTER COLSPAN="5">
 * <b>ETSI TS102 221 APDU (Update Record)</b></tr>
 * </td> <tr>
 * <td ALIGN=CENTER VALIGN=TOP>CLA</td>
 * <td ALIGN=CENTER VALIGN=TOP>INS</td>
 * <td ALIGN=CENTER VALIGN=TOP>P1</td>
 * <td ALIGN=CENTER VALIGN=TOP>P2</td>
 * <td ALIGN=CENTER VALIGN=TOP>Send: Data (P3)</td>
 * </tr>
 * <tr>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'DC'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'xx'</td>
 * <td ALIGN=CENTER VALIGN=TOP>See Notes</td>
 * <td ALIGN=CENTER VALIGN=TOP>Data to be written</td>
 * </tr>
 * </table>
 *
 * <p>
 * Forms the APDU more complex since the values of P1 and P2 are combined and
 * so it may be necessary to check what has been set previously. For example,
 * when filling in both the record number and the SFI value, these values
 * need to be combined 
 */
public class UpdateRecordCommand extends ThreeGCommand {

    private static final String commandName = "Update Record";
    private static final  int INS = 0xDC;
    private static final  int CLA = 0x00;

    private static final int NEXT = 0x02;
    private static final int PREVIOUS = 0x03;
    private static final int ABSOLUTE = 0x04;
    /**
     * CURRENT and ABSOLUTE share the value 0x04. Which one applies depends on P1: zero means the
     * current record, otherwise it is a record number.
     */
    private static final int CURRENT = 0x04;

    /**
     * Create an <code>UpdateRecord</code>. The new command is set up with the
     * updating of the current record.
     */
    public UpdateRecordCommand() {

        super(commandName, CLA, INS, false);

        setP1(0);
        // P2 holds the SFI in bits b4 to b8 (zero for the current file) and the mode in bits b1 to
        // b3.
        setP2(CURRENT);
    }

    /**
     * Set up the mode for the lower bits of P2, retaining the current file
     * setting (if any) or SFI value.
     */
    private boolean setMode(int mode) {

        // Keeps the SFI bits (mask 0xF8) and replaces only the three mode bits. The mode must fit
        // in 0 to 7.
        int p2 = getP2() & 0xF8;
        p2 = p2 | mode;
        setP2(p2);
        return true;
    }

    /**
     * Sets the command to refer to the currently selected EF.
     */
    public UpdateRecordCommand currentFile() {

        // Clearing the SFI bits to zero selects the current EF. The mode bits are kept.
        int p2 = getP2() & 0x07;

        setP2(p2);
        return this;
    }

    /**
     * Sets the command data to specify an alternate file to the current one
     * by its SFI. The mode bits of P2 and the record number in P1 are not
     * changed.
     */
    public UpdateRecordCommand sfi(int sfi) {

    	Files.checkSfi(sfi);
        int p2 = getP2() & 0x07;
        // For example, SFI 5 with mode 0x04 gives P2 (5 << 3) | 4 = 0x2C.
        p2 = p2 | ((sfi & 0x1F) << 3);
        setP2(p2);
        return this;
    }

    /**
     * Sets up the P1 and selects absolute referencing.
     *
     * @param  recordNumber the record number.
     * @return              <tt>this</tt>, allowing chaining.
     *
     * @throws IllegalArgumentException where record number is invalid.
     */
    public UpdateRecordCommand record(int recordNumber) {

        if (recordNumber < 1 || recordNumber > 255) {
            throw new IllegalArgumentException("record number " + recordNumber +
                    "not in the range 1-255");
        }

        // The record number goes in P1. A non-zero P1 together with mode 0x04 means absolute
        // addressing.
        setP1(recordNumber & 0xFF);
        setMode(ABSOLUTE);
        return this;
    }

    /**
     * Update the next record. P1 is set to zero.
     *
     * @return        <tt>this</tt>, allowing chaining.
     */
    public UpdateRecordCommand next() {

        setMode(NEXT);
        // P1 must be zero in next, previous and current modes. Otherwise a record number left over
        // from record() would remain.
        setP1(0);
        return this;
    }

    /**
     * Update the previous record to the current record.
     *
     * @return        <tt>this</tt>, allowing chaining.
     */
    public UpdateRecordCommand previous() {

        setMode(PREVIOUS);
        setP1(0);
        return this;
    }

    /**
     * Update the current record. Cancels any other mode. This is the default.
     *
     * @return        <tt>this</tt>, allowing chaining.
     */
    public UpdateRecordCommand current() {
        
        setMode(CURRENT);
        // Clearing P1 is what separates current mode from absolute mode, because both use mode
        // bits 0x04.
        setP1(0);
        return this;
    }

    /**
     * Set the data to be written in to the file.
     *
     * @return        <tt>this</tt>, allowing chaining.
     *
     * @throws IllegalArgumentException where data is <tt>null</tt> or
     *                                  empty.
     */
    public UpdateRecordCommand data(byte[] data) {

        if (data == null) {
            throw new IllegalArgumentException("null data provided");
        }
        // There is no upper bound here, unlike the 1 to 255 check in UpdateBinaryCommand.data.
        if (data.length == 0) {
            throw new IllegalArgumentException("data length " + data.length +
                    " not in the range 1-255 bytes");
        }
        setCommandData(data);
    
        return this;
    }
    
    /**
     * Sets the channel to use.
     *
     * @return        <tt>this</tt>, allowing chaining.
     */
    public UpdateRecordCommand channel(int channel) {
        setChannel(channel);
        return this;
    }
}
