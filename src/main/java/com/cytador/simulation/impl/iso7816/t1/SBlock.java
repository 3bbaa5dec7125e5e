/*
 * Represents a T=1 supervisory block, recognised by PCB bits 8 and 7 both set, and supports the
 * request/response exchange. getType reads PCB bits 6 to 1, so the response bit is part of the
 * type. createResponse derives the answer to a request, and checkResponseMatches tells whether a
 * received block answers it; both first check that this block is a request.
 */
package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.BitUtils.bitField;
import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkState;

import com.cytador.utilities.BitFieldBuilder;
import com.cytador.utilities.BitUtils;
import com.cytador.utilities.HexStrings;

import java.util.Arrays;

public class SBlock extends T1Block {

  /**
   * Values of getType: each response differs from its request only in bit 6 (0x20).
   */
  public static final int RESYNCH_REQUEST = 0x00;
  public static final int RESYNCH_RESPONSE = 0x20;
  public static final int IFS_REQUEST = 0x01;
  public static final int IFS_RESPONSE = 0x21;
  public static final int ABORT_REQUEST = 0x02;
  public static final int ABORT_RESPONSE = 0x22;
  public static final int WTX_REQUEST = 0x03;
  public static final int WTX_RESPONSE = 0x23;

  SBlock(byte[] blockContent) {
    super(blockContent);
  }

  static boolean isSBlock(int pcb) {
    return BitUtils.extractBitField(pcb, 8, 7) == bitField(1, 1);
  }

  static SBlock parseSBlock(byte[] blockContent) {
    check(
        isSBlock(blockContent[1] & 0xFF),
        "isSBlock(" + HexStrings.toHexString(blockContent) + ") returns false");
    return new SBlock(blockContent);
  }

  public boolean isRequest() {
    return BitUtils.extractBitField(getPCB(), 6, 6) == 0;
  }

  public boolean isResponse() {
    return !isRequest();
  }

  public int getType() {
    return BitUtils.extractBitField(getPCB(), 6, 1);
  }

  public int getOneByteINF() {
    // Throws unless LEN is exactly 1; the byte is returned unsigned, 0 to 255.
    checkState(getLEN() == 1, "INF is not a one-byte value");
    return getINF()[0] & 0xFF;
  }

  public SBlock createResponse() {
    // A request has bit 6 clear, so the OR below flips it and the XOR of the LRC with 0x20 matches
    // that change under the XOR-based LRC of ISO 7816-3.
    check(isRequest(), "S-block is not request (" + toString() + ")");
    byte[] blockContent = toByteArray();
    blockContent[1] |= 0x20; // response bit
    blockContent[blockContent.length - 1] ^= 0x20; // keep LRC consistent with the changed PCB
    return parseSBlock(blockContent);
  }

  public boolean checkResponseMatches(T1Block responseBlock) {
    check(isRequest(), "S-block is not request (" + toString() + ")");
    // Invalid blocks and I- or R-blocks never answer a request.
    if (!(responseBlock instanceof SBlock)) {
      return false;
    }
    if (!((SBlock) responseBlock).isResponse()) {
      return false;
    }
    // The LRC is dropped because it differs whenever the PCBs do. Bit 6 is cleared in both copies,
    // so NAD, the remaining type bits, LEN and INF decide the result; e.g. IFS request C1 and IFS
    // response E1 both become C1.
    byte[] thisBytes = toByteArrayExceptLRC(this);
    nullifyPCBByte6(thisBytes);
    byte[] thatBytes = toByteArrayExceptLRC(responseBlock);
    nullifyPCBByte6(thatBytes);
    return Arrays.equals(thisBytes, thatBytes);
  }

  /**
   * Clears the response bit (bit 6, 0x20) of the PCB at index 1, in place.
   */
  private static void nullifyPCBByte6(byte[] thisBytes) {
    thisBytes[1] = (byte) new BitFieldBuilder(thisBytes[1] & 0xFF).fieldBits(6, 6, 0).getValue();
  }

  private static byte[] toByteArrayExceptLRC(T1Block t1Block) {
    byte[] fullBytes = t1Block.toByteArray();
    return Arrays.copyOfRange(fullBytes, 0, fullBytes.length - 1);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("S(");
    // Requests and responses hit separate cases; any other six-bit value prints as unknown with
    // its hex value.
    switch (getType()) {
      case RESYNCH_REQUEST:
        builder.append("RESYNCH request");
        break;
      case RESYNCH_RESPONSE:
        builder.append("RESYNCH response");
        break;
      case IFS_REQUEST:
        builder.append("IFS request");
        break;
      case IFS_RESPONSE:
        builder.append("IFS response");
        break;
      case ABORT_REQUEST:
        builder.append("ABORT request");
        break;
      case ABORT_RESPONSE:
        builder.append("ABORT response");
        break;
      case WTX_REQUEST:
        builder.append("WTX request");
        break;
      case WTX_RESPONSE:
        builder.append("WTX response");
        break;
      default:
        builder.append("unknown (");
        builder.append(HexStrings.toHexWord(getType(), 1));
        builder.append(")");
    }
    builder.append(")");
    byte[] inf = getINF();
    if (inf.length > 0) {
      builder.append(" [" + HexStrings.toHexString(inf) + "]");
    }
    return builder.toString();
  }
}
