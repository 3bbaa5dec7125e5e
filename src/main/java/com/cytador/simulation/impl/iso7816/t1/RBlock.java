/*
 * Represents a T=1 receive-ready block, recognised by PCB bits 8 and 7 reading 1 and 0 (0x02 as a
 * two-bit field). parseRBlock checks this on byte 1 before wrapping, and the accessors decode the
 * sequence bit and the four-bit qualifier.
 */
package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Preconditions.check;

import com.cytador.utilities.BitUtils;
import com.cytador.utilities.HexStrings;

public class RBlock extends T1Block {

  /**
   * Values returned by getQualifier, taken from PCB bits 4 to 1.
   */
  public static final int ERROR_FREE = 0x00;
  public static final int EDC_PARITY_ERROR = 0x01;
  public static final int OTHER_ERRORS = 0x02;

  RBlock(byte[] blockContent) {
    super(blockContent);
  }

  static boolean isRBlock(int pcb) {
    return BitUtils.extractBitField(pcb, 8, 7) == 0x02;
  }

  static RBlock parseRBlock(byte[] blockContent) {
    check(
        isRBlock(blockContent[1] & 0xFF),
        "isRBlock(" + HexStrings.toHexString(blockContent) + ") returns false");
    return new RBlock(blockContent);
  }

  public int getSequenceNumber() {
    // Bit 5 alone, so only 0 or 1.
    return BitUtils.extractBitField(getPCB(), 5, 5);
  }

  public int getQualifier() {
    return BitUtils.extractBitField(getPCB(), 4, 1);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("R(");
    builder.append(getSequenceNumber());
    builder.append(")");
    int qualifier = getQualifier();
    if (qualifier != 0) {
      // Only a non-zero qualifier is appended, as the second character of its one-byte hex word.
      builder.append("[qualifier='" + HexStrings.toHexWord(qualifier, 1).charAt(1) + "']");
    }
    return builder.toString();
  }
}
