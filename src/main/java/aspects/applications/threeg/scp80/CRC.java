/*
 * Computes CRC-32 and CRC-16 bit by bit, feeding each byte's bits least significant first into a
 * register that starts as all ones, is complemented at the end and is returned most significant
 * byte first.
 */
package aspects.applications.threeg.scp80;

/**
 * CRC-32 and CRC-16 define redundancy check algorithms.
 */
class CRC {

    public static byte[] calculateCRC32(byte[] in) {
        long crc = 0xFFFFFFFFl;

        for (byte byteValue : in) {
            for (int bit = 0 ; bit < 8 ; bit++) {
                int carry = (int)(crc & 1l);
                crc >>= 1;
                if ((carry ^
                        (int) (byteValue >> bit & 1)) != 0) {
                    crc ^= 0xedb88320l;
                }
            }
        }

        // Empty input yields all-zero bytes, since the untouched all-ones register complements to
        // zero in the bytes kept.
        crc = ~crc;
        byte[] out = new byte[4];
        out[0] = (byte) (0xFFL & (crc >> 24));
        out[1] = (byte) (0xFFL & (crc >> 16));
        out[2] = (byte) (0xFFL & (crc >> 8));
        out[3] = (byte) (0xFFL & (crc));

        return out;
    }

    public static byte[] calculateCRC16(byte[] in) {

        long crc = 0xFFFFl;

        for (byte byteValue : in) {
            for (int bit = 0 ; bit < 8 ; bit++) {
                int carry = (int)(crc & 1l);
                crc >>= 1;
                if ((carry ^
                        (int) (byteValue >> bit & 1)) != 0) {
                    crc ^= 0x8408l;
                }
            }
        }

        crc = ~crc;
        byte[] out = new byte[2];
        out[0] = (byte) (0xFFL & (crc >> 8));
        out[1] = (byte) (0xFFL & (crc));

        return out;
    }

}
