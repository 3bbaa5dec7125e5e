package aspects.applications.threeg.terminal;

import com.cytador.iso7816.ClassByte;
import com.cytador.utilities.HexStrings;

/**
 * Base of the fluent 3G command builders. It holds the ISO7816 fields the same way as
 * com.cytador.simulation.iso7816.BasicISOCommand, but its setters are package-private so that the
 * terminal behaviour in this package can fill in a command from outside the command class.
 */
public abstract class ThreeGCommand implements Command {

    private String name;
    /* ISO7816 class, including the channel bits */
    private int cla;
    /* instruction */
    private int ins;
    private int p1;
    private int p2;
    /**
     * -1 marks no value; only lcValid and leValid tell whether Lc or Le is set.
     */
    private int lc = -1;
    private byte[] data = null;
    private int le = -1;

    private boolean autoLc = true;
    private boolean leValid = false;
    private boolean lcValid = false;

    /**
     * When hasResponseData is true, Le starts at 0 (up to 256 bytes in a short APDU).
     */
    protected ThreeGCommand(String name, int cla, int ins, boolean hasResponseData) {
        this.name = name;
        this.cla = cla;
        this.ins = ins;
        if (hasResponseData) {
            // Goes through setLe, so that leValid is set with the value.
            setLe(0);
        }
    }

    @Override
    public String toString() {
        String text = getClass().getSimpleName();
        text += " : Name = " + name
                + " CLA = " + Integer.toHexString(cla)
                + " INS = " + Integer.toHexString(ins)
                + " P1 = " + Integer.toHexString(p1)
                + " P2 = " + Integer.toHexString(p2);
        if (hasCommandData()) {
            // Checks hasCommandData() first, so toString never reaches the throwing getLc().
            text += " Lc = " + Integer.toHexString(lc) + " Command Data = " + HexStrings.toHexString(data);
        }
        if (hasResponseData()) {
            text += " Le = " + Integer.toHexString(le);
        }
        return text;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCla() {
        return cla;
    }

    @Override
    public int getIns() {
        return ins;
    }

    @Override
    public int getP1() {
        return p1;
    }

    @Override
    public int getP2() {
        return p2;
    }

    /**
     * @throws IllegalStateException when the command has no Lc
     */
    @Override
    public int getLc() {
        if (!lcValid) {
            throw new IllegalStateException("The field Lc is not valid");
        }
        return lc;
    }

    @Override
    public byte[] getCommandData() {
        return data;
    }

    /**
     * @throws IllegalStateException when the command has no Le
     */
    @Override
    public int getLe() {
        if (!leValid) {
            throw new IllegalStateException("The field Le is not valid");
        }
        return le;
    }

    /**
     * Follows Lc, so a command whose Lc was removed reports no data even if data is still held.
     */
    @Override
    public boolean hasCommandData() {
        return lcValid;
    }

    @Override
    public boolean hasResponseData() {
        return leValid;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the whole class byte; see {@link #setChannel(int)} for the logical channel bits.
     */
    void setCla(int cla) {
        // Every header byte setter keeps its field within one unsigned byte, 0x00 to 0xFF.
        if ((cla < 0) || (cla > 0xFF)) {
            throw new IllegalArgumentException("CLA value " + cla + " not in the range 0x00 - 0xFF");
        }
        this.cla = cla;
    }

    /**
     * Codes a logical channel (0 to 19) into the class byte.
     */
    void setChannel(int channel) {
        // The range is checked here; the coding into the class byte is left to ClassByte.
        if ((channel < 0) || (channel >= 20)) {
            throw new IllegalArgumentException("Channel must be within the range of 0 to 19");
        }
        // Starts from the current class byte, so bits set earlier through setCla are passed to
        // ClassByte.
        ClassByte classByte = new ClassByte(getCla());
        classByte.setLogicalChannel(channel);
        // Goes through setCla, so the new class byte is range-checked as well.
        setCla(classByte.getClassByte());
    }

    void setIns(int ins) {
        if ((ins < 0) || (ins > 0xFF)) {
            throw new IllegalArgumentException("INS value " + ins + " not in the range 0x00 - 0xFF");
        }
        this.ins = ins;
    }

    void setP1(int p1) {
        if ((p1 < 0) || (p1 > 0xFF)) {
            throw new IllegalArgumentException("P1 value " + p1 + " not in the range 0x00 - 0xFF");
        }
        this.p1 = p1;
    }

    void setP2(int p2) {
        if ((p2 < 0) || (p2 > 0xFF)) {
            throw new IllegalArgumentException("P2 value " + p2 + " not in the range 0x00 - 0xFF");
        }
        this.p2 = p2;
    }

    void setLc(int lc) {
        // Lc 0 is refused: a command with no data has no Lc at all, and removeLc() is the way to
        // mark that.
        if ((lc < 1) || (lc > 255)) {
            throw new IllegalArgumentException("Lc value " + lc + " not in the range 0x01 - 0xFF");
        }
        this.lc = lc;
        this.lcValid = true;
    }

    /**
     * Stores the array without copying. With auto Lc on, Lc is set to the data length.
     */
    void setCommandData(byte[] commandData) {
        if (commandData == null) {
            throw new IllegalArgumentException("null command data supplied");
        }
        if ((commandData.length < 1) || (commandData.length > 255)) {
            throw new IllegalArgumentException("Command data length of " + commandData.length + " not in the range 1-255 bytes");
        }
        // With auto Lc off, Lc is left as it was and may no longer match the data length.
        this.data = commandData;
        if (autoLc) {
            // For example, 5 bytes of data give Lc = 5.
            setLc(commandData.length);
        }
    }

    void setLe(int le) {
        // Le 0 is accepted and in a short APDU stands for 256, so 0 to 255 covers 1 to 256 bytes.
        if ((le < 0) || (le > 255)) {
            throw new IllegalArgumentException("Le value " + le + " not in the range 0x00 - 0xFF");
        }
        this.le = le;
        this.leValid = true;
    }

    void removeLe() {
        // Reset to 0, not -1; getLe() still throws, as only leValid is checked.
        le = 0;
        leValid = false;
    }

    void removeLc() {
        // Reset to 0, not -1; getLc() still throws, as only lcValid is checked.
        lc = 0;
        lcValid = false;
    }

    /**
     * Removes the command data, and with auto Lc on also the Lc.
     */
    void removeCommandData() {
        data = null;
        // With auto Lc off, Lc and lcValid are kept, so hasCommandData() goes on following the Lc
        // alone.
        if (autoLc) {
            lc = 0;
            lcValid = false;
        }
    }

    /**
     * When true (the default), setting command data also sets Lc to its length. Call it before
     * setting the data.
     */
    protected void setAutoLc(boolean autoLc) {
        this.autoLc = autoLc;
    }

    protected boolean isAutoLc() {
        return autoLc;
    }
}
