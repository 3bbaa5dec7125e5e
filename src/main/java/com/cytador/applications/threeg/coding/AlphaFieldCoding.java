package com.cytador.applications.threeg.coding;

import com.cytador.data.coding.AbstractByteCoding;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.TemplateException;

import java.io.UnsupportedEncodingException;

/**
 * Decodes an alpha field whose first byte selects the coding: 0x80, 0x81 or 0x82 for UCS2 forms.
 * Any other first byte means the whole array, including that byte, is GSM 7-bit default alphabet
 * text.
 */
public class AlphaFieldCoding extends AbstractByteCoding {

    @Override
    protected String translate(byte[] data) throws TemplateException {
        // Null or empty input decodes to an empty string instead of failing.
        if (data == null || data.length == 0) {
            return "";
        }

        final ByteProvider byteProvider = new ByteProvider(data);
        final int firstByte = byteProvider.consumeByteAsInt();

        // UCS2 alphabet with no extensions
        if (firstByte == 0x80) {
            return decodeUCS2(byteProvider);
        }

        // UCS2 alphabet with 1 byte extension
        if (firstByte == 0x81) {
            return decode0x81(byteProvider);
        }

        // UCS2 alphabet with 2 byte extension
        if (firstByte == 0x82) {
            return decode0x82(byteProvider);
        }

        // If the first byte is anything else, then the default alphabet is used.
        return GSM7BitAlphabetUnpacked.getInstance().toString(data);
    }

    /**
     * Decodes every remaining byte as UCS-2, two bytes per character. Throws TemplateException if
     * the JVM lacks that charset.
     */
    private static String decodeUCS2(ByteProvider byteProvider) throws TemplateException {
        try {
            byte[] remainingBytes = byteProvider.consumeRemainingBytes();
            return new String(remainingBytes, "iso-10646-ucs-2"); // $NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new TemplateException("Could not decode UCS2 (x80 case)", e); // $NON-NLS-1$
        }
    }

    private static String decode0x81(ByteProvider byteProvider) throws TemplateException {
        // Layout after 0x81: a length byte, one base byte, then length octets. Hence at least
        // length + 1 bytes must follow.
        int length = byteProvider.consumeByteAsInt();

        if (length == 0) {
            return "";
        }

        if (byteProvider.availableByteCount() < length + 1) {
            throw new TemplateException("corrupt UCS2 string: first byte = 0x81"); // $NON-NLS-1$
        }

        int basePointer = byteProvider.consumeByteAsInt();

        // The basePointer is a multiple of 0x80
        basePointer = basePointer << 7;

        return toStringImpl(byteProvider, length, basePointer);
    }

    private static String decode0x82(ByteProvider byteProvider) throws TemplateException {
        // Layout after 0x82: a length byte, a two-byte base, then length octets. Hence at least
        // length + 2 bytes must follow.
        int length = byteProvider.consumeByteAsInt();

        if (length == 0) {
            return "";
        }

        if (byteProvider.availableByteCount() < length + 2) {
            throw new TemplateException("corrupt UCS2 string: first byte = 0x82"); // $NON-NLS-1$
        }

        int basePointer = ByteUtils.twoBytesToInt(byteProvider.consumeByte(), byteProvider.consumeByte());

        return toStringImpl(byteProvider, length, basePointer);
    }

    /**
     * Produces exactly stringLength characters, one per octet. Throws if the data ends first;
     * octets beyond that count are left unread.
     */
    private static String toStringImpl(ByteProvider byteProvider, int stringLength, int basePointer)
            throws TemplateException {

        final StringBuilder builder = new StringBuilder(stringLength);

        while (builder.length() < stringLength) {

            // check for bounds
            if (byteProvider.availableByteCount() == 0) {
                throw new TemplateException("Unexpected end of data in UCS2 decoding"); // $NON-NLS-1$
            }

            // Look at the first bit of next octet
            if ((byteProvider.peek() & 0x80) == 0) {
                // If bit 7 is set to zero, then all the remaining 7 bits in
                // the octet belong to the default alphabet.

                builder.append(GSM7BitAlphabetUnpacked.getInstance().toString(byteProvider.consumeByte(1)));
            } else {
                // If bit 7 is set to one, then the remaining 7 bits represent
                // the offset into the Alphabet
                final int offset = 0x7F & byteProvider.consumeByte();
                // Example: base 0x500 and octet 0x85 give offset 5, pointer 0x505. That pointer is
                // decoded as a single UCS-2 character.
                final int pointer = basePointer + offset;
                byte[] pointerBytes = ByteUtils.splitTwoBytes(pointer);

                String translatedAlphaBytes = decodeUCS2(new ByteProvider(pointerBytes));
                builder.append(translatedAlphaBytes);
            }
        }

        return builder.toString();
    }
}
