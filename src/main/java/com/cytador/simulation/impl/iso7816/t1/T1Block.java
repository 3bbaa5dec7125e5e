/*
 * Holds one ISO 7816-3 T=1 block split into NAD, PCB, INF and LRC, and sorts raw bytes into I-, R-
 * or S-blocks or an InvalidT1Block. Every constructor runs validateBlockContent first.
 * parseT1BlockImpl picks a subclass from the PCB only after checking NAD, LEN and LRC. The with
 * and asValid methods rebuild the bytes from the fields, alter them and return a new block.
 */
package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkRange;

import com.cytador.specifications.iso78163.T1LRC;
import com.cytador.util.Bytes;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

public abstract class T1Block {

  private int nad;
  private int pcb;
  private byte[] inf;
  /**
   * The LRC as received, not recomputed, so a block can carry a wrong one.
   */
  private int lrc;

  T1Block(byte[] blockContent) {
    validateBlockContent(blockContent);
    this.nad = blockContent[0] & 0xFF;
    this.pcb = blockContent[1] & 0xFF;
    int len = blockContent[2] & 0xFF;
    // INF is the len bytes after the three header bytes, and the LRC is the next byte;
    // validateBlockContent has already proved the array has exactly that length.
    this.inf = Arrays.copyOfRange(blockContent, 3, 3 + len);
    this.lrc = blockContent[3 + len] & 0xFF;
  }

  static T1Block parseT1BlockImpl(byte[] blockContent) {
    boolean allowInvalidNADorLEN = false;
    return parseT1BlockImpl(blockContent, allowInvalidNADorLEN);
  }

  private static T1Block parseT1BlockImpl(
      byte[] blockContent,
      boolean allowInvalidNADorLEN) {
    validateBlockContent(blockContent);
    int nad = blockContent[0] & 0xFF;
    int pcb = blockContent[1] & 0xFF;
    int len = blockContent[2] & 0xFF;
    byte[] inf = Arrays.copyOfRange(blockContent, 3, 3 + len);
    int lrc = blockContent[3 + len] & 0xFF;
    int validLRC = calculateLRC(nad, pcb, inf);
    // A typed block needs NAD 0, LEN below 255 and a matching LRC, unless the flag waives the NAD
    // and LEN rules. E.g. 00 00 00 with a correct LRC is an I-block, while the same bytes with NAD
    // 01 become an InvalidT1Block.
    if ((allowInvalidNADorLEN || (nad == 0 && len != 255)) && lrc == validLRC) {
      if (IBlock.isIBlock(pcb)) {
        return IBlock.parseIBlock(blockContent);
      } else if (RBlock.isRBlock(pcb)) {
        return RBlock.parseRBlock(blockContent);
      } else {
        return SBlock.parseSBlock(blockContent);
      }
    } else {
      return new InvalidT1Block(blockContent);
    }
  }

  private static void validateBlockContent(byte[] blockContent) {
    checkForNull("blockContent", blockContent);
    // The length ranges from 4 (empty INF) to 259 (LEN 255) and must equal 3 + LEN + 1.
    checkRange("blockContent.length", blockContent.length, 4, 259);
    check(
        blockContent.length == (3 + (blockContent[2] & 0xFF) + 1),
        "Invalid block content [" + HexStrings.toHexString(blockContent) + "]");
  }

  static byte[] createBlockContent(int pcb, byte[] inf) {
    int nad = 0;
    return Bytes.concatenate(
        Bytes.bytes(nad),
        Bytes.bytes(pcb),
        Bytes.bytes(inf.length),
        inf,
        Bytes.bytes(calculateLRC(nad, pcb, inf)));
  }

  public int getNAD() {
    return nad;
  }

  public int getPCB() {
    return pcb;
  }

  public int getLEN() {
    return inf.length;
  }

  public byte[] getINF() {
    return inf.clone();
  }

  public int getLRC() {
    return lrc;
  }

  public boolean isLRCValid() {
    return getValidLRC() == (getLRC() & 0xFF);
  }

  public byte[] toByteArray() {
    return Bytes.concatenate(
        Bytes.bytes(nad),
        Bytes.bytes(pcb),
        Bytes.bytes(inf.length),
        inf,
        Bytes.bytes(lrc));
  }

  /**
   * Returns an invalid T-block that has the same content as this one except for an LRC that
   * differs from the valid one.
   *
   * @return the block with an invalid LRC
   */
  public T1Block withInvalidLRC() {
    byte[] blockContent = toByteArray();
    // Flipping the low bit of the correct LRC guarantees a mismatch. The result is wrapped
    // directly, so it cannot be reclassified as a typed block.
    blockContent[blockContent.length - 1] = (byte)(getValidLRC() ^ 0x01);
    return new InvalidT1Block(blockContent);
  }

  public T1Block withNAD(int nad) {
    checkRange("nad", nad, 0, 255);
    byte[] bytes = toByteArray();
    int originalNAD = bytes[0] & 0xFF;
    bytes[0] = (byte)nad;
    // XORing out the old NAD and in the new one keeps the LRC exactly as correct or as wrong as
    // before.
    bytes[bytes.length - 1] = (byte)(((bytes[bytes.length - 1] & 0xFF) ^ originalNAD) ^ nad);
    return T1Blocks.parseT1Block(bytes);
  }

  public T1Block asValidBlock() {
    byte[] originalBlockContent = toByteArray();
    byte[] blockContentWithoutLRC = Arrays.copyOfRange(originalBlockContent, 0, originalBlockContent.length-1);
    int correctLRC = calculateLRC(getNAD(), getPCB(), getINF());
    byte[] newBlockContent = Bytes.concatenate(blockContentWithoutLRC, Bytes.bytes(correctLRC));
    // Passing true lets a block with non-zero NAD or LEN 255 still become a typed block once its
    // LRC is fixed.
    return parseT1BlockImpl(newBlockContent, true);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Classes must match, so an InvalidT1Block never equals an I-, R- or S-block with the same
    // bytes.
    if (o == null || getClass() != o.getClass()) return false;

    T1Block t1Block = (T1Block)o;

    if (lrc != t1Block.lrc) return false;
    if (nad != t1Block.nad) return false;
    if (pcb != t1Block.pcb) return false;
    if (!Arrays.equals(inf,  t1Block.inf)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = nad;
    result = 31 * result + pcb;
    result = 31 * result + Arrays.hashCode(inf);
    result = 31 * result + lrc;
    return result;
  }

  @Override
  public String toString() {
    return new ToStringSupport("Raw T=1 Block")
        .addField("NAD", HexStrings.toHexWord(nad, 1))
        .addField("PCB", HexStrings.toHexWord(pcb, 1))
        .addField("INF", HexStrings.toHexString(inf))
        .addField("LRC", HexStrings.toHexWord(lrc, 1) + (getValidLRC() == lrc ? "" : "[invalid]"))
        .getDescription();
  }

  private int getValidLRC() {
    return calculateLRC(nad, pcb, inf);
  }

  static int calculateLRC(int nad, int pcb, byte[] inf) {
    return T1LRC.calculateLRC(nad, pcb, inf);
  }

  /**
   * Holds bytes that failed the NAD, LEN or LRC checks, or the output of withInvalidLRC.
   */
  private static class InvalidT1Block extends T1Block {

    InvalidT1Block(byte[] blockContent) {
      super(blockContent);
    }
  }
}
