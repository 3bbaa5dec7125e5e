/*
 * Stores a tag-and-length header with a value and serialises them as the header bytes followed by
 * the value bytes. The tag and the encoded length are both read from the header.
 */
package com.cytador.iso7816.dataobject;

import com.cytador.util.Bytes;

public class BasicDataObject implements DataObject {

    private final byte[] value;
    private static final byte[] EMPTY_ARRAY = new byte[0];
    private final TagAndLength tagAndLength;

    public BasicDataObject(TagAndLength tagAndLength, byte[] value) {
	this.tagAndLength = tagAndLength;
	// A null value becomes a shared empty array, so getValue and toByteArray never see null.
	if (value != null) {
	    this.value = value;
	} else {
	    this.value = EMPTY_ARRAY;
	}
    }

    @Override
    public int getTag() {
	return tagAndLength.getTag();
    }

    @Override
    public int getEncodedLength() {
	return tagAndLength.getEncodedLength();
    }

    @Override
    public byte[] getValue() {
	return value;
    }

    @Override
    public byte[] toByteArray() {
	return Bytes.concatenate(tagAndLength.toByteArray(), value);
    }
}
