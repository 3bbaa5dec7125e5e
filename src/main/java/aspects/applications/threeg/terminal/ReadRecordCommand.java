/*
 * Builds the Read Record command (CLA 0x00, INS 0xB2). P1 holds the record number, and P2 packs an
 * SFI in its top five bits with the mode in its low three bits; each setter edits only its own
 * bits. It starts at the current file, P1 0, in absolute mode. Package code can set Le from a
 * known record length, and choosing an SFI, calling le, or calling clearRecordLength drops that.
 */
package aspects.applications.threeg.terminal;

public class ReadRecordCommand extends ThreeGCommand {

    private static final String commandName = "Read Record";

    private static final int INS = 0xB2;
    private static final int CLA = 0x00;

    private static final int NEXT = 0x02;
    private static final int PREVIOUS = 0x03;
    private static final int ABSOLUTE = 0x04;
    /**
     * CURRENT shares 0x04 with ABSOLUTE. The two differ only in P1: 0 for current, or the record
     * number otherwise.
     */
    private static final int CURRENT = 0x04;

    private boolean recordLengthSetup = false;
    private int recordLength = 0;

    public ReadRecordCommand() {

        // initialise the command with the correct CLA and INS values
        super(commandName, CLA, INS, true);

        setP1(0x00);
        setP2(ABSOLUTE);
    }

    private void setMode(final int mode) {

        // Keeps the SFI bits and replaces the mode. For example, P2 0x2C (SFI 5, absolute) with
        // NEXT gives 0x2A.
        int p2 = getP2() & 0xF8;
        p2 |= mode;
        setP2(p2);
    }

    public ReadRecordCommand currentFile() {

        // Clears the SFI bits and keeps the mode, so 0x2C becomes 0x04.
        final int p2 = getP2() & 0x07;
        setP2(p2);

        return this;
    }

    public ReadRecordCommand sfi(final int sfi) {

        Files.checkSfi(sfi);

        if(recordLengthSetup) {
            // An Le derived from a record length is reset to 0 when an SFI is chosen.
            setLe(0);
            recordLengthSetup = false;
        }

        int p2 = getP2() & 0x07;
        // For example, SFI 5 in absolute mode gives (5 << 3) | 4 = 0x2C.
        p2 |= (sfi & 0x1F) << 3;
        setP2(p2);

        return this;
    }

    public ReadRecordCommand record(final int recordNumber) {

        if(recordNumber >= 0x01 && recordNumber <= 0xFF) {
            setP1(recordNumber & 0xFF);
            setMode(ABSOLUTE);

            return this;
        }

        throw new IllegalArgumentException("record number " + recordNumber + " " +
                                           "not in the range 1-255");

    }

    public ReadRecordCommand next() {

        setMode(NEXT);
        setP1(0x00);

        return this;
    }

    public ReadRecordCommand previous() {

        setMode(PREVIOUS);
        setP1(0x00);

        return this;
    }

    public ReadRecordCommand current() {

        setMode(CURRENT);
        setP1(0x00);

        return this;
    }

    public ReadRecordCommand le(final int le) {

        setLe(le);
        recordLengthSetup = false;

        return this;
    }

    void setupRecordLength(final int length) {

        // Le follows the record length until le, sfi or clearRecordLength ends the mode.
        setLe(length);
        recordLengthSetup = true;
        recordLength = length;
    }

    boolean isRecordLengthSetup() {

        return recordLengthSetup;
    }

    int getRecordLengthSetup() {

        if(!recordLengthSetup) {
            throw new IllegalStateException("The record size has not been set.");
        }

        return recordLength;
    }

    void clearRecordLength() {

        // Le is reset only if it came from a record length. An Le set through le is kept.
        if(recordLengthSetup) {
            setLe(0);
        }
        recordLengthSetup = false;
    }

    public ReadRecordCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
