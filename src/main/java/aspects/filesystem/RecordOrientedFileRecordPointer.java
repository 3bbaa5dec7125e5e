/*
 * Tracks a current record position within one RecordOrientedFile and answers current, first, last,
 * next and previous queries with one-based record numbers. The position is stored as a creation
 * number and mapped through the file's getRecordNumberFor on every read. The value 0 stands for
 * the undetermined position, which is both the initial value and the one that reset sets. Each
 * query checks against the file's record count at call time and throws ISOException 0x6A83 when no
 * such record exists.
 */
package aspects.filesystem;

/**
 * A record pointer into a <code>RecordOrientedFile</code>.
 */
public class RecordOrientedFileRecordPointer extends RecordPointer

{

  // Does not use the ISO numbering of the Record, but the creation numbering
  // of the file
  private int recordNumberByCreation;
  /**
   * The file whose record count and numbering every query consults.
   */
  RecordOrientedFile file;

  RecordOrientedFileRecordPointer(RecordOrientedFile file) {
    this.file = file;
  }


  public String toString() {
    return new Integer(recordNumberByCreation).toString();
  }

  int getRecordNumber() {
    return file.getRecordNumberFor(recordNumberByCreation);
  }

  public int current() throws ISOException {
    // Position 0, or a position beyond the end after the file has shrunk, has no current record.
    if (getRecordNumber() > 0
        && getRecordNumber() <= file.getNumberOfRecords()) {
      return getRecordNumber();
    }
    throw new ISOException((short) 0x6A83);
  }

  public int first() throws ISOException {
    if (file.getNumberOfRecords() >= 1) {
      // first and last ignore the pointer's position and depend only on whether the file has any
      // records.
      return 1;
    }
    throw new ISOException((short) 0x6A83);
  }

  public int last() throws ISOException {
    int numberOfRecords = file.getNumberOfRecords();
    if (numberOfRecords >= 1) {
      return numberOfRecords;
    }
    throw new ISOException((short) 0x6A83);
  }

  public int next() throws ISOException {
    // From the undetermined position 0, next returns record 1; from the last record it throws.
    if (getRecordNumber() >= 0
        && getRecordNumber() < file.getNumberOfRecords()) {
      return getRecordNumber() + 1;
    }
    throw new ISOException((short) 0x6A83);
  }

  public int previous() throws ISOException {
    if (getRecordNumber() > 1
        && getRecordNumber() <= file.getNumberOfRecords()) {
      return getRecordNumber() - 1;
    } else if (getRecordNumber() == 0 && file.getNumberOfRecords() >= 1) {
      return file.getNumberOfRecords();
    }
    throw new ISOException((short) 0x6A83);
  }

  public void setRecordPointer(int recordNumber)
      throws IllegalArgumentException {
    int newRecordNumberByCreation
        = file.getCreationRecordNumberFor(recordNumber);

    // 0 is accepted as the undetermined position; with three records, values 0 to 3 are stored and
    // 4 throws.
    if (newRecordNumberByCreation >= 0
        && newRecordNumberByCreation <= file.getNumberOfRecords()) {
      recordNumberByCreation = newRecordNumberByCreation;
    } else
      throw new IllegalArgumentException("invalid record number");
  }

  // Sets the pointer to the "undetermined" position
  public void reset() {
    setRecordPointer(0);
  }

  public boolean hasCurrentRecord() {
    if (getRecordNumber() > 0
        && getRecordNumber() <= file.getNumberOfRecords()) {
      return true;
    }
    return false;
  }


}
