/*
 * Builds the Read Binary command (CLA 0x00, INS 0xB0). It addresses either the current file, with
 * a 15-bit offset across P1 and P2, or an SFI in P1 with an 8-bit offset in P2. After package code
 * calls setupFileSize, Le is derived as the file size minus the offset and is recomputed on each
 * later offset call. Choosing an SFI, calling le, or calling clearFileSize leaves that mode.
 */
package aspects.applications.threeg.terminal;

public class ReadBinaryCommand extends ThreeGCommand {

    private static String commandName = "Read Binary";

    private static int INS = 0xB0;
    private static int CLA = 0x00;

    /**
     * While true, offset derives Le from fileSize.
     */
    private boolean fileSizeSetup = false;
    private int fileSize = 0;

    public ReadBinaryCommand() {

        super(commandName, CLA, INS, true);
        setP1(0);
        setP2(0);
    }

    public ReadBinaryCommand sfi(final int sfi) {

        Files.checkSfi(sfi);

        if(fileSizeSetup) {
            fileSizeSetup = false;
            // Switching to an SFI leaves the file-size mode and resets the derived Le to 0.
            setLe(0);
        }

        // sfi coded file
        setP1((sfi & 0x1F) | 0x80);
        return this;
    }

    public ReadBinaryCommand currentFile() {

        int p1 = getP1();
        
        // if sfi coding
        if((p1 & 0x80) == 0x80) {
            // P1 is cleared only when it is SFI-coded. A current-file P1 holds the offset's high
            // byte, which is kept.
            setP1(0);
        }

        return this;
    }

    public ReadBinaryCommand offset(final int offset) {

        boolean sfiMode = false;

        final int p1 = getP1();
        if((p1 & 0x80) == 0x80) {
            sfiMode = true;
            // sfi mode
            if(offset < 0 || offset > 0xFF) {
                throw new IllegalArgumentException("SFI referencing : offset " +
                                                   "value " + offset + " not in " +
                                                   "the range 0x00-0xFF");
            }
        } else {
            // current file
            if(offset < 0 || offset > 0x7FFF) {
                throw new IllegalArgumentException("Current file referencing : " +
                                                   "offset value " + offset +
                                                   " not in the range 0x00-0x7FFF");
            }
        }

        if(fileSizeSetup) {
            // For example, size 100 at offset 40 gives Le 60, and size 300 at offset 10 gives 290,
            // which is 256 or more and becomes 0. An offset past the end also gives 0.
            int le = fileSize - offset;
            if(le < 0) {
                le = 0;
            }

            if(le >= 256) {
                le = 0;
            }

            setLe(le);

        }

        // Offsets above 0xFF are split across P1 (high seven bits) and P2. For example, 0x1234
        // gives P1 0x12 and P2 0x34. In SFI mode the offset is at most 0xFF, so P1 keeps its SFI
        // bits.
        if(offset > 0xFF) {
            setP1((offset & 0x7F00) >> 8);
            setP2(offset & 0xFF);
        } else {
            // make sure the high bit is not set
            if(!sfiMode) {
                // Clears a high byte left in P1 by an earlier, larger offset.
                setP1(0);
            }
            setP2(offset);
        }

        return this;
    }

    public ReadBinaryCommand le(final int le) {

        fileSizeSetup = false;
        setLe(le);
        return this;
    }

    private int getOffset() {

        final int p1 = getP1();
        final int p2 = getP2();

        if((p1 & 0x80) == 0x80) {
            return p2;
        }

        // Rebuilds the current-file offset from the low seven bits of P1 and from P2.
        final int offset = ((p1 & 0x7F) << 8) | p2;
        return offset;
    }

    void setupFileSize(final int fileSize) {

        fileSizeSetup = true;
        this.fileSize = fileSize;
        // Reapplies the current offset so that Le is derived at once.
        offset(getOffset());
    }

    void clearFileSize() {

        // Le is reset only if it was derived. An Le set through le is left alone.
        if(fileSizeSetup) {
            setLe(0);
        }
        fileSizeSetup = false;
    }

    boolean isFileSizeSetup() {

        return fileSizeSetup;
    }

    int getFileSizeSetup() {

        if(!fileSizeSetup) {
            throw new IllegalStateException("No File Size set up");
        }
        return fileSize;
    }

    public ReadBinaryCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
