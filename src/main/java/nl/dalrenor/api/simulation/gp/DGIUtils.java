/*
 * Splits a byte stream into DGI objects and builds the length field they use. parseBytes calls
 * createDGI repeatedly until the provider has no bytes left. DGI.toByteArray calls
 * calculateDGILength for the encoding direction.
 */
package nl.dalrenor.api.simulation.gp;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class DGIUtils {

    private DGIUtils() {
    }

    public static List<DGI> parseBytes(byte[] bytes) {
        Preconditions.checkForNull("Data", bytes);

        ByteProvider provider = new ByteProvider(bytes);
        List<DGI> dgiList = new ArrayList<DGI>();

        while (provider.availableByteCount() > 0) {
            dgiList.add(createDGI(provider));
        }

        return dgiList;
    }

    public static byte[] calculateDGILength(byte[] data) {
        Preconditions.checkForNull("Data", data);
        Preconditions.checkRange("Data length", data.length, 0x0000, 0xFFFF);

        byte[] len;

        // A length up to 0xFE fits in one byte. A longer length becomes 0xFF followed by a
        // big-endian two-byte length; for example, 300 bytes gives FF 01 2C.
        if (data.length > 0xFE) {
            len = new byte[3];
            len[0] = (byte) 0xFF;
            len[1] = (byte) ((data.length & 0xFF00) >> 8);
            len[2] = (byte) (data.length & 0x00FF);
        } else {
            len = new byte[1];
            len[0] = (byte) data.length;
        }

        return len;
    }

    private static DGI createDGI(ByteProvider byteProvider) {
        byte[] tag = byteProvider.consumeByte(2);
        byte[] length = byteProvider.consumeByte(1);

        // 0xFF announces a two-byte length
        if (length[0] == (byte) 0xFF) {
            length = byteProvider.consumeByte(2);
        }

        // Fails the check rather than reading past the end when the declared length is larger than
        // the bytes still available.
        Preconditions.check(ByteUtils.bytesToInt(length) <= byteProvider.availableByteCount(), "Length indicates " + ByteUtils.bytesToInt(length) + " bytes, but " + "only " + byteProvider.availableByteCount() + " bytes are available");

        byte[] value = byteProvider.consumeByte(ByteUtils.bytesToInt(length));

        return new DGI(ByteUtils.bytesToInt(tag), value);
    }
}
