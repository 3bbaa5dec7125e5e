/*
 * Linear record file whose records all share one length between 1 and 255, fixed at construction.
 * Each constructor lets the superclass set up the file ID and SFI and then calls init. init
 * validates and stores the length and sets the display name and image. The stored length is
 * enforced when records are added or replaced through checkRecordLength, and when an update
 * command addresses this file as the current EF.
 */
package aspects.filesystem;

import aspects.structure.Item;
import aspects.structure.data.ByteDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.DeniedOperationException;

public class LinearFixedFile extends LinearFile

{

  /**
   * Holds the fixed record length as a one-byte data item with decimal coding; getRecordLength
   * reads it back through its byte array.
   */
  private ByteDI recordLength = new ByteDI("Record Length",
      NumericCoding.DECIMAL);

  public LinearFixedFile(int fileID, int recordLength) {
    super(fileID);
    init(fileID, recordLength);
  }

  public LinearFixedFile(int fileID, int sfi, int recordLength) {
    super(fileID, sfi);
    init(fileID, recordLength);
  }

  public LinearFixedFile(int fileID, boolean has_sfi, int recordLength) {
    super(fileID, has_sfi);
    init(fileID, recordLength);
  }

  private void init(int fileID, int recordLength) {
    // Lengths outside 1 to 255 fail construction with IllegalArgumentException; for example, both
    // 0 and 256 are rejected.
    if (recordLength >= 0x01 && recordLength <= 0x00FF) {
      this.recordLength.setValue((byte) recordLength);
      setImage(Item.DEFAULT_IMAGE,
          "com/cytador/iso7816/gui/filesystem/images/linearFixedFile.png");
      // A file ID of 0x6F3A gives the name "6F3A Linear Fixed File".
      setName(Integer.toHexString(fileID).toUpperCase() +
          " Linear Fixed File");
    } else {
      throw new IllegalArgumentException("Record length is out of range 1 to " +
          "255:" + " " + recordLength);
    }
  }

  /**
   * Returns the LinearFixed file's record length
   */
  public int getRecordLength() {
    return Conversions.toInt((this.recordLength.toByteArray()));
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Records
  // --------------------------------------------------------------------------

  /**
   * Overrides RecordOrientedFile method
   */
  protected void checkRecordLength(int length) throws DeniedOperationException {
    // Each added or replaced record must match the length exactly; with a record length of 10, a
    // 9-byte record is refused.
    if (length != getRecordLength())
      throw new DeniedOperationException(
          "Length of the record is not valid");
  }

  // --------------------------------------------------------------------------
  // Overridden Methods for Updating
  // --------------------------------------------------------------------------

  void checkUpdateRecordImpl(int sfi, int recordNumber, int usage, int length)
      throws ISOException {
    // The general SFI, P1, usage and length checks run first, and an SFI reference is delegated to
    // the parent DF there.
    super.checkUpdateRecordImpl(sfi, recordNumber, usage, length);

    if (isCurrentEF(sfi)) {
      // The data length is compared only when this file is the current EF; a mismatch is answered
      // with status word 0x6700.
      if (length != getRecordLength()) {
        // wrong length
        throw new ISOException((short) 0x6700);
      }
    }
  }

  public String toString() {
    return super.toString() + " Max Record Length : " + this.recordLength;
  }

}
