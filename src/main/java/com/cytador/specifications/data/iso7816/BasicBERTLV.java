package com.cytador.specifications.data.iso7816;

import com.cytador.data.BERTLV;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <code>BasicBERTLV</code> extends <code>BasicTLV</code> to implement the BER
 * TLV structure described in ASN.1 (Abstract Syntax Notation One).
 * <code>BasicBERTLV</code> provides support for parsing BER TLVs due to the
 * complex nature of both the tag and length fields.
 *
 * <p><table class="wikitable">
 * <caption><b>TLV Structure</b></caption>
 * <tr>
 * <th>Field</th>
 * <th> </th>
 * <th>Length</th>
 * <th> </th>
 * <th>Type</th>
 * <th> </th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td>Tag</td>
 * <td> </td>
 * <td>1 to
 * 4 bytes</td>
 * <td> </td>
 * <td>unsigned integer</td>
 * <td> </td>
 * <td>Most significant bits (MSBs) specify object class,
 * then followed by a P/C (primitive or constructed) flag, then additional MSBs
 * specify the tag value. The tag <b>INTEGER</b> has a value of 2 for instance
 * </td>
 * </tr>
 * <tr>
 * <td>Length</td>
 * <td> </td>
 * <td>1 to 5 bytes</td>
 * <td>
 * </td>
 * <td>unsigned integer (multi-byte lengths are big endian) </td>
 * <td> </td>
 * <td>This gives the number of bytes of data in the field value. If the
 * first byte of the length field has the MSB (bit 8) set to one
 * then the number of additional bytes required to give the field length
 * will be expressed in bits 1 to 7.</td>
 * </tr>
 * <tr>
 * <td>Value</td>
 * <td> </td>
 * <td>length given
 * previously</td>
 * <td> </td>
 * <td>See tag type</td>
 * <td> </td>
 * <td>If the tag indicates a primitive encoding then the items are an
 * arbitrary number of bytes as defined by the tag description. If a constructed
 * encoding is used then the items are one or more complete BER records, each
 * containing a Tag, Length and Value.</td>
 * </tr>
 * </table>
 * </p>
 */
public class BasicBERTLV extends BasicTLV implements BERTLV {

    /**
     * The tag and length are taken as given; the superclass only checks that the length matches
     * value.length.
     */
    protected BasicBERTLV(TLVTag tag, TLVLength length, byte[] value) {
        super(tag, length, value);
    }

    /**
     * Creates a new <code>BasicBERTLV</code> using the specified tag and value
     * values.
     *
     * @param tag       The tag value
     * @param value     The array of bytes composing the value
     */
    public BasicBERTLV(int tag, byte[] value) {
        // The tag field is produced by ByteUtils.intToBytes, so its width is set by that helper
        // and not by BER tag rules.
        super(encodeTag(tag), encodeLength(value.length), value);
    }

    /**
     * Creates a new <code>BasicBERTLV</code> from the provided data. If the TLV
     * extracted from <code>buffer</code> is a constructed TLV then all child
     * TLVs contained in the value field will be parsed and available in the
     * subsequently created <code>BasicBERTLV</code> instance.
     *
     * @param buffer    The buffer containing the data to extract the TLV from
     * @return          A new <code>BasicBERTLV</code> instance created from
     *                  <code>buffer</code>
     * @throws TLVFormatException   If the data extracted from
     *                              <code>buffer</code> does not represent a
     *                              valid TLV
     * @throws NullPointerException If <code>buffer</code> is <code>null</code>
     */
    public static BasicBERTLV parse(ByteBuffer buffer) throws TLVFormatException {
        Preconditions.checkForNull("buffer", buffer);
        // A TLV needs at least a tag byte and a length byte, so fewer than two remaining bytes is
        // rejected early.
        validate(buffer.remaining() > 1, "buffer.remaining() must be greater than 1");

        TLVTag tag = parseTag(buffer);
        TLVLength length = parseLengthField(buffer);
        // This check runs before the value array is allocated, so a length claimed by the data
        // cannot overrun the buffer.
        validate(buffer.remaining() >= length.getLength(),
                 "TLV length indicates %d bytes, but only %d bytes are available",
                 length.getLength(),
                 buffer.remaining());

        byte[] value = new byte[length.getLength()];
        buffer.get(value);

        // Children are parsed from a copy of the value, so the position of the outer buffer ends
        // just after this TLV. A child that does not fill the value exactly raises
        // TLVFormatException.
        if (ConstructedBERTLV.isConstructed(tag)) {
            List<BasicBERTLV> tlvs = Lists.newArrayList();
            ByteBuffer valueBuffer = ByteBuffer.wrap(value);

            while (valueBuffer.hasRemaining()) {
                tlvs.add(parse(valueBuffer));
            }

            return new ConstructedBERTLV(tag, length, value, tlvs);
        }

        return new BasicBERTLV(tag, length, value);
    }

