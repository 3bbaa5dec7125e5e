package com.cytador.iso7816.dataobject;

import com.cytador.util.ByteProvider;

/**
 * This Extractor extracts a Tag according to the BER rules of
 * ISO/IEC 7816-4. Tags of up to three bytes are supported.
 */
public class BERTagExtractor implements TagExtractor {
    final static private int CONSTRUCTED_MASK = 0x20;
    final static private int MULTI_BYTE_TAG_MASK = 0x1F;
    private static final int THREE_BYTE_TAG_MASK = 0x80;

    /**
     * Parses on a copy first, so the real provider only advances once the whole tag is valid; on
     * null return nothing is consumed.
     */
    @Override
    public Tag extractTag(ByteProvider byteProvider) {
	// Use a ByteProvider to track 'len' (position in data)
	ByteProvider dummyProvider = new ByteProvider(byteProvider.getRemainingBytes());

	// TAG FIELD
	byte firstByte = dummyProvider.consumeByte();
	// Bit 6 (0x20) of the first byte marks a constructed object.
	boolean constructed = (firstByte & CONSTRUCTED_MASK) == CONSTRUCTED_MASK;
	int tag = (firstByte & 0xFF);
	// Check if the first tag byte is also the only tag byte
	boolean multiByteTag = (firstByte & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK;
	if (multiByteTag) {
	    if (dummyProvider.availableByteCount() <= 0) {
		return null;
	    }

	    // Get the second tag byte and check it's validity
	    byte secondTagByte = dummyProvider.consumeByte();
	    // 0x80 as a first subsequent byte would only pad the tag number, so it is refused.
	    if ((secondTagByte & 0xFF) == 0x80) {
		// further '1000 0000' bytes are not allowed
		return null;
	    }
	    tag = (tag << 8) + (secondTagByte & 0xFF);
	    boolean hasThirdTagByte = (secondTagByte & THREE_BYTE_TAG_MASK) == THREE_BYTE_TAG_MASK;

	    if (hasThirdTagByte) {
		if (dummyProvider.availableByteCount() <= 0) {
		    return null;
		}

		// Get the third tag byte and check it's validity
		byte thirdTagByte = dummyProvider.consumeByte();

		// A third byte with bit 8 set would call for a fourth byte, which is not supported.
		if ((thirdTagByte & 0x80) != 0) {
		    return null;
		}
		tag = (tag << 8) + ((thirdTagByte) & 0xFF);
		// NOTE: subsequent tag bytes are not supported.
	    }
	}
	// Get the bytes in the Tag
	byte[] bytes = byteProvider.consumeByte(byteProvider.availableByteCount() - dummyProvider.availableByteCount());

	return new Tag(bytes, tag, constructed);
    }

}
