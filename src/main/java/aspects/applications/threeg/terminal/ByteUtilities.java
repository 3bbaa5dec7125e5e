package aspects.applications.threeg.terminal;

import com.cytador.utilities.Preconditions;

import java.math.BigInteger;

class ByteUtilities {

    /**
     * Converts a two byte integer to two separate bytes,  returned as a byte array.
     *
     * @param value the integer value to convert.
     * @return the two bytes values contained within an array.
     * @throws IllegalArgumentException if supplied value not in the range 0x0000-0xFFFF
     */
    static final byte[] intToTwoBytes(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new IllegalArgumentException("Supplied value " + value + " not in the range 0x0000-0xFFFF");
        }

            // Big-endian, for example 0x1234 gives {0x12, 0x34}.
            byte b0 = (byte)((value & 0xFF00)>>8);
            byte b1 = (byte)(value&0xFF);
            byte[] data = {b0,b1};
            return data;
    }

    /**
     * Presents the supplied byte as unsigned
     * i.e. 0xFF => 255
     */
    static final int toUnsigned(byte data) {
    	if (data < 0) {
    		// For example, byte -1 plus 0x100 gives 255.
    		return data + 0x100;
    	}
    	return data;
    }

    /**
     * Obtains the bytes of the supplied BigInteger without leading zero bytes
     * prefix if present.
     *
     * @param bigInteger
     *            the BigInteger to convert to a byte array.
     * @return
     */
    static byte[] toByteArray(BigInteger bigInteger) {
        byte[] array = bigInteger.toByteArray();
        // BigInteger adds a 0x00 sign byte when the top bit is set, for example 255 gives {0x00,
        // 0xFF}; that byte is removed. A lone {0x00}, for value 0, is kept. Negative values keep
        // their two's-complement bytes.
        if (array[0] == 0 && array.length > 1) {
            byte[] newArray = new byte[array.length - 1];
            System.arraycopy(array, 1, newArray, 0, newArray.length);
            array = newArray;
        }
        return array;
    }

    /**
     * Obtains the value of the integer as an array of bytes.
     * Any zero padding bytes are removed.
     *
     * @param value
     * @return the integer value as an array of bytes.
     */
    static byte[] toByteArray(int value) {
        return toByteArray(BigInteger.valueOf(value));
    }

    /**
     * Generates a checksum value for the supplied data.
     *
     * @param data the data.
     * @return the checksum
     */
    static byte generateChecksum(byte[] data) {
        Preconditions.checkForNull("data", data);
        // XOR of all bytes; an empty array gives 0.
        byte checksum = 0;
        for (byte b : data) {
            checksum = (byte) (checksum ^ b);
        }
        return checksum;
    }

    /**
     * Displays values as unsigned hex.
     *
     * @param data
     *            the data.
     * @return data as a string of unsigned hexadecimal values.
     */
    static final String byteArrayToHexString(byte[] data) {

        if (data == null)
            return "{}";
        int value = 0;
        String hexValue;

        String dataString = "{";

        for (int i = 0; i < data.length; i++) {
            value = (int) data[i];
            if (value < 0) {
                value = 256 + value;
            }
            hexValue = Integer.toHexString(value);
            hexValue = hexValue.toUpperCase();
            // Single-digit values get a leading zero, for example 0x0A and not 0xA.
            if (value < 16) {
                hexValue = "0x" + "0" + hexValue + " ";
            } else {
                hexValue = "0x" + hexValue + " ";
            }
            dataString = dataString + hexValue;
        }
        dataString = dataString + "}";

        return dataString;
    }
}