    /**
     * The tag field returned here has whatever width intToBytes produces for the given int.
     */
    static TLVTag encodeTag(int tag) {
        return new TLVTag(tag, ByteUtils.intToBytes(tag));
    }

    static TLVLength encodeLength(int length) {
        Preconditions.checkLowerRange("length", length, 0);

        // Short form: a single byte for lengths 0 to 127, e.g. 5 gives 05.
        if (length < 0x80) {
            return new TLVLength(length, Bytes.bytes(length));
        }

        // Long form: 0x80 OR'd with the byte count, then big-endian bytes. For example, 200 gives
        // BigInteger bytes 00 C8, so the field is 82 00 C8, because toByteArray keeps a sign byte.
        byte[] lengthBytes = BigInteger.valueOf(length).toByteArray();
        return new TLVLength(length,
                             Bytes.concatenate(Bytes.bytes(0x80 | lengthBytes.length),
                                               lengthBytes));
    }

    public static TLVTag parseTag(ByteBuffer buffer) throws TLVFormatException {
        Preconditions.checkForNull("buffer", buffer);
        validate(buffer.remaining() > 0, "Insufficient data for tag field.");

        int b1 = Bytes.toInt(buffer.get());
        // The low five bits all set mark a multi-byte tag. Any other value is a complete one-byte
        // tag.
        if ((b1 & 0x1F) != 0x1F) {
            return new TLVTag(b1, Bytes.bytes(b1));
        }

        ByteArrayBuilder tagFieldBuilder = new ByteArrayBuilder();
        tagFieldBuilder.add(b1);

        while (buffer.hasRemaining()) {
            int b = Bytes.toInt(buffer.get());
            tagFieldBuilder.add(b);

            // A subsequent byte with bit 8 clear ends the tag.
            if (!ByteUtils.isBitSet(b, 0x80)) {
                byte[] tagField = tagFieldBuilder.build();
                // At most four tag bytes are accepted, and a four-byte tag must have its first
                // byte below 0x80. This keeps the tag value a non-negative int.
                validate(tagField.length <= 4,
                         "Tag field length exceeds maximum supported tag field length.");
                if (tagField.length == 4) {
                    validate(Bytes.toInt(tagField[0]) < 0x80,
                             "Tag field exceeds maximum supported integer representation.");
                }

                return new TLVTag(ByteUtils.bytesToInt(tagField, true),
                                  tagField);
            }
        }

        // This is reached when the buffer runs out while every subsequent byte still has bit 8
        // set.
        throw new TLVFormatException("Multi-byte tag error - insufficient data or tag field incorrectly terminated: " + HexStrings.toHexString(tagFieldBuilder.build()));
    }

    public static TLVLength parseLengthField(ByteBuffer buffer) throws TLVFormatException {
        Preconditions.checkForNull("buffer", buffer);
        validate(buffer.remaining() > 0, "Insufficient data for length field.");

        int b1 = Bytes.toInt(buffer.get());
        if (!ByteUtils.isBitSet(b1, 0x80)) {
            return new TLVLength(b1, Bytes.bytes(b1));
        }

        // Bits 1 to 7 give how many bytes follow. 0x80 gives zero bytes and so a length of 0.
        int lengthBytes = b1 & 0x7F;
        validate(lengthBytes <= 4,
                 "Length field (%d) exceeds maximum supported length (4).",
                 lengthBytes);

        validate(buffer.remaining() >= lengthBytes,
                 "Insufficient data for multi-byte length field, expected %d bytes but only %d are available.",
                 lengthBytes,
                 buffer.remaining());

        byte[] lengthField = new byte[1 + lengthBytes];
        lengthField[0] = (byte) b1;
        buffer.get(lengthField, 1, lengthBytes);

        // With four length bytes, the first must be below 0x80 so the length fits a non-negative
        // int.
        if (lengthBytes == 4) {
            validate(Bytes.toInt(lengthField[1]) < 0x80,
                     "Length indicated by length field exceeds maximum supported length.");
        }

        return new TLVLength(ByteUtils.bytesToInt(lengthField, 1, lengthField.length - 1),
                             lengthField);
    }

    /**
     * args is checked for null because the varargs array itself could be passed as null.
     */
    private static void validate(boolean condition, String message, Object... args) throws TLVFormatException {
        Preconditions.checkForNull("args", args);
        if (!condition) {
            throw new TLVFormatException(String.format(message, args));
        }
    }
}
