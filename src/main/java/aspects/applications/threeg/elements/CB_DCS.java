package aspects.applications.threeg.elements;

import aspects.structure.data.ByteDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.data.internal.WildCardBinary;

public class CB_DCS extends ByteDI implements DCSQuery {
    static final long serialVersionUID = 7984385024439340695L;

    public static final String NAME = "Cell Broadcast DCS";

    public CB_DCS() {
        this(0x00);
    }

    public CB_DCS(int dcs) {
        super(NAME, NumericCoding.HEX, (byte)(dcs & 0xff));
    }

    /**
     * Anything that is not UCS2 and not marked 8-bit or reserved counts as packed 7-bit, including
     * values with unknown coding groups.
     */
    public boolean isPacked() {
        int value = Conversions.toUnsigned(toByte());

        // if ucs2
        if( isUcs2() ) return false;

        // if coding group bits
        if( (value & 0xCC) == 0x44 ) return false;
        if( (value & 0xF4) == 0xF4 ) return false;
        if( (value & 0xFC) == 0x94 ) return false;

        // else
        return true;
    }

    /**Set packed or unpacked 7-bit (GSM 7-bit default alphabet).
     */
    public void packed(boolean pack) {

        // Forces coding group 01 while keeping bits 5 and 4; for example, 0xA5 becomes 0x65 and
        // then 0x61 when packed.
        int value = Conversions.toUnsigned(toByte());
        // clear old CG bits, set new ones
        value = (value & 0x3F) | 0x40;

        // clear old MWI bits, set new ones
        if(pack)    value &= 0xF3;              // set bits 3,2 to 00
        else        value = (value & 0xF3) | 4; // set bits 3,2 to 01

        // put everything to CB_DCS byte
        setValue((byte)value);
    }

    public boolean isUcs2() {
        int value = Conversions.toUnsigned(toByte());
        // UCS2 is coding group 01xx with bits 3 and 2 set to 10, or the 1001 group with 10.
        if ((value & 0xCC) == 0x48) return true;
        if ((value & 0xFC) == 0x98) return true;

        return false;
    }

    public boolean is8Bit() {
        byte[] byteValue = toByteArray();

        if (   new WildCardBinary("01xx01xx").matches(byteValue)
            || new WildCardBinary("100101xx").matches(byteValue)
            || new WildCardBinary("111101xx").matches(byteValue) ) {

            return true;
        }
        return false;
    }

    /**
     * Forces coding group 01 with bits 3 and 2 set to 10, so isUcs2 answers true afterwards.
     */
    public void ucs2() {
        // clear old CG bits, set new ones
        int value = Conversions.toUnsigned(toByte());
        value = (value & 0x3F) | 0x40;

        // clear old MWI bits, set new ones
        value = (value & 0xF3) | 0x08; // set bits 3,2 to 10

        // put everything to CB_DCS byte
        setValue((byte)value);
    }
}
