package aspects.applications.threeg.scp80;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Utility Functions related to the 5 octet Counter bytes used by SCP80 Packet Security.
 */
public class CounterUtils {

    /**
     * Generate value from System time with a similar order than SPI Counter, i.e. most significant
     * first.
     */
    public static byte[] createTimeBasedCounter() {
        // Keeps the low five bytes of the millisecond time, big endian. toByteArray may return
        // fewer than five bytes, so the length depends on Bytes.tail.
        return Bytes.tail(BigInteger.valueOf(System.currentTimeMillis()).toByteArray(), 5);
    }

    /**
     * Adds one to a five byte big-endian counter and returns a new array; the input is left
     * unchanged.
     */
    public static byte[] increment(byte[] counter) {
        Preconditions.checkByteArrayLength("counter", counter, 5);
        // check if overflow possible
        if (Arrays.equals(counter, Bytes.bytes("FF FF FF FF FF")))
            throw new IllegalArgumentException("Counter is already at maximum value.");

        // start with last byte
        byte[] incremented = counter.clone();
        // Carry runs from the last byte toward the first. For example, 00 00 00 00 FF becomes 00
        // 00 00 01 00.
        for (int i = 4 ; i >= 0 ; i--) {
            int next = Bytes.toInt(incremented[i]);
            if (next < 255) {
                incremented[i] = Bytes.toByte(next + 1);
                break;
            }
            else {
                incremented[i] = 0;
            }
        }

        return incremented;
    }
}
