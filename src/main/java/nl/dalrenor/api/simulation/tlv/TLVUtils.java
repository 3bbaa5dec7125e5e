package nl.dalrenor.api.simulation.tlv;

import com.cytador.iso7816.dataobject.InternalTLVUtils;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods to work with TLVs, supports only BER-TLV's as defined by ISO 8825-1 section 8.1.
 */
public final class TLVUtils {

    private TLVUtils(){
        // Utility class construction
    }

    /**
     * Parses a fragment of BER-TLV encoded data.
     * This can be either a primitive or a constructed type, and the structure reflects that.
     * Note that the output is a list of TLVs as the fragment could contain more then one TLV object.
     *
     * @param bytes The input fragment
     * @return The list of parsed TLVs
     */
    public static List<TLV> parseBytes(byte[] bytes){
        ByteProvider byteProvider = new ByteProvider(bytes);
        List<TLV> tlvList = new ArrayList<TLV>();
        // Parsing stops only when every byte is used; a truncated TLV throws rather than being
        // skipped.
        while (byteProvider.availableByteCount() > 0) {
            tlvList.add(createTLV(byteProvider));
        }
        return tlvList;
    }

    /**
     * This method creates a BER-TLV structure based on the tag, length and value read from the {@link ByteProvider}.
     *
     * @param byteProvider the byteprovider contining the to be parsed bit stream
     * @return The created TLV structure
     */
    private static TLV createTLV(ByteProvider byteProvider) {
        byte[] tlvTag = getTag(byteProvider);
        byte[] tlvLength = getLength(byteProvider);

        // A length larger than the remaining bytes throws, e.g. 81 80 followed by only 10 bytes.
        Preconditions.check(ByteUtils.bytesToInt(tlvLength) <= byteProvider.availableByteCount(),
                "Length indicates " + ByteUtils.bytesToInt(tlvLength) + " bytes, but only " + byteProvider.availableByteCount() + " bytes are available");

        byte[] tlvValue = byteProvider.consumeByte(ByteUtils.bytesToInt(tlvLength));

        // Check if the data byte indicate and constructed value and then
        if (InternalTLVUtils.isConstructedTLV(ByteUtils.toInt(tlvTag[0]))) {
            // parse the contents into a list of TLVs , will also consume the complete byte array
            List<TLV> constructedContents = parseBytes(tlvValue);

            // recreate a constructed TLV and add all its TLVs inside
            ConstructedTLV constructedTLV = new ConstructedTLV(ByteUtils.bytesToInt(tlvTag));
            for (TLV tlv : constructedContents) {
                constructedTLV.addTLVToValue(tlv);
            }
            return constructedTLV;
        } else {
            return new PrimitiveTLV(ByteUtils.bytesToInt(tlvTag), tlvValue);
        }
    }

    /**
     * Extract the tag for a primitive or constructed TLV.
     * The next byte or more depending of the subsequent bytes is a tag.
     *
     * @param byteProvider the byteprovider contining the to be parsed bit stream
     * @return the tag
     */
    private static byte[] getTag(ByteProvider byteProvider) {
        Preconditions.checkForNull("byte buffer", byteProvider);
        // An empty provider cannot hold a tag, so this fails before reading.
        Preconditions.check(byteProvider.availableByteCount() > 0, "byteProvider is empty");

        // first inital byte found in a BER-TLV structure
        int headByte = byteProvider.consumeByteAsInt();

        // if this byte is not the first byte of a multi-byte tag, return it as a single-byte tag
        if ((headByte&0x1F)!=0x1F){
            return ByteUtils.bytes(headByte);
        }

        // create a byte buffer to store the tag
        ByteArrayBuilder tagFieldBuilder = new ByteArrayBuilder();
        tagFieldBuilder.add(headByte);

        // get the next byte buffer until bit8 is not set indicating the last byte of the tag
        while(byteProvider.availableByteCount() > 0){
            int nextTagByte = ByteUtils.toInt(byteProvider.consumeByte());
            tagFieldBuilder.add(nextTagByte);
            // A following byte with bit 8 clear ends the tag.
            if(!ByteUtils.isBitSet(nextTagByte, 128)){
                byte[] tag = tagFieldBuilder.build();
                // Tags longer than four bytes would not fit the int used for tags.
                if(tag.length > 4){
                    throw new IllegalStateException("Tag length is greater than 4 bytes");
                }
                return tagFieldBuilder.build();
            }
        }
        // Reached when every following tag byte has bit 8 set and the data ends.
        throw new IllegalStateException("Byte Provider has run out of bytes before tag could be completed");
    }

    /**
     * Extract the length of the TLV, it can be 1 byte when bit 8 is not set, or number of subsequent bytes based on the initial byte.
     * Maximum length encoding is 4 bytes.
     *
     * @param byteBuffer the byte buffer
     * @return length bytes
     */
    private static byte[] getLength(ByteProvider byteBuffer) {

        int headByte = ByteUtils.toInt(byteBuffer.consumeByte());

        // if this byte is not the first byte of a multi-byte length field, return it as a single-byte length
        if(!ByteUtils.isBitSet(headByte, 128)){
            return ByteUtils.bytes(headByte);
        }

        int lengthBytes = 0x7F&headByte;

        // The byte count is capped at four here, while BERLength allows only three.
        if (lengthBytes > 4) {
            throw new IllegalStateException("Length indicated is beyond 4 bytes: " + lengthBytes);
        }

        // With 0x80 this returns zero bytes, which is read as a length of zero.
        return byteBuffer.consumeByte(lengthBytes);
    }
}
