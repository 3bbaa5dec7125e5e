/*
 * Checks and slices a BER-TLV length field at the start of a byte array. getByteCount returns how
 * many bytes the field spans, from 1 to 4, or -1 when the array is null, empty or not a valid
 * field. isValid and extract both build on getByteCount.
 */
package com.cytador.iso7816.dataobject;

import aspects.structure.tlv.BER_TLVLength;

public class BERTLVLengthUtils {

    public static int getByteCount(byte[] data) {
	if (data == null || data.length == 0) return -1;

	// The maximum valid data length of a TLV length is 4
	byte[] tempData = null;
	// Copies at most four bytes, because a header of 0x83 plus three length bytes is the longest
	// form accepted.
	if (data.length >= 4) {
	    tempData = new byte[4];
	} else {
	    tempData = new byte[data.length];
	}
	System.arraycopy(data, 0, tempData, 0, tempData.length);

	int numBytes = 0;
	// Check header byte is valid
	if (tempData[0] >= 0 && tempData[0] <= 0x7F) {
	    numBytes = 1;
	} else if (tempData[0] == (byte)0x81) {
	    numBytes = 2;
	} else if (tempData[0] == (byte)0x82) {
	    numBytes = 3;
	} else if (tempData[0] == (byte)0x83) {
	    numBytes = 4;
	} else {
	    return -1;
	}

	// Check and get the encoded length
	BER_TLVLength berTLVLength = new BER_TLVLength(tempData);
	int encodedLength = berTLVLength.getEncodedLength();
	if (encodedLength < 0 || encodedLength > 0xFFFFFF) {
	    return -1;
	} else if (encodedLength == 0 && numBytes != 1) {
	    return -1;
	}

	return numBytes;
    }

    public static boolean isValid(byte[] data) {
	if (getByteCount(data) != -1) {
	    return true;
	} else {
	    return false;
	}
    }

    public static boolean isValid(int value) {
	if (value < 0 || value > 0xFFFFFF) {
	    return false;
	} else {
	    return true;
	}
    }

    public static byte[] extract(byte[] data) {
	int lengthLength = getByteCount(data);
	if (lengthLength != -1) {
	    byte[] length =  new byte[lengthLength];
	    System.arraycopy(data, 0, length, 0, lengthLength);
	    return length;
	} else {
	    return null;
	}
    }

}
