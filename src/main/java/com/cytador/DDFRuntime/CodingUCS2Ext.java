package com.cytador.DDFRuntime;

import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.UCS20x80Alphabet;
import com.cytador.utilities.ByteUtils;

/**
 * The Class CodingUCS2Ext. This class deals with the UCS2 format extensions where the usual UCS2 coding starts with a 0x80 byte. There are various formats starting with 0x81 and 0x82
 * <p/>
 * 0x81: the second octet is the character count and the third octet, shifted left by 7 bits, is the basepointer.
 * Following octets with the top bit clear are default alphabet characters; those with the top bit set are offsets
 * (lower 7 bits) from the basepointer.
 * <p/>
 * 0x82 is the same with the third and fourth octets being the basepointer.
 *
 * @see com.cytador.textcoding.UCS20x80Alphabet
 * @see DCSTextCoding
 */
public class CodingUCS2Ext extends DCSTextCoding {
    private static GSM7BitAlphabetUnpacked gsmDefaultAlphabet = GSM7BitAlphabetUnpacked.getInstance();
    private static UCS20x80Alphabet ucs2Alphabet = UCS20x80Alphabet.getInstance();
    /**
     * Fixed as unpacked UCS2 so that toString(byte) on the parent reports "N/A".
     */
    private static DCSQuery dcs = new DCSQuery() {
        @Override
        public boolean isPacked() {
            return false;
        }

        @Override
        public boolean isUcs2() {
            return true;
        }
    };

    private static final long serialVersionUID = 2145462575240260154L;

    /**
     * The constructor. Uses an unpacked UCS2 <code>DCSQuery</code>.
     */
    public CodingUCS2Ext() {

        super(dcs);
    }

    @Override
    public byte[] toByteArray(String data, byte[] oldValue) throws IllegalArgumentException {
        // Encoding into the 0x81 and 0x82 schemes is not supported; any edit throws.
        throw new UnsupportedOperationException("toByteArray is not supported at this time");
    }


    @Override
    public String toString(byte[] data) {
        if ((data == null) || (data.length == 0)) {
            return "";
        }

        // A single byte holds only the marker and no count, so it cannot be decoded.
        if (data.length == 1) {
            return "corrupt UCS2 string";
        }

        if (data[0] == (byte) 0x81) {
            return toStringScheme2(data);
        } else if (data[0] == (byte) 0x82) {
            return toStringScheme3(data);
        } else {
            // An unknown marker gives an empty string, not an error.
            return new String();
        }

    }

    private String toStringScheme2(byte[] data) {
        int length = (0xFF & data[1]);
        if (length == 0) {
            return "";
        }

        // The header is three bytes: marker, count and base. Example: a count of 2 needs at least
        // 5 bytes.
        if (data.length < (length + 3)) {
            return "corrupt UCS2 string";
        }

        // The base is the third octet times 128. Example: 0x08 gives a base of 0x0400.
        int basePointer = (0xFF & data[2]) << 7;

        return toStringImpl(data, 3, length, basePointer);
    }


    private String toStringScheme3(byte[] data) {
        int length = (0xFF & data[1]);
        if (length == 0) {
            return "";
        }

        // The header is four bytes, with a full 16-bit base in octets 3 and 4.
        if (data.length < (length + 4)) {
            return "corrupt UCS2 string";
        }

        int basePointer = ((0xFF & data[2]) << 8) | (0xFF & data[3]);

        return toStringImpl(data, 4, length, basePointer);
    }


    private String toStringImpl(byte[] data, int arrayOffset, int stringLength, int basePointer) {
        StringBuilder b = new StringBuilder(stringLength);

        for (int c = arrayOffset; c < (arrayOffset + stringLength); c++) {
            // A byte with its top bit clear is a default-alphabet character. One with the top bit
            // set adds its low 7 bits to the base. Example: base 0x0400 and byte 0x85 give code
            // point 0x0405.
            if ((data[c] & 0x80) == 0) {
                b.append(gsmDefaultAlphabet.toString(data[c]));
            } else {
                int offset = (data[c] & 0x7F);
                int pointer = basePointer + offset;
                b.append(ucs2Alphabet.toString(ByteUtils.splitTwoBytes(pointer)));
            }
        }

        return b.toString();
    }

}
