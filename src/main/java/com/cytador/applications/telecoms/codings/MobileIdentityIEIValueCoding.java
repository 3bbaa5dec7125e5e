/*
 * Converts between the mobile identity IE bytes and a digit string. toString reads the type and
 * odd/even bits from the first byte, then unpacks BCD nibbles. toByteArray prepends a digit,
 * BCD-encodes the text through the inner helper, and ORs the configured type and odd/even values
 * into the first byte. Those two settings are mutable fields, defaulting to IMEISV and EVEN, and
 * must be set before encoding.
 */
package com.cytador.applications.telecoms.codings;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteCoding;

import com.cytador.utilities.EmptyArrays;

/**
 * Maps between the type and value and fields for the mobile identity IE.
 */
public class MobileIdentityIEIValueCoding implements ByteCoding {

  private static final long serialVersionUID = -8660309742665376176L;
  private final BCDCodingHelper bcdCoding;
  /**
   * Read only by toByteArray; toString takes the type from the bytes instead.
   */
  private MobileIdentityIEIValueCoding.TypeOfIdentity typeOfIdentity;
  private MobileIdentityIEIValueCoding.OddEvenIndication oddEvenIndication;

  public MobileIdentityIEIValueCoding() {
    this.typeOfIdentity = MobileIdentityIEIValueCoding.TypeOfIdentity.IMEISV;
    this.oddEvenIndication = MobileIdentityIEIValueCoding.OddEvenIndication.EVEN;
    this.bcdCoding = new BCDCodingHelper();
  }

  @Override
  public int numberOfLinesOfText(final byte[] value) {
    return 1;
  }

  @Override
  public String getLineOfText(final byte[] value, final int line) {
    // The whole value is a single line, so only index 0 is accepted.
    if (line != 0) {
      throw new IllegalArgumentException("The line number should be zero as there is only 1 line of text.");
    } else {
      return this.toString(value);
    }
  }

  @Override
  public String toString(final byte[] value) {
    if (value != null && value.length >= 1) {
      int length;
      int position;
      // The low three bits hold the type of identity; any value above 3 gives an empty string.
      int identity = value[0] & 7;
      if (identity > 3) {
        return "";
      }
      // Bit value 8, the ODD constant's value, means the last byte's high nibble also holds a
      // digit.
      boolean evenIndication = (value[0] & 8) == 8;
      // Capacity hint only: 3 bytes give 5, or 4 when the flag is clear.
      length = value.length * 2 - 1;
      if (!evenIndication) {
        --length;
      }
      final StringBuilder stringBuilder = new StringBuilder(length);
      position = this.bcdCoding.toUnsignedHelper(value[0]);
      // The first byte's high nibble is the first digit, and 15 is skipped as filler.
      identity = (position & 240) >> 4;
      if (identity != 15) {
        stringBuilder.append(this.bcdCoding.toCharHelper(identity));
      }
      // Middle bytes give their low nibble then their high nibble, so byte 0x21 yields the
      // character for 1, then for 2.
      for (identity = 1; identity < value.length - 1; ++identity) {
        position = this.bcdCoding.toUnsignedHelper(value[identity]);
        int n = position & 15;
        stringBuilder.append(this.bcdCoding.toCharHelper(n));
        n = (position & 240) >> 4;
        stringBuilder.append(this.bcdCoding.toCharHelper(n));
      }
      // A one-byte value stops after the first digit.
      if (value.length > 1) {
        position = this.bcdCoding.toUnsignedHelper(value[value.length - 1]);
        identity = position & 15;
        stringBuilder.append(this.bcdCoding.toCharHelper(identity));
        if (evenIndication) {
          identity = (position & 240) >> 4;
          stringBuilder.append(this.bcdCoding.toCharHelper(identity));
        }
      }
      return stringBuilder.toString();
    } else {
      return "";
    }
  }

  @Override
  public byte[] toByteArray(String value, final byte[] previousValue) throws Exception {
    if (value != null && value.length() != 0) {
      // Surrounding whitespace is allowed, and '|' also matches because it is inside the character
      // class.
      if (!value.matches("\\s*[0-9|*|#|C|E]+\\s*")) {
        return EmptyArrays.BYTE_ARRAY;
      } else {
        // The prepended '0' reserves a nibble for the type and odd/even bits ORed in below.
        value = '0'+value;
        final byte[] bcdBytes = this.bcdCoding.toByteArray(value, previousValue);
        // For example, IMSI(1) with ODD(8) gives 9.
        final int typeByte = this.typeOfIdentity.getValue() | this.oddEvenIndication.getValue();
        bcdBytes[0] |= typeByte;
        return bcdBytes;
      }
    } else {
      return EmptyArrays.BYTE_ARRAY;
    }
  }

  @Override
  public FieldEditor getByteEditor(final Field field) {
    return null;
  }

  public void setTypeOfIdentity(final TypeOfIdentity typeOfIdentity) {
    this.typeOfIdentity = typeOfIdentity;
  }

  public void setOddEvenIndication(final OddEvenIndication oddEvenIndication) {
    this.oddEvenIndication = oddEvenIndication;
  }

  public enum TypeOfIdentity {
    IMSI(1), IMEI(2), IMEISV(3);

    private final int value;

    private TypeOfIdentity(int value) {
      this.value = value;
    }

    int getValue() {
      return this.value;
    }
  }

  public enum OddEvenIndication {
    ODD(8), EVEN(0);

    private final int value;

    private OddEvenIndication(int value) {
      this.value = value;
    }

    int getValue() {
      return this.value;
    }
  }

  /**
   * An Hack to allow us access to the BCDCoding's methods to convert characters.
   */
  private class BCDCodingHelper extends BCDCoding {

    char toCharHelper(int i) {
      return toChar(i);
    }

    int toUnsignedHelper(int value) {
      return super.toUnsigned(value);
    }
  }
}
