/*
 * Elementary file whose content is a list of DataItem records, addressed by one-based record
 * number and also exposed as a Group with zero-based item indexes. Adding or replacing a record
 * first applies the subclass's checkRecordLength, then sets the record's parent, stores it and
 * fires a notifier event. The read, update, write and append record methods share one pattern. If
 * this file is the current EF, it checks security and parameter ranges itself and does the work
 * through one of eight Usage helpers chosen by the usage value. If the SFI is valid, it hands the
 * call to the parent DF; otherwise it throws.
 */
package aspects.filesystem;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.data.DataItem;
import aspects.structure.util.DeniedOperationException;

import java.util.Vector;

public abstract class RecordOrientedFile extends ElementaryFile
    implements Group

{

  /**
   * While this flag is set, removeItem returns false instead of throwing; setRecord sets it only
   * around detaching a replaced record, so every other removal is denied.
   */
  protected boolean removeFlag = false;

  /**
   * Built lazily by getUsage; because the field is transient it is null again after
   * deserialization, and getUsage rebuilds it on first use.
   */
  private transient Usage[] usages;

  private Usage getUsage(int i) {
    if (usages == null) {
      usages = new Usage[]{
          new Usage0(this),
          new Usage1(this),
          new Usage2(this),
          new Usage3(this),
          new Usage4(this),
          new Usage5(this),
          new Usage6(this),
          new Usage7(this)
      };
    }
    // The usage must lie in 0 to 7; the read, update and write check methods reject other values
    // before a usage is fetched.
    return usages[i];
  }

  /**
   * Record number n is stored at vector index n - 1.
   */
  protected Vector records = new Vector();

  public static final byte DIRECTION_FIRST = 0x01;
  public static final byte DIRECTION_LAST = 0x02;
  public static final byte DIRECTION_NEXT = 0x03;
  public static final byte DIRECTION_PREV = 0x04;
  public static final byte DIRECTION_FORWARDS = 0x05;
  public static final byte DIRECTION_BACKWARDS = 0x06;
  public static final byte DIRECTION_NONE = 0x07;

  private static final byte[] directions = {
      DIRECTION_FIRST,
      DIRECTION_LAST,
      DIRECTION_NEXT,
      DIRECTION_PREV
  };

  public RecordOrientedFile(int fid) {
    super(fid);
  }

  public RecordOrientedFile(int fid, int sfi) {
    super(fid, sfi);
  }

  public RecordOrientedFile(int fid, boolean has_sfi) {
    super(fid, has_sfi);
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Items of a Group
  // --------------------------------------------------------------------------

  public abstract void addItem(int index, Item item)
      throws DeniedOperationException;


  public Item getItem(int index) {
    // Item index 0 maps to record 1.
    return getRecord(index + 1);
  }


  public FieldType[] getSupportedFieldsOfChildren() {
    FieldType[] f = {Item.PRIMARY, Item.SECONDARY};
    return f;
  }

  /**
   * Structural method for removing an Item from a RecordOrientedFile
   */

  public boolean removeItem(Item item)
      throws DeniedOperationException {

    if (removeFlag) {
      return false;
    } else {
      throw new DeniedOperationException("Can not remove item");
    }
  }

  public int size() {
    return getNumberOfRecords();
  }

  public int getNumberOfRecords() {
    return records.size();
  }

  public void addRecord(int index, DataItem record)
      throws DeniedOperationException {

    if (record == null) {
      throw new IllegalArgumentException("Record is null");
    }

    // A record rejected by the subclass length rule throws before the list or the notifier is
    // touched.
    checkRecordLength(record.length());

    record.setParentItem(this);
    // The index is a record number, so inserting at 1 puts the record at the front and inserting
    // at getNumberOfRecords() + 1 appends it.
    records.insertElementAt(record, index - 1);

    // Fire off notification for structural change
    acquireNotifier().fireItemInserted(this, record, index);

    // rename records for convention

    for (int i = index; i <= getNumberOfRecords(); i++) {
      // Records from the insertion point onward shift by one, so their names are rewritten;
      // inserting at 2 into three records renames records 2 to 4 as Record2, Record3 and Record4.
      DataItem d = (DataItem) getItem(i - 1);
      d.setName("Record" + i);
    }
  }

  void setRecordAt(int recordNumber, byte[] data) {
    DataItem record = getRecord(recordNumber);
    // The bytes are parsed into the existing item, so the same object stays in the list.
    record.parseByteArray(data);
  }

  void orRecordAt(int recordNumber, byte[] data) {
    DataItem record = getRecord(recordNumber);
    byte[] existingData = record.toByteArray();
    // Each data byte is ORed with the byte at the same position of the record's byte array; data
    // longer than that array runs past its end and throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < data.length; i++) {
      existingData[i] = (byte) (existingData[i] | data[i]);
    }
  }

  public String toString() {
    return super.toString();
  }

  // -------------------------------------------------------------------------
  // Methods dealing with RecordPointers and Absolute Indexes (Memory Positions)
  // -------------------------------------------------------------------------

  /**
   * return the record number related to the various
   * record pointers
   */
  int getRecordNumberFor(int creationIndex) {
    // Record numbers and creation numbers are the same here, so a pointer's stored creation number
    // is used directly as the record number.
    return creationIndex;
  }

  int getCreationRecordNumberFor(int recordNumber) {
    return recordNumber;
  }

  // --------------------------------------------------------------------------
  // Other methods
  // --------------------------------------------------------------------------

  public DataItem getRecord(int RecNum) {
    // RecNum runs from 1 to getNumberOfRecords(); any other value makes the Vector throw
    // ArrayIndexOutOfBoundsException.
    return ((DataItem) records.elementAt(RecNum - 1));
  }

  public DataItem setRecord(int index, DataItem record)
      throws DeniedOperationException {

    if (record == null) {
      throw new IllegalArgumentException("null record supplied");
    }

    checkRecordLength(record.length());

    // The old record is fetched before its slot is overwritten so that it can be detached and
    // returned.
    DataItem d = getRecord(index);

    record.setParentItem(this);
    records.setElementAt(record, index - 1);

    acquireNotifier().fireItemStructureChanged(this);

    // The flag brackets the detach so that removeItem accepts it instead of denying it.
    removeFlag = true;
    d.setParentItem(null);
    removeFlag = false;

    return d;
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Records
  // Checks whether a record of the given length may be stored in this file
  // --------------------------------------------------------------------------
  protected abstract void checkRecordLength
      (int length) throws DeniedOperationException;

  // --------------------------------------------------------------------------
  // Overridden Methods for checking updates
  // --------------------------------------------------------------------------

  void checkReadRecordImpl(int sfi, int recordNumber, int usage,
                           int length)
      throws ISOException, IllegalArgumentException {
    if (isCurrentEF(sfi)) {
      // Security is checked before the parameter ranges, so denied access is reported even when
      // the parameters are also invalid.
      checkSecurity();

      // P1 must be 0 to 255 and usage 0 to 7; the length may reach 256, one more than the update
      // and write checks allow.
      if (recordNumber < 0 || recordNumber > 255) {
        throw new IllegalArgumentException("Invalid P1");
      }
      if (usage < 0 || usage > 7) {
        throw new IllegalArgumentException("Invalid Usage");
      }
      if (length < 0 || length > 256) {
        throw new IllegalArgumentException("Invalid Length");
      }
    } else if (isValidSFI(sfi)) {
      // the EF is referenced by SFI; let the parent DF check it
      getParentDF().checkReadRecordImpl(sfi, recordNumber, usage,
          length);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  byte[] readRecordImpl(int sfi, int recordNumber, int usage,
                        int length)
      throws ISOException, IllegalArgumentException {
    // The check also performs the SFI delegation and security test, so any failure surfaces before
    // a record is read.
    checkReadRecordImpl(sfi, recordNumber, usage, length);

    if (isCurrentEF(sfi)) {
      byte[] responseData = getUsage(usage).readRecord(recordNumber);
      // A shorter requested length truncates the response: length 4 on a 10-byte record returns
      // its first 4 bytes, while a length at or above the record size returns the whole record.
      if (length < responseData.length) {
        byte[] shortenedResponse = new byte[length];
        System.arraycopy(responseData, 0, shortenedResponse, 0, length);
        return shortenedResponse;
      } else {
        return responseData;
      }
    } else if (isValidSFI(sfi)) {
      return getParentDF().readRecordImpl(sfi, recordNumber, usage, length);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  void checkUpdateRecordImpl(int sfi, int recordNumber, int usage,
                             int length)
      throws ISOException, IllegalArgumentException {

    if (isCurrentEF(sfi)) {
      checkSecurity();

      if (recordNumber < 0 || recordNumber > 255) {
        throw new IllegalArgumentException("Invalid P1");
      }
      if (usage < 0 || usage > 7) {
        throw new IllegalArgumentException("Invalid Usage");
      }
      // Usage values 5 to 7 pass the range check but are refused with status word 0x6B00.
      if (usage > 0x04) {
        // wrong P1/P2
        throw new ISOException((short) 0x6B00);
      }
      if (length < 0 || length > 255) {
        throw new IllegalArgumentException("Invalid Length");
      }
    } else if (isValidSFI(sfi)) {
      // the EF is referenced by SFI; let the parent DF check it
      getParentDF().checkUpdateRecordImpl(sfi, recordNumber, usage,
          length);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  void updateRecordImpl(int sfi, int recordNumber, int usage,
                        byte[] data)
      throws ISOException, IllegalArgumentException {

    // A null data array is treated as empty, so the length check sees 0.
    if (data == null)
      data = new byte[0];

    checkUpdateRecordImpl(sfi, recordNumber, usage, data.length);

    if (isCurrentEF(sfi)) {
      getUsage(usage).updateRecord(recordNumber, data);
    } else if (isValidSFI(sfi)) {
      getParentDF().updateRecordImpl(sfi, recordNumber, usage, data);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  void checkWriteRecordImpl(int sfi, int recordNumber, int usage,
                            int length)
      throws ISOException, IllegalArgumentException {

    if (isCurrentEF(sfi)) {
      checkSecurity();

      // Record number 0xFF passes the range test but is answered with status word 0x6B00.
      if (recordNumber < 0 || recordNumber > 0x00FF) {
        throw new IllegalArgumentException("Invalid P1");
      } else if (recordNumber == 0x00FF) {
        throw new ISOException((short) 0x6B00);
      }
      if (usage < 0 || usage > 7) {
        throw new IllegalArgumentException("Invalid Usage");
      }
      if (usage > 0x04) {
        throw new ISOException((short) 0x6B00);
      }
      if (length < 0 || length > 255) {
        throw new IllegalArgumentException("Invalid Length");
      }
    } else if (isValidSFI(sfi)) {
      // the EF is referenced by SFI; let the parent DF check it
      getParentDF().checkUpdateRecordImpl(sfi, recordNumber, usage,
          length);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  void writeRecordImpl(int sfi, int recordNumber, int usage,
                       byte[] data)
      throws ISOException, IllegalArgumentException {

    if (data == null) data = new byte[0];

    checkWriteRecordImpl(sfi, recordNumber, usage, data.length);

    if (isCurrentEF(sfi)) {
      getUsage(usage).writeRecord(recordNumber, data);
    } else if (isValidSFI(sfi)) {
      getParentDF().writeRecordImpl(sfi, recordNumber, usage, data);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  void checkAppendRecordImpl(int sfi, int length)
      throws ISOException {
    // For the current EF an append checks only security; record length rules apply later, when the
    // record is actually added.
    if (isCurrentEF(sfi)) {
      checkSecurity();
    } else if (isValidSFI(sfi)) {
      // the EF is referenced by SFI; let the parent DF check it
      getParentDF().checkAppendRecordImpl(sfi, length);
    } else {
      throw new IllegalArgumentException("Invalid SFI");
    }
  }

  abstract void appendRecordImpl(int sfi, byte[] data)
      throws ISOException;

  /**
   * Returns the actual record number according to the
   * search direction
   */
  int findRecord(byte direction, int recordNumber, int recordIdentifier)
      throws ISOException, IllegalArgumentException {
    // Forward search starts at recordNumber itself and runs to the last record; directions other
    // than forwards, backwards or none, or a search without a match, end with status word 0x6A83.
    if (DIRECTION_FORWARDS == direction) {
      int size = getNumberOfRecords();
      for (int i = recordNumber; i <= size; i++) {
        if (checkRecordIdentifier(i, recordIdentifier)) {
          return i;
        }
      }
    } else if (DIRECTION_BACKWARDS == direction) {
      int size = getNumberOfRecords();
      // Backward search runs from recordNumber down to record 1.
      for (int i = recordNumber; i >= 1; i--) {
        if (checkRecordIdentifier(i, recordIdentifier)) {
          return i;
        }
      }
    } else if (DIRECTION_NONE == direction) {
      // With no direction only recordNumber itself is tested, and only if that record exists.
      if (recordNumber >= 1 && recordNumber <= getNumberOfRecords()) {
        if (checkRecordIdentifier(recordNumber, recordIdentifier)) {
          return recordNumber;
        }
      }
    }
    // record not found
    throw new ISOException((short) 0x6A83);
  }

  private boolean checkRecordIdentifier(int recordNumber,
                                        int recordIdentifier)
  {
    // Identifier 0 matches every record, so a search with it returns the first record number it
    // tries.
    if (recordIdentifier == 0) return true;

    byte[] record = getRecord(recordNumber).toByteArray();

    // The first byte is compared unsigned, so a record starting with byte 0xC1 matches identifier
    // 0xC1 (193); an empty record never matches a nonzero identifier.
    return (record != null) && (record.length >= 1)
        && (0xFF & record[0]) == recordIdentifier;
  }

  // --------------------------------------------------------------------------
  // Record pointers
  // --------------------------------------------------------------------------

  /**
   * Creates a <code>RecordPointer</code> for this
   * <code>RecordOrientedFile</code>.
   *
   * @return RecordPointer
   */
  RecordPointer createRecordPointer() {
    return new RecordOrientedFileRecordPointer(this);
  }

}
