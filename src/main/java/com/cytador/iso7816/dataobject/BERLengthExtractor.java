/*
 * Reads a BER-TLV length field from a byte provider, consuming its bytes and returning both the
 * decoded length and the raw bytes read. A first byte below 0x80 is itself the length. A first
 * byte from 0x81 to 0x84 gives the count of big-endian length bytes that follow. Every failure
 * throws TemplateException.
 */
package com.cytador.iso7816.dataobject;

import com.cytador.data.internal.EncodedLength;
import com.cytador.data.internal.EncodedLengthExtractor;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.TemplateException;

/**
 * Extracts the length field of a BER-TLV object (ISO/IEC 7816-4).
 */
public class BERLengthExtractor implements EncodedLengthExtractor {

    @Override
    public EncodedLength getEncodedLength(ByteProvider byteProvider) throws TemplateException {
        int length = 0;
        ByteArrayBuilder builder = new ByteArrayBuilder();

        //temporary values used to store negative valued data and represent it as positive value data
        int firstLengthByte, nextLength;

        if (byteProvider.availableByteCount() <= 0) {
            throw new TemplateException("Could not parse a TLV length from the available data");
        }
        byte firstByte = byteProvider.consumeByte();

        builder.add(firstByte);
        firstLengthByte = firstByte & 0xFF;
        // Rejects 0x80, the indefinite form, and any first byte above 0x84, so at most four length
        // bytes can follow.
        if (firstLengthByte == 0x80 || firstLengthByte > 0x84) {
            throw new TemplateException("Could not parse a TLV length from the available data");
        }
        if (firstLengthByte < 0x80) {
            length = firstLengthByte;
        } else {
            //This is a multi-byte length, so the first byte doesn't count
            int numberOfAdditionLengthBytes = firstLengthByte - 0x80;
            // The check uses <=, so at least one byte must remain after the length bytes. For
            // example, 0x82 with exactly two bytes left throws.
            if (byteProvider.availableByteCount() <= numberOfAdditionLengthBytes) {
                throw new TemplateException("Could not parse a TLV length from the available data");
            }
            for (int i = 0; i < numberOfAdditionLengthBytes; i++) {
                nextLength = byteProvider.consumeByte() & 0xFF;
                builder.add(nextLength);
                // For example, 82 01 2C gives (0x01 << 8) + 0x2C = 300.
                length = (length << 8) + nextLength;
            }
        }

        return new EncodedLength(length, builder.build());
    }
}
