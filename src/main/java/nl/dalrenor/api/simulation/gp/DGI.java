/*
 * Holds one tagged data element with a two-byte tag and at most 0xFFFF value bytes. It serialises
 * the element as the big-endian tag, then the length field from DGIUtils, then the value.
 */
package nl.dalrenor.api.simulation.gp;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

public final class DGI {

    private final int tag;
    private final byte[] data;

    public DGI(int tag, byte[] data) {
        Preconditions.checkRange("Tag", tag, 0x0000, 0xFFFF);
        Preconditions.checkForNull("Data", data);
        Preconditions.checkRange("Data length", data.length, 0x0000, 0xFFFF);

        this.tag = tag;
        // The array is cloned here and in getValue, so later changes to the caller's array or to a
        // returned array leave the stored bytes unchanged.
        this.data = data.clone();
    }

    public int getTag() {
        return this.tag;
    }

    public byte[] getLength() {
        return DGIUtils.calculateDGILength(this.data);
    }

    public byte[] getValue() {
        return this.data.clone();
    }

    public byte[] toByteArray() {
        return Bytes.concatenate(
            Bytes.bytes((this.tag & 0xFF00) >> 8),
            Bytes.bytes(this.tag & 0x00FF),
            DGIUtils.calculateDGILength(this.data),
            this.data
        );
    }
}
