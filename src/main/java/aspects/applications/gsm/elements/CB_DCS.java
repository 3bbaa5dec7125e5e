package aspects.applications.gsm.elements;

import aspects.structure.data.ByteDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/** This class represents the GSM SMS DCS element used in Cell Broadcasts.
 *  For the format of the DCS, see GSM 03.38 */
public class CB_DCS extends ByteDI implements DCSQuery
{
    static final long serialVersionUID = -4986544480398203226L;

    public static final String NAME = "Cell Broadcast DCS";

/** Create a new instance of this class. */
    public CB_DCS()
    {
        this (0);
    }

/** Create and initialise the cell broadcast DCS to the given value. */
    public CB_DCS (int dcs)
    {
        super (NAME, NumericCoding.HEX, (byte) (dcs & 0xFF));
    }

/** Is this a packed text element? */
    public boolean isPacked()
    {
        // UCS2 is tested first because its bit patterns are the only ones here that overlap with
        // none of the unpacked cases and must still report false.
        int value = Conversions.toUnsigned(toByte());
        if (isUcs2()) {
            return false; // UCS2
        }
        else if ((value & 0xCC) == 0x44) {
            return false; // Data
        } else if ((value & 0xF4) == 0xF4) {
            return false; // Message class
        } else if ((value & 0xFC) == 0x94) {
            return false; // Message waiting
        }
        return true;
    }

/** Make this a packed field if true is passed */
    public void packed(boolean flag)
    {
        int value = Conversions.toUnsigned(toByte());
        // clear the top bit (0x80) and set the next one (0x40).
        value = ((value & 0x3F) | 0x40);
        if (flag) {
            // Clearing bits 2 and 3 selects packed text; setting only bit 2 (value 0x04) selects
            // unpacked data.
            value &= 0xF3;
        } else {
            value = ((value & 0xF3) | 0x04);
        }
        setValue((byte) value);
    }

/** Does this element describe a UCS2 langauge encoding? */
    public boolean isUcs2()
    {
        int value = Conversions.toUnsigned(toByte());
        // Two encodings count as UCS2: bits 2 and 3 set to 10 with the top two bits 01, or the
        // exact 0x98 to 0x9B range.
        if ((value & 0xCC) == 0x48) {
            return true;
        } else if ((value & 0xFC) == 0x98) {
            return true;
        } else {
            return false;
        }
    }

/** Make this a UCS2 text field. */
    public void ucs2()
    {
        int value = Conversions.toUnsigned(toByte());
        value = ((value & 0x3F) | 0x40); // clear 0x80, set 0x40
        // Sets bits 2 and 3 to 10, which isUcs2 recognises through its first test.
        value = ((value & 0xF3) | 0x08);
        setValue((byte) value);
    }
}
