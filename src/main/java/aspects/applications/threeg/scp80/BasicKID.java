/*
 * Holds one KID byte as an unsigned int without reading any meaning into its high four bits, and
 * gives it back both as that int and as a one-byte array; equality and hash code depend only on
 * that value.
 */
package aspects.applications.threeg.scp80;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

/**
 * A KID that does not use semantics for the high quartet.
 */
public class BasicKID implements KID {
    private final int byteValue;

    public BasicKID(final int byteValue) {
        Preconditions.checkRange("byteValue", byteValue, 0, 255);
        this.byteValue = byteValue;
    }

    @Override
    public int getKid() {
        return byteValue;
    }

    @Override
    public byte[] toByteArray() {
        return Bytes.bytes(new int[]{byteValue});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final BasicKID basicKID = (BasicKID) o;

        if (byteValue != basicKID.byteValue)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The value itself serves as a hash that agrees with equals.
        return byteValue;
    }
}
