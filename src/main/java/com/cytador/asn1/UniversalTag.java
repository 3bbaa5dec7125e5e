/*
 * Models ASN.1 universal-class tag numbers as value objects. It has a fixed set of constants for
 * tags 0 to 30 and a factory that turns a type identifier into a tag when its class is UNIVERSAL.
 * Equality and hashing rest only on the tag number, so a freshly built tag equals the matching
 * constant, and isMatch relies on this to test an identifier against a constant. Identifiers of
 * any other class yield null rather than a tag.
 */
package com.cytador.asn1;

/**
 * Represents an identifier for a Universal ASN.1 Tag
 */
public class UniversalTag {
    /**
     * Constants are declared in order, so each one's tag number equals its position in this list,
     * from 0 through 30.
     */
    public static final UniversalTag EOC = new UniversalTag(0);
    public static final UniversalTag BOOLEAN = new UniversalTag(1);
    public static final UniversalTag INTEGER = new UniversalTag(2);
    public static final UniversalTag BIT_STRING = new UniversalTag(3);
    public static final UniversalTag OCTET_STRING = new UniversalTag(4);
    public static final UniversalTag NULL = new UniversalTag(5);
    public static final UniversalTag OBJECT_IDENTIFIER = new UniversalTag(6);
    public static final UniversalTag OBJECT_DESCRIPTOR = new UniversalTag(7);
    public static final UniversalTag EXTERNAL = new UniversalTag(8);
    public static final UniversalTag REAL = new UniversalTag(9);
    public static final UniversalTag ENUMERATED = new UniversalTag(10);
    public static final UniversalTag EMBEDDED = new UniversalTag(11);
    public static final UniversalTag UTF8_STRING = new UniversalTag(12);
    public static final UniversalTag RELATIVE_OID = new UniversalTag(13);
    public static final UniversalTag RESERVED_0x0E = new UniversalTag(14);
    public static final UniversalTag RESERVED_0x0F = new UniversalTag(15);
    public static final UniversalTag SEQUENCE_AND_SEQUENCE_OF = new UniversalTag(16);
    public static final UniversalTag SET_AND_SET_OF = new UniversalTag(17);
    public static final UniversalTag NUMERIC_STRING = new UniversalTag(18);
    public static final UniversalTag PRINTABLE_STRING = new UniversalTag(19);
    public static final UniversalTag T61STRING = new UniversalTag(20);
    public static final UniversalTag VIDEOTEXSTRING = new UniversalTag(21);
    public static final UniversalTag IA5STRING = new UniversalTag(22);
    public static final UniversalTag UTC_TIME = new UniversalTag(23);
    public static final UniversalTag GENERALIZED_TIME = new UniversalTag(24);
    public static final UniversalTag GRAPHIC_STRING = new UniversalTag(25);
    public static final UniversalTag VISIBLE_STRING = new UniversalTag(26);
    public static final UniversalTag GENERAL_STRING = new UniversalTag(27);
    public static final UniversalTag UNIVERSAL_STRING = new UniversalTag(28);
    public static final UniversalTag CHARACTER_STRING = new UniversalTag(29);
    public static final UniversalTag BMP_STRING = new UniversalTag(30);

    /**
     * The tag number is the only state, and both equality and hashing use it.
     */
    private final int value;

    private UniversalTag(int value) {
        this.value = value;
    }

    public int getTagNumber() {
        return value;
    }

    /**
     * Builds a tag from the identifier and compares the numbers. A non-universal identifier yields
     * null, so the result is false. For example, a universal identifier with tag number 2 matches
     * INTEGER.
     */
    public boolean isMatch(ASN1TypeIdentifier typeIdentifier) {
        return equals(getUniversalTag(typeIdentifier));
    }

    public static UniversalTag getUniversalTag(ASN1TypeIdentifier typeIdentifier) {
        if (!typeIdentifier.getASN1Class().equals(ASN1Class.UNIVERSAL)) {
            return null;
        }

        // Creates a new instance rather than returning a constant, so callers must compare with
        // equals, not ==. Tag numbers above 30 give a tag that has no named constant.
        return new UniversalTag(typeIdentifier.getTagNumber());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UniversalTag that = (UniversalTag) o;

        return value == that.value;
    }

    /**
     * Returning the tag number keeps hashCode consistent with equals, so a new instance and the
     * equal constant hash alike.
     */
    @Override
    public int hashCode() {
        return value;
    }
}
