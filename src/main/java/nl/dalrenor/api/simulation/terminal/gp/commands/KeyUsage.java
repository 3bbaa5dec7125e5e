/*
 * Models a single-byte key usage value: known combinations are shared constants with readable
 * names, getKeyUsage maps a byte to one of them or to a new instance described by its hex form,
 * and the is* methods each test one bit of the value. Instances compare and hash by value alone.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

public class KeyUsage {

  public static final KeyUsage CMAC = new KeyUsage(0x14, "C-MAC");
  public static final KeyUsage RMAC = new KeyUsage(0x24, "R-MAC");
  public static final KeyUsage CMAC_RMAC = new KeyUsage(0x34, "C-MAC + R-MAC");
  public static final KeyUsage CENC = new KeyUsage(0x18, "C-ENC");
  public static final KeyUsage RENC = new KeyUsage(0x28, "R-ENC");
  public static final KeyUsage CENC_RENC = new KeyUsage(0x38, "C-ENC + R-ENC");
  public static final KeyUsage CDEK = new KeyUsage(0x48, "C-DEK");
  public static final KeyUsage RDEK = new KeyUsage(0x88, "R-DEK");
  public static final KeyUsage CDEK_RDEK = new KeyUsage(0xC8, "C-DEK + R-DEK");
  public static final KeyUsage PK_SD_AUT = new KeyUsage(0x82, "PK_SD_AUT");
  public static final KeyUsage SK_SD_AUT = new KeyUsage(0x42, "SK_SD_AUT");
  public static final KeyUsage TOKEN = new KeyUsage(0x81, "Token");
  public static final KeyUsage RECEIPT = new KeyUsage(0x44, "Receipt");
  public static final KeyUsage DAP = new KeyUsage(0x84, "DAP");
  public static final KeyUsage PK_SD_AUT_TOKEN = new KeyUsage(0x83, "PK_SD_AUT + Token");
  public static final KeyUsage SK_SD_AUT_RECEIPT = new KeyUsage(0x43, "SK_SD_AUT + Receipt");
  public static final KeyUsage PK_SD_AUT_DAP = new KeyUsage(0x86, "PK_SD_AUT + DAP");
  public static final KeyUsage PK_SD_AUT_TOKEN_DAP = new KeyUsage(0x87, "PK_SD_AUT + Token + DAP");

  /**
   * The byte check runs before the switch, so the default branch only builds instances for valid
   * but unnamed bytes; each such call creates a new object, equal to any other with the same
   * value.
   */
  public static KeyUsage getKeyUsage(int value) {
    Preconditions.checkByteValue("value", value);
    switch (value) {
      case 0x14:
        return CMAC;
      case 0x24:
        return RMAC;
      case 0x34:
        return CMAC_RMAC;
      case 0x18:
        return CENC;
      case 0x28:
        return RENC;
      case 0x38:
        return CENC_RENC;
      case 0x48:
        return CDEK;
      case 0x88:
        return RDEK;
      case 0xC8:
        return CDEK_RDEK;
      case 0x82:
        return PK_SD_AUT;
      case 0x42:
        return SK_SD_AUT;
      case 0x81:
        return TOKEN;
      case 0x44:
        return RECEIPT;
      case 0x84:
        return DAP;
      case 0x83:
        return PK_SD_AUT_TOKEN;
      case 0x43:
        return SK_SD_AUT_RECEIPT;
      case 0x86:
        return PK_SD_AUT_DAP;
      case 0x87:
        return PK_SD_AUT_TOKEN_DAP;
      default:
        return new KeyUsage(value, HexStrings.toHexWord(value, 1));
    }
  }

  private final int value;
  private final String description;

  /**
   * Private, so instances come from the constants or from getKeyUsage, which range-checks first.
   */
  private KeyUsage(int value, String description) {
    this.value = value;
    this.description = description;
  }

  public int getValue() {
    return this.value;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Each is* method tests one bit, so a combined value answers several: CMAC_RMAC 0x34 is 0x20 +
   * 0x10 + 0x04, making isSecureMessagingInResponseFields, isSecureMessagingInCommandDataFields
   * and isCryptographicChecksum true, and PK_SD_AUT_TOKEN 0x83 is 0x80 + 0x02 + 0x01.
   */
  public boolean isVerification() {
    return ByteUtils.isBitSet(this.value, 0x80);
  }

  public boolean isComputation() {
    return ByteUtils.isBitSet(this.value, 0x40);
  }

  public boolean isSecureMessagingInResponseFields() {
    return ByteUtils.isBitSet(this.value, 0x20);
  }

  public boolean isSecureMessagingInCommandDataFields() {
    return ByteUtils.isBitSet(this.value, 0x10);
  }

  public boolean isConfidentiality() {
    return ByteUtils.isBitSet(this.value, 0x08);
  }

  public boolean isCryptographicChecksum() {
    return ByteUtils.isBitSet(this.value, 0x04);
  }

  public boolean isDigitalSignature() {
    return ByteUtils.isBitSet(this.value, 0x02);
  }

  public boolean isCryptographicAuthorization() {
    return ByteUtils.isBitSet(this.value, 0x01);
  }

  @Override
  public String toString() {
    return this.description;
  }

  /**
   * Equality ignores the description, so a getKeyUsage result for an unnamed byte equals any other
   * instance built from the same byte.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if ((o == null) || (getClass() != o.getClass()))
      return false;

    KeyUsage keyUsage = (KeyUsage) o;

    if (this.value != keyUsage.value)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashing by value matches equals.
    return this.value;
  }
}
