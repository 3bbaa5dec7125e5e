package aspects.applications.threeg.terminal;

/**
 * Provides the APDU for the ETSI 102 221 function Update Binary.
 * <p>
 * P1 and P2 are set as noted in the comments.
 * <p>
 * <table BORDER CELLPADDING=3 CELLSPACING=1>
 * <tr>
 * <td VALIGN=TOP ALIGN=CENTER COLSPAN="5">
 * <b>ETSI TS102 221 APDU (Update Binary)</b></tr>
 * </td> <tr>
 * <td ALIGN=CENTER VALIGN=TOP>CLA</td>
 * <td ALIGN=CENTER VALIGN=TOP>INS</td>
 * <td ALIGN=CENTER VALIGN=TOP>P1</td>
 * <td ALIGN=CENTER VALIGN=TOP>P2</td>
 * <td ALIGN=CENTER VALIGN=TOP>Send: Data (P3)</td>
 * </tr>
 * <tr>
 * <td ALIGN=CENTER VALIGN=TOP>'00'</td>
 * <td ALIGN=CENTER VALIGN=TOP>'D6'</td>
 * <td ALIGN=CENTER VALIGN=TOP>See Notes</td>
 * <td ALIGN=CENTER VALIGN=TOP>See Notes</td>
 * <td ALIGN=CENTER VALIGN=TOP>Data to be written</td>
 * </tr>
 * </table>
 *
 */
public class UpdateBinaryCommand extends ThreeGCommand {

    private static String commandName = "Update Binary";
    private static int INS = 0xD6;
    private static int CLA = 0x00;

    /**
     * Create a <code>UpdateBinaryCommand</code>. The new command will have
     * data set up for updating current file starting at byte 0.
     */
    public UpdateBinaryCommand() {

        super(commandName, CLA, INS, false);

        setP1(0);
        setP2(0);
    }

    /**
     * Specify the EF to update by its SFI. The offset held in P2 is not
     * changed.
     *
     * @return        <tt>this</tt>, allowing chaining.
     *
     * @throws IllegalArgumentException where the SFI value is not valid.
     */
    public UpdateBinaryCommand sfi(int sfi) {

    	Files.checkSfi(sfi);
        // Bit b8 of P1 flags SFI referencing, and the low five bits hold the SFI. The P2 offset is
        // left alone, so an offset above 0xFF set earlier is not rechecked.
        setP1(0x80 | (sfi & 0x1F));

        return this;
    }

    /**
     * Reference the currently-selected file. This is the default setting.
     *
     * @return        <tt>this</tt>, allowing chaining.
     */
    public UpdateBinaryCommand currentFile() {

        // Don't need to check whether P2 currently records SFI.
        int p1 = getP1();
        // P1 is cleared only when it holds an SFI. Otherwise P1 may hold the high byte of an
        // offset and is kept.
        if ((p1 & 0x80) == 0x80) {
            setP1(0);
        }
        return this;
    }

    /**
     * Set the offset of the data to be updated. The exact behavior of this
     * method depends on whether the file is being referenced by SFI or the
     * current file.
     * <p>
     * When using SFI, the valid offset ranges from 0 (0x00) to 255 (0xFF)
     * and is placed in P2; P1 keeps the SFI.
     * <p>
     * When using current file, the valid offset ranges from 0 (0x0000) to
     * 32767 (0x7FFF). The high byte of the offset is placed in P1 and the
     * low byte in P2.
     *
     * @param  offset  byte offset of the data to be updated.
     * @return         <tt>this</tt>, allowing chaining.
     *
     * @throws IllegalArgumentException where offset is invalid for the
     *                                  reference.
     */
    public UpdateBinaryCommand offset(int offset) {

        boolean sfiMode = false;

        // The mode is read from P1 bit b8, so sfi() must be called before offset() for the 0xFF
        // limit to apply.
        if ((getP1() & 0x80) == 0x80) {
            sfiMode = true;
            if (offset < 0x00 || offset > 0xFF) {
                throw new IllegalArgumentException("SFI referencing : " +
                        "offset value " + offset + " not in the range " +
                        "0x00-0xFF");
            }
        }
        else {
            if (offset < 0x00 || offset > 0x7FFF) {
                throw new IllegalArgumentException("Current file referencing : "
                        + "offset value " + offset + " not in the range 0x00-" +
                        "0x7FFF");
            }
        }

        // Only reachable in current-file mode. For example, offset 0x1234 gives P1 0x12 and P2
        // 0x34.
        if (offset > 0xFF) {
            setP1((offset & 0x7F00) >> 8);
            setP2(offset & 0xFF);
        }
        else {
            if (!sfiMode) {
                // A small offset in current-file mode must clear any high byte left in P1 by an
                // earlier larger offset.
                setP1(0);
            }
            setP2(offset);
        }
        return this;
    }

    /**
     * Set the data to be written into the file.
     *
     * @return        <tt>this</tt>, allowing chaining.
     *
     * @throws IllegalArgumentException where data length is invalid.
     */
    public UpdateBinaryCommand data(byte[] data) {

        if (data == null) {
            throw new IllegalArgumentException("null data provided");
        }
        // The limit of 255 comes from P3 being a single byte.
        if (data.length < 1 || data.length > 255) {
            throw new IllegalArgumentException("data length " + data.length +
                    " not in the range 1-255 bytes");
        }
        setCommandData(data);

        return this;
    }

    /**
     * Sets the channel to use.
     *
     * @return <tt>this</tt>, allowing chaining.
     */
    public UpdateBinaryCommand channel(int channel) {
        setChannel(channel);
        return this;
    }
}
