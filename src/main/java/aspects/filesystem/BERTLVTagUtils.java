package aspects.filesystem;

import aspects.structure.util.Conversions;

/**
 * This class contains methods to deal with BER-TLV tag fields.
 **/
public class BERTLVTagUtils {
	
	/**
	 * Returns the number of bytes in a valid BER-TLV tag.
	 * @param tag The BER-TLV tag.
	 * @return The number of bytes in the tag. If the tag is not valid, -1
	 * will be returned.
	 */
	public static int getByteCount(int tag) {
		// Check if the tag is the reserved tag
		if (tag == 0x5c) {
			return 1;
		}
		// Check if valid 1-byte tag
		if (tag >= 0x80 && tag <= 0x9e) {
			return 1;
		}
		// Check if valid 1-byte tag
		if (tag >= 0xa0 && tag <= 0xbe) {
			return 1;
		}
		// Check if valid 2-byte tag
		if (tag >= 0x9f1f && tag <= 0x9f7f) {
			return 2;
		}
		// Check if valid 2-byte tag
		if (tag >= 0xbf1f && tag <= 0xbf7f) {
			return 2;
		}
		// Check if valid 3-byte tag
		if (tag >= 0x9f8100 && tag <= 0x9fff7f) {
			// If last byte is valid, return bytes to extract
			if ((tag & 0xff) >= 0x00 && (tag & 0xff) <= 0x7f) {
				return 3;
			}
		}
		// Check if valid 3-byte tag
		if (tag >= 0xbf8100 && tag <= 0xbfff7f) {
			// If last byte is valid, return bytes to extract
			if ((tag & 0xff) >= 0x00 && (tag & 0xff) <= 0x7f) {
				return 3;
			}
		}
		// Tag not valid
		return -1;
	}
	
	/**
	 * Returns the number of bytes in a valid BER-TLV tag.
	 * @param data An array of bytes containing the BER-TLV tag followed by one
	 * or more length bytes and data bytes.
	 * @return The number of bytes in the tag. If the tag is not valid, -1
	 * will be returned.
	 */
	public static int getByteCount(byte[] data) {
		// Check for data
		if ((data == null) || (data.length == 0))
			return -1;
		// The tag could be up to 3 bytes long - try to validate the tag for
		// each byte size
		for (int i = 0; i < 3; i++) {
			// Cannot omit the tag - check if there are sufficient bytes
			if (data.length < i + 1) {
				break;
			}
			// Create tag bytes array of the appropriate size for the tag
			byte[] tempData = new byte[i + 1];
			// Copy the tag bytes from the data
			for (int j = 0; j < i + 1; j++) {
				tempData[j] = data[j];
			}
			// Convert the bytes to an integer, and see if the tag is valid
			int tag = Conversions.toInt(tempData);
			// If tag is valid, return its length, otherwise try the next byte size
			int tagLength = getByteCount(tag);
			if (tagLength != -1) {
				return tagLength;
			}
		}
		return -1;
	}

	/**
	 * Returns true if the given <code>tag</code> is valid BER-TLV tag.
	 * @param tag The BER-TLV tag to validate.
	 * @return True if the tag is valid according to clause
	 * "Coding for the tag field" in ISO/IEC 7816-4, else false.
	 */
	public static boolean isValid(int tag) {
		// If the tag has a valid byte length it is valid
		if (getByteCount(tag) != -1) return true;
		return false;
	}
	
	/**
	 * Returns true if the BER-TLV tag at the beginning of the given
	 * <code>data</code> array is valid.
	 * @param data a BER-TLV formatted byte array
	 * @return True if the tag is valid according to clause
	 * "Coding for the tag field" in ISO/IEC 7816-4, else false.
	 */
	public static boolean isValid(byte[] data) {
		if (getByteCount(data) != -1) return true;
		return false;
	}
	
	/**
	 * Extracts the tag from the BER-TLV tag field in the array.
	 * 
	 * @param data The array of bytes for the BER-TLV tag followed by length
	 * bytes and data bytes.
	 * @return The tag bytes, or null if the BER-TLV tag field in the given
	 * <code>data</code> array is not valid.
	 */
	public static byte[] extract(byte[] data) {
		// Check if the first bytes in data represent a valid tag
		int tagLength = getByteCount(data);
		// Null signals an invalid tag or empty input; callers must check before use.
		if (tagLength == -1)
			return null;
		// Create tag bytes array of the appropriate size for the tag
		byte[] tag = new byte[tagLength];
		// Copy the tag bytes from the data
		System.arraycopy(data, 0, tag, 0, tagLength);
		return tag;
	}

}
