package nl.dalrenor.api.simulation.tlv;

/**
 * ITU-T X.690 or ISO 8825 Basic Encoding Rules (BER) TLV class definition.
 * A TLV has a tag, length and value. An object implementing this interface represents and element of such a type.
 */
public interface TLV {
    /**
     * Tag bytes packed into an int, as written out before the length.
     */
    int getTag();

    boolean isConstructed();

    /**
     * Encoded length field bytes, not the value's byte count.
     */
    byte[] getLength();

    byte[] getValue();

    byte[] toByteArray();
}
