/*
 * Checks and parses raw BER-TLV bytes with static helpers. tagLength and lengthLength measure the
 * tag and length headers, returning -1 when the bytes cannot hold them. checkData and createBerTlv
 * strip the tag, read the length header from the remaining bytes, and require the declared value
 * to fit after both headers. createBerTlv recurses into constructed values and falls back to a raw
 * data item when parsing fails.
 */
package aspects.structure.tlv;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.util.DataOffsetter;

/**
 * Checks raw data representing BER-TLV Tag-Length-Values.
 */
public class BER_TLVChecker {

	private BER_TLVChecker() {
		//not called, but to hide the constructor
	}
	
	/**
	 * Bytes left over after the value do not fail the check. For example, {0x5A, 0x02, 0x11, 0x22,
	 * 0x33} has a 1-byte tag, a 1-byte length and a 2-byte value, which fits in the 3 bytes after
	 * the headers, so the result is true.
	 */
	public static boolean checkData(byte[] rawData) {
		boolean result = false;
		
		if (validTag(rawData)) {
			int tagLength = tagLength(rawData);
			byte[] rawTLVData = new byte[rawData.length - tagLength];
			System.arraycopy(rawData, tagLength, rawTLVData, 0, rawTLVData.length);
			if (validLength(rawTLVData)) {
				int lengthLength = lengthLength(rawTLVData);
				BER_TLVLength tlvLength = new BER_TLVLength(extractLength(rawTLVData));
				if (fitsIn(rawData, tagLength + lengthLength, tlvLength.getEncodedLength())) {
					result = true;
				}
			}			
		}
		
		return result;
	}
	
	
	public static DataItem createBerTlv(byte[] rawData) {
		DataItem result = null;
		
		if (validTag(rawData)) {
			int tagLength = tagLength(rawData);
			BER_TLVTag tlvTag = new BER_TLVTag(extractTag(rawData));
			BER_TLV tlvx = new BER_TLV(tlvTag.getName(), extractTag(rawData));
			byte[] rawTLVData = new byte[rawData.length - tagLength];
			System.arraycopy(rawData, tagLength, rawTLVData, 0, rawTLVData.length);
			if (validLength(rawTLVData)) {
				int lengthLength = lengthLength(rawTLVData);
				BER_TLVLength tlvLength = (BER_TLVLength) tlvx.getLength();
				tlvLength.setValue(extractLength(rawTLVData));
				if (fitsIn(rawData, tagLength + lengthLength, tlvLength.getEncodedLength())) {
					byte[] dataItemField = new byte[tlvLength.getEncodedLength()];
					System.arraycopy(rawData, tagLength + lengthLength, dataItemField, 0, dataItemField.length);
					BER_TLVValue value = (BER_TLVValue) tlvx.getValue();
					// Bit 6 (0x20) of the first tag byte marks a constructed value, whose bytes
					// are parsed as a sequence of nested TLVs.
					boolean isConstructed = (0x20 == (rawData[0] & 0x20)) ? true : false;
					if (isConstructed) {
						// parse the nested TLVs one after another until the value is filled
						DataOffsetter nestedOffsetter = new DataOffsetter(dataItemField);
						int index = 0;
						while (index < dataItemField.length) {
							byte[] nestedField = nestedOffsetter.get(index);
							value.addDataItem(createBerTlv(nestedField));
							// encodedSize gives the whole remaining size when a child does not
							// parse, so that child is kept as raw bytes and ends the loop. The
							// break stops a zero size from looping forever.
							int consumed = encodedSize(nestedField);
							if (consumed < 1) {
								break;
							}
							index += consumed;
						}
					} else {
						value.addDataItem(new ByteFieldDI(dataItemField));
					}
					result = tlvx;
				}
			}
		}
		// Input whose headers do not parse, or whose value overruns the data, is returned whole as
		// one raw data item, so the result is never null.
		if (result == null) {
			result = new ByteFieldDI(rawData);
		}
		
		return result;
	}
	
