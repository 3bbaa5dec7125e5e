package com.cytador.simulation.iso7816;

import com.cytador.iso7816.ClassByte;
import com.cytador.utilities.HexStrings;

import java.util.Arrays;

/**
 * Abstract object representation of an ISO7816 command.
 */
public abstract class BasicISOCommand implements ISOCommand {
    ////////////////////////////////////
    // The following are fields required by ISO7816 specification.
    private String name;
    /* ISO7816 class */
    private int cla;
    /* instruction. Does not include the channel bits. */
    private int ins;
    /* parameter 1 */
    private int p1;
    /* parameter 2 */
    private int p2;
    /* lc */
    private int lc = -1;
    /* data */
    private byte[] data = null;
    /* le */
    private int le = -1;

    private boolean autoLc = true;
    private boolean leValid = false;
    private boolean lcValid = false;

    /**
     * When hasResponseData is true, Le starts at 0 and is valid; in short APDUs an Le of 0
     * requests up to 256 bytes.
     */
    protected BasicISOCommand(String name, int cla, int ins, boolean hasResponseData) {
        this.name = name;
        this.cla = cla;
        this.ins = ins;
        if (hasResponseData) {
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
            text += " Lc = " + Integer.toHexString(lc) + " Command Data = " + HexStrings.toHexString(data);
        }

        if (hasResponseData()) {
            text += " Le = " + Integer.toHexString(le);
        }
        return text;
    }

    /**
     * @return the description for this ISO7816Command
     */
    public String getName() {
        return name;
    }

    /**
     * @return the CLA value
     */
    public int getCla() {
        return cla;
    }

    /**
     * @return the INS value
     */
    public int getIns() {
        return ins;
    }

    /**
     * @return the P1 value
     */
    public int getP1() {
        return p1;
    }

    /**
     * @return the P2 value
     */
    public int getP2() {
        return p2;
    }

    /**
     * @return the Lc value
     */
    public int getLc() {
        // Lc and Le throw when absent rather than returning -1, so check hasCommandData or
        // hasResponseData first.
        if (!lcValid) {
            throw new IllegalStateException("The field Lc is not valid");
        }
        return lc;
    }

    /**
     * @return the data associated during construction of this ISO7816Command
     */
    public byte[] getCommandData() {
        return data;
    }

    /**
     * @return the Le value
     */
    public int getLe() {
        if (!leValid) {
            throw new IllegalStateException("The field Le is not valid");
        }
        return le;
    }

    @Override
    public boolean hasCommandData() {
        // Presence follows lcValid, not data, so noLc() hides data that is still held, and Lc can
        // be valid with no data.
        return lcValid;
    }

    @Override
    public boolean hasResponseData() {
        return leValid;
    }

