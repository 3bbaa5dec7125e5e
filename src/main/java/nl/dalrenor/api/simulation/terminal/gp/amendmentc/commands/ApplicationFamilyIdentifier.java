/*
 * Holds one AFI byte and reads it as a family X and a sub-family Y. It offers family tests and a
 * text description built from the two parts. Equality and hashing depend on the stored byte alone.
 */
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Application Family Identifier: the high nibble (X) is the family, the low nibble (Y) the sub-family.
 */
public class ApplicationFamilyIdentifier {

  /**
   * Stored as a signed byte, so inputs 0x80 to 0xff become negative here, and hashCode returns
   * that negative number.
   */
  private final byte afi;

  public ApplicationFamilyIdentifier(int afi) {
    Preconditions.checkByteValue("afi", afi);
    this.afi = ByteUtils.toByte(afi);
  }

  public int getX() {
    return ByteUtils.getMSN(afi);
  }

  public int getY() {
    return ByteUtils.getLSN(afi);
  }

  public boolean isAllFamiliesAndSubFamilies() {
    return afi == 0;
  }

  public boolean isProprietarySubFamilyYOnly() {
    // The zero byte is excluded, so it counts as all families rather than as proprietary.
    return afi != 0 && getX() == 0;
  }

  public boolean isTransport() {
    // The family tests compare X alone, so any sub-family Y still passes.
    return getX() == 1;
  }

  public boolean isFinancial() {
    return getX() == 2;
  }

  public boolean isIdentification() {
    return getX() == 3;
  }

  public boolean isTelecommunication() {
    return getX() == 4;
  }

  public boolean isMedical() {
    return getX() == 5;
  }

  public boolean isMultimedia() {
    return getX() == 6;
  }

  public boolean isGaming() {
    return getX() == 7;
  }

  public boolean isDataStorage() {
    return getX() == 8;
  }

  /**
   * Returns a description of the Application Family Identifier.
   *
   * @return text describing the AFI
   */
  public String getDescription() {
    // Checked before the switch, so the zero byte gets its own text rather than falling into the X
    // = 0 case.
    if (afi == 0) {
      return "All families and sub-families";
    }
    String family;
    final int x = getX();
    switch (x) {
      case 0x0:
        family = "Proprietary sub-family Y only";
        break;
      case 0x1:
        family = "Transport";
        break;
      case 0x2:
        family = "Financial";
        break;
      case 0x3:
        family = "Identification";
        break;
      case 0x4:
        family = "Telecommunication";
        break;
      case 0x5:
        family = "Medical";
        break;
      case 0x6:
        family = "Multimedia";
        break;
      case 0x7:
        family = "Gaming";
        break;
      case 0x8:
        family = "Data Storage";
        break;
      default:
        // An X without a name is shown as a number: x = 9 gives "X = 9".
        family = "X = " + x;
    }
    final int y = getY();
    // With x = 2 and y = 1 the result is "Financial, Y = 1". With y = 0 it is just "Financial".
    if (y != 0) {
      return family + ", Y = " + y;
    }
    return family;
  }

  @Override
  public String toString() {
    return "Application Family {" + getDescription() + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Objects of other classes, subclasses included, are never equal, because getClass must match
    // exactly.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ApplicationFamilyIdentifier that = (ApplicationFamilyIdentifier) o;

    if (afi != that.afi) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return afi;
  }

}
