package aspects.structure.data;

import java.io.Serializable;

/**
 * Represents an SMS Data Coding Scheme byte value. Values can be set and tested. If the input value is too big for an unsigned byte, the value is
 * left unchanged and false is returned.
 */
public class SMSDCS implements Serializable {

    /**
     * Value is kept in 0..255 by both the constructor mask and setValue.
     */
    static final long serialVersionUID = 5107714553835006458L;

    /**
     * Bitwise storage of the value.
     */
    private int value;

    /**
     * Construct a default instance with a value of zero.
     */
    public SMSDCS() {
        this.value = 0;
    }

    /**
     * Construct an instance with a specific value.
     *
     * @param dcs The value to set.
     */
    public SMSDCS(int dcs) {
        this.value = dcs & 0xFF;
    }

    /**
     * Set the value of the object - safe against values greater than 0xFF.
     *
     * @param dcs The new value.
     * @return true if the value was valid.
     */
    public boolean setValue(int dcs) {
        // Out-of-range input is rejected without change, while the int constructor instead masks
        // to the low byte.
        if ((dcs & ~0xFF) == 0) {
            this.value = dcs;
            return (true);
        }
        return (false);
    }

    /**
     * @return The raw bytewise value of the object.
     */
    public int getValue() {
        return (this.value);
    }

    /**
     * Return true if this represents a group that is packed (suitable for default RLAs).
     *
     * @return true if this represents a group that is packed (suitable for default RLAs).
     */
    public boolean isPacked() {
        // Each test matches one bit pattern counted as packed; any other value returns false.
        if ((this.value & 0xCC) == 0x00) {
            return (true);
        }
        if ((this.value & 0xC0) == 0x40) {
            return (true);
        }
        if ((this.value & 0xC0) == 0x80) {
            return (true);
        }
        if ((this.value & 0xFC) == 0xF0) {
            return (true);
        }
        return (false);
    }

    /**
     * Sets the packed flag, keeping only the bits masked by 0x33 (0xF3 in group 1111 when packed)
     * and setting 0x04 when unpacked.
     *
     * @param flag Set true to set as packed, false for unpacked.
     */
    public void packed(boolean flag) {
        if (flag == true) {
            // Clearing with mask 0x33 drops the top two bits and 0x0C bits, leaving only bits in
            // 0x33; in group 1111 only the 0x0C bits are dropped.
            this.value = ((this.value & 0xF0) == 0xF0) ? (this.value & 0xF3) : (this.value & 0x33);
        }
        else {
            this.value = (this.value & 0x33) | 0x04;
        }
    }

    /**
     * Return true if this represents 16 bit UCS2.
     *
     * @return true if this represents 16 bit UCS2.
     */
    public boolean isUcs2() {
        if ((this.value & 0xCC) == 0x08) {
            return (true);
        }
        return (false);
    }

    /**
     * Set coding to UCS2, keeping only the message class bits.
     */
    public void ucs2() {
        // Keeps only bits 0x03 and forces the 0x08 pattern that isUcs2 checks for.
        this.value = (this.value & 0x03) | 0x08;
    }
}
