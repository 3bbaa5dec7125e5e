package com.cytador.applications.telecoms.codings;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;
import aspects.structure.util.Copyable;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Basic Encoding Rules (BER) Definite Length encoding.
 */
public class CodingBERLength implements ByteCoding {

	private static final CodingBERLength INSTANCE = new CodingBERLength();

	@Override
	public String getLineOfText(byte[] data, int lineNumber) {
		// Only line 0 exists because the length is always shown on a single line.
		Preconditions.checkRange("lineNumber", lineNumber, 0, 0);
		return toString(data);
	}

	@Override
	public int numberOfLinesOfText(byte[] data) {
		return 1;
	}

	@Override
	public byte[] toByteArray(String data, byte[] oldValue) throws Exception {
		// Text that is not a decimal integer leaves the field unchanged instead of failing.
		try {
			return encodeBERLength(Integer.parseInt(data));
		} catch (NumberFormatException e) {
			return oldValue;
		}
	}

	@Override
	public String toString(byte[] data) {
		return Integer.toString(decodeBERLength(data));
	}

	@Override
	public FieldEditor getByteEditor(Field field) {
		throw new UnsupportedOperationException("getByteEditor not supported.");
	}

	/**
	 * Decodes a BER definite length.
	 * @param data contains the possible BER length
	 * @return the value of the length subfield of the data supplied, or 0 if not in recognisable format. 
	 */
	static int decodeBERLength(byte[] data) {
		
		// Null or empty input decodes as length 0, the same as an encoded zero.
		if ((data == null) || (data.length == 0)) {
			return 0;
		}
		
		// bit 8 of byte1 selects between the short and the long form.
		int valueOfBit8 = data[0] & 0x80;
		if (valueOfBit8 != 0x80) {
			// One-byte length value in byte1=0-127
			return data[0] & 0x7F;
		}

		// Long form: the low seven bits give the number of length bytes that
		// follow; only the bytes actually present are used.

		int indicatedNumberOfLengthBytes = data[0] & 0x7F;
		int actualNumberOfLengthBytes = data.length - 1;
		// A truncated array is read as far as it goes: 0x82 0x01 yields only the 0x01 byte instead
		// of failing.
		int possibleLength = Math.min( indicatedNumberOfLengthBytes, actualNumberOfLengthBytes );
		
		byte[] lengthValue = Arrays.copyOfRange( data, 1, possibleLength + 1 );

		return Conversions.toInt( lengthValue );

	}
	
	/**
	 * Encodes the data object length, as used in the value field of a TLV.
	 * @param length the length to encode.
	 * @return an array of bytes representing the length with a BER definite length encoding.
	 */
	static byte[] encodeBERLength( int length ) {
		byte[] data;
		// Values 0 to 127 fit the short form; negative lengths also take this branch and are
		// stored as their low byte.
		if (length < 128) {
			data = new byte[] { (byte) length };
		} else {
			// convert to binary
			byte[] lengthAsByteArray = ByteUtils.toByteArray( length );
			data = new byte[1 + lengthAsByteArray.length];

			// add length to beginning of data
			data[0] = (byte) (0x80 | lengthAsByteArray.length);
			System.arraycopy( lengthAsByteArray, 0, data, 1, lengthAsByteArray.length );
		}

		return data;
	}

	/**
	 * A single instance is shared by all users. 
	 */
	public static CodingBERLength instance() {
		return INSTANCE;
	}

	/**
	 * When using BER definite length, the length of the length is encoded in the first byte of the length field.
	 * This method provides a factory method to create the LengthProvider for using BER definite length
	 * as there are no options for BER definite length.
	 * @return LengthProvider for determining the required length encoded in the field 
	 */
	public static LengthProvider lengthProvider() {
		// The provider keeps no state, so one object can serve as its own copy.
		return new LengthProvider() {

			@Override
			public int getRequiredLength( byte[] availableData ) {

				// Nothing available means no length field can be measured yet, so 0 bytes are
				// required.
				if ((availableData == null) || (availableData.length == 0)) {
					return 0;
				}

				// bit 8 of byte1 selects between the short and the long form.
				int valueOfBit8 = availableData[0] & 0x80;
				if (valueOfBit8 != 0x80) {
					// One-byte length value in byte1=0-127
					return 1;
				}

				// Long form: the first byte plus the number of length bytes it indicates.

				int indicatedNumberOfLengthBytes = availableData[0] & 0x7F;
				// For 0x82 this returns 3: the first byte plus two length bytes, whether or not
				// they are present yet.
				return indicatedNumberOfLengthBytes + 1;
			}

			@Override
			public void lengthChanged( int fieldLength ) {
			}

			@Override
			public void lengthChanging( int newFieldLength ) throws IllegalArgumentException {
			}

			@Override
			public Copyable createCopy( CloneManager cloneManager ) {
				return this;
			}
		};
	}
}
