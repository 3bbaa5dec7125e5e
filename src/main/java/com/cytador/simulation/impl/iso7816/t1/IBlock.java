/*
 * Represents a T=1 information block. isIBlock classifies a PCB by bit 8 being clear, parseIBlock
 * checks this on byte 1 of the raw block before wrapping it, and the accessors decode the sequence
 * and chaining bits from the PCB held by T1Block.
 */
package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Preconditions.check;

import com.cytador.utilities.BitUtils;
import com.cytador.utilities.HexStrings;

public class IBlock extends T1Block {

  IBlock(byte[] blockContent) {
    super(blockContent);
  }

  static boolean isIBlock(int pcb) {
    return BitUtils.extractBitField(pcb, 8, 8) == 0;
  }

  static IBlock parseIBlock(byte[] blockContent) {
    check(
        isIBlock(blockContent[1] & 0xFF),
        "isIBlock(" + HexStrings.toHexString(blockContent) + ") returns false");
    return new IBlock(blockContent);
  }

  public int getSequenceNumber() {
    // PCB bit 7 alone, so the result is only 0 or 1.
    return BitUtils.extractBitField(getPCB(), 7, 7);
  }

  public boolean isChaining() {
    // A set bit 6 marks that more chained blocks follow.
    return BitUtils.extractBitField(getPCB(), 6, 6) == 1;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("I(");
    builder.append(getSequenceNumber());
    builder.append(",");
    builder.append(isChaining() ? 1 : 0);
    builder.append(")");
    builder.append("[");
    builder.append(HexStrings.toHexString(getINF()));
    builder.append("]");
    return builder.toString();
  }
}
