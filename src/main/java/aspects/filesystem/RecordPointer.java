package aspects.filesystem;

import java.io.Serializable;

/**
 * A record pointer that points to no valid record.
 * This class has the methods of a RecordOrientedFileRecordPointer
 * but can be used without any checking of the actual filetype.
 */
public class RecordPointer implements Serializable {
  /**
   * Do not invoke constructor
   */
  RecordPointer() {
  }

  public int current() throws ISOException {
    throw new ISOException((short) 0x6A83);
  }

  public int first() throws ISOException {
    throw new ISOException((short) 0x6A83);
  }

  public int last() throws ISOException {
    throw new ISOException((short) 0x6A83);
  }

  public int next() throws ISOException {
    throw new ISOException((short) 0x6A83);
  }

  public int previous() throws ISOException {
    throw new ISOException((short) 0x6A83);
  }

  public void setRecordPointer(int recordNumber)
      throws IllegalArgumentException {
    throw new IllegalArgumentException("invalid record number");
  }

  // Sets the pointer to the "undetermined" position
  public void reset() {
    // Since setRecordPointer always throws here, the pointer simply stays undetermined.
    try {
      setRecordPointer(0);
    } catch (IllegalArgumentException e) {
      // no records: nothing to move
    }
  }

  public boolean hasCurrentRecord() {
    return false;
  }

  public String toString() {
    return "No valid record pointer";
  }

}