    /**
     * Sets the description for this ISO7816Command
     *
     * @param name the command causing the card to perform this state
     */
    protected final void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the ISO7816 class value.<br>
     * The logical channel bits can be set with {@link #setChannel(int)}
     *
     * @param cla invoked instruction's class byte
     */
    protected final void setCla(int cla) {
        if ((cla < 0) || (cla > 0xFF)) {
            throw new IllegalArgumentException("CLA value " + cla + " not in the range 0x00 - 0xFF");
        }
        this.cla = cla;
    }

    /**
     * Sets the channel on ClassByte in the range 0 to 19.
     *
     * @param channel the logical channel number
     */
    protected final void setChannel(int channel) {
        // The message says the range ends at 20, but 20 itself is rejected; valid channels are 0
        // to 19.
        if ((channel < 0) || (channel >= 20)) {
            throw new IllegalArgumentException("Channel must be within the range of 0 to 20");
        }
        // ClassByte decides how the channel bits are encoded into CLA; the result passes back
        // through the 0..0xFF check.
        ClassByte cla = new ClassByte(getCla());
        cla.setLogicalChannel(channel);
        setCla(cla.getClassByte());
    }

    /**
     * Sets the Instruction value.<br>
     * Should not include the channel bits.
     *
     * @param ins invoked instruction's instruction byte
     */
    protected final void setIns(int ins) {
        if ((ins < 0) || (ins > 0xFF)) {
            throw new IllegalArgumentException("INS value " + ins + " not in the range 0x00 - 0xFF");
        }
        this.ins = ins;
    }

    /**
     * Sets parameter byte P1.<br>
     * P1 value is mandatory and defaults to 0
     *
     * @param p1 parameter byte 1
     */
    protected final void setP1(int p1) {
        if ((p1 < 0) || (p1 > 0xFF)) {
            throw new IllegalArgumentException("P1 value " + p1 + " not in the range 0x00 - 0xFF");
        }
        this.p1 = p1;
    }

    /**
     * Sets parameter byte P2.<br>
     * P2 value is mandatory and defaults to 0
     *
     * @param p2 parameter byte 2
     */
    protected final void setP2(int p2) {
        if ((p2 < 0) || (p2 > 0xFF)) {
            throw new IllegalArgumentException("P2 value " + p2 + " not in the range 0x00 - 0xFF");
        }
        this.p2 = p2;
    }

    /**
     * Sets the Lc value.
     *
     * @param lc the Lc length byte
     */
    protected final void setLc(int lc) {
        // Lc 0 is rejected; with no data the command has no Lc at all.
        if ((lc < 1) || (lc > 255)) {
            throw new IllegalArgumentException("Lc value " + lc + "not in the range 0x01 - 0xFF");
        }
        this.lc = lc;
        this.lcValid = true;
    }

    /**
     * <p>Sets the command data.
     * Calls {@link #setLc(int)} with the commandData length if isAutoLc() returns true.
     * If set to true then setting the command data ensures that Lc is also set but if not then it is not set.</p>
     *
     * @param commandData data required by command.
     */
    protected final void setCommandData(byte[] commandData) {
        if (commandData == null) {
            throw new IllegalArgumentException("null command data supplied");
        }

        if ((commandData.length < 1) || (commandData.length > 255)) {
            throw new IllegalArgumentException("Command data length of " + commandData.length + " not in the range 1-255 bytes");
        }
        // The array is stored without copying, so the caller must not change it afterwards.
        this.data = commandData;
        // With autoLc false, Lc keeps its earlier value and may differ from the data length.
        if (autoLc) {
            setLc(commandData.length);
        }
    }

    /**
     * Sets the Le value.
     *
     * @param le the Le length byte
     */
    protected final void setLe(int le) {
        if ((le < 0) || (le > 255)) {
            throw new IllegalArgumentException("Le value " + le + " not in the range 0x00 - 0xFF");
        }
        this.le = le;
        this.leValid = true;
    }

    /**
     * Removes the Le value from this command.
     */
    protected final void removeLe() {
        // Setting Le to 0 also normalises the unused value, so equals and hashCode agree between
        // commands without Le.
        le = 0;
        leValid = false;
    }

    /**
     * removes the Lc value from this command.
     */
    protected final void removeLc() {
        lc = 0;
        lcValid = false;
    }

    /**
     * Removes the command data from this command.
     * If auto Lc is true also removes the Lc value.
     */
    protected final void removeCommandData() {
        data = null;
        // With autoLc off, Lc stays valid even though the data is gone.
        if (autoLc) {
            lc = 0;
            lcValid = false;
        }
    }

    /**
     * Set or clear the autoLc property.
     * When set to true setting command data also sets the Lc to the command data length.
     * It is set to false then the setting of data does not set Lc.  Needs to be called before setting data.
     *
     * @param autoLc the autoLc to set
     */
    protected void setAutoLc(boolean autoLc) {
        this.autoLc = autoLc;
    }

    /**
     * Returns true if auto Lc is on.
     *
     * @return true if auto Lc is on
     */
    protected boolean isAutoLc() {
        return autoLc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasicISOCommand that = (BasicISOCommand) o;

        // Every field is compared, including autoLc and the stale lc and le values, so two
        // commands that encode the same may still be unequal.
        if (autoLc != that.autoLc) return false;
        if (cla != that.cla) return false;
        if (ins != that.ins) return false;
        if (lc != that.lc) return false;
        if (lcValid != that.lcValid) return false;
        if (le != that.le) return false;
        if (leValid != that.leValid) return false;
        if (p1 != that.p1) return false;
        if (p2 != that.p2) return false;
        if (!Arrays.equals(data, that.data)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + cla;
        result = 31 * result + ins;
        result = 31 * result + p1;
        result = 31 * result + p2;
        result = 31 * result + lc;
        result = 31 * result + (data != null ? Arrays.hashCode(data) : 0);
        result = 31 * result + le;
        result = 31 * result + (autoLc ? 1 : 0);
        result = 31 * result + (leValid ? 1 : 0);
        result = 31 * result + (lcValid ? 1 : 0);
        return result;
    }

}