	/**
	 * For example, 5 bytes with a 2-byte header leave room for a value of 0 to 3 bytes.
	 */
	private static boolean fitsIn(byte[] rawData, int headerLength, int valueLength) {
		return (valueLength >= 0) && (valueLength <= rawData.length - headerLength);
	}
	
	private static int encodedSize(byte[] rawData) {
		if ((rawData == null) || (rawData.length == 0)) {
			return 0;
		}
		if (validTag(rawData)) {
			int tagLength = tagLength(rawData);
			byte[] rawTLVData = new byte[rawData.length - tagLength];
			System.arraycopy(rawData, tagLength, rawTLVData, 0, rawTLVData.length);
			if (validLength(rawTLVData)) {
				int headerLength = tagLength + lengthLength(rawTLVData);
				int valueLength = new BER_TLVLength(extractLength(rawTLVData)).getEncodedLength();
				if (fitsIn(rawData, headerLength, valueLength)) {
					return headerLength + valueLength;
				}
			}
		}
		return rawData.length;
	}
	
	
	/**
	 * For {0x9F, 0x02, ...}, bits 1-5 of 0x9F are all set and 0x02 has bit 8 clear, so the result
	 * is 2. It is -1 for null or empty data, or when no byte with bit 8 clear ends a multi-byte
	 * tag.
	 */
	public static int tagLength(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return -1;
		}
		boolean tagOk = false;
		int bitsFiveToOne = data[0] & 0x1F;
		tagOk = bitsFiveToOne != 0x1F;
		boolean thereAreMoreTags = tagOk ? false : true;
		int lengthstart = 1;
		while (thereAreMoreTags && (lengthstart < data.length)) {
			int b8 = data[lengthstart] & 0x80;
			if (b8 == 0x00) {
				tagOk = true;
				thereAreMoreTags = false;
			}
			lengthstart++;
		}
		if (thereAreMoreTags && (lengthstart >= data.length)) {
			return -1;
		} else {
			return lengthstart;
		}
	}

	
	public static boolean validTag(byte[] data) {
		boolean result = false;
		
		if (tagLength(data) != -1) {
			result = true;
		}
		
		return result;
	}
	
	
	public static byte[] extractTag(byte[] data) {
		byte[] result = null;
		
		int length = tagLength(data);
		if (length != -1) {
			result = new byte[length];
			System.arraycopy(data, 0, result, 0, length);
		}
		
		return result;
	}
	
	
	/**
	 * Short form (bit 8 clear) gives 1. Otherwise the result is 1 plus the count in bits 1-7, such
	 * as 3 for {0x82, 0x01, 0x00}. It is -1 for null or empty data, a count above 4, or too few
	 * bytes.
	 */
	public static int lengthLength(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return -1;
		}
		boolean lengthOk = false;
		int valueOfBit8 = data[0] & 0x80;
		lengthOk = (valueOfBit8 == 0x80) ? false : true;
		if (lengthOk) {
			return 1;
		}
		int indicatedNumberOfLengthBytes = data[0] & 0x7F;
		if ((data.length < indicatedNumberOfLengthBytes + 1) || (indicatedNumberOfLengthBytes > 4)) {
			return -1;
		}
		lengthOk = true;
		
		// the first byte plus the indicated number of length bytes
		return indicatedNumberOfLengthBytes + 1;
	}
	
	
	public static boolean validLength(byte[] data) {
		boolean result = false;
		
		if (lengthLength(data) != -1) {
			result = true;
		}
		
		return result;
	}
	
	
	public static byte[] extractLength(byte[] data) {
		byte[] result = null;
		
		int length = lengthLength(data);
		if (length != -1) {
			result = new byte[length];
			System.arraycopy(data, 0, result, 0, length);
		}
		
		return result;
	}
	

}
