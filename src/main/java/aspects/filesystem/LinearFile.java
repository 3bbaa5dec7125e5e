/*
 * Base for linear record files, whose records keep the order in which they were inserted and are
 * numbered from 1. addRecord without an index appends after the last record, and addItem maps the
 * zero-based Group index to a one-based record number. appendRecordImpl turns raw command bytes
 * into a new ByteFieldDI record once the append has been checked, or hands the call to the parent
 * DF when the file is addressed by SFI.
 */
package aspects.filesystem;

import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.util.DeniedOperationException;

public abstract class LinearFile extends RecordOrientedFile

{
  public LinearFile(int fileID) {
    super(fileID);
  }

  public LinearFile(int fileID, int sfi) {
    super(fileID, sfi);
  }

  public LinearFile(int fileID, boolean hasSfi) {
    super(fileID, hasSfi);
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Records
  // --------------------------------------------------------------------------
  public void addRecord(DataItem record) throws DeniedOperationException {
    // With three records the new one gets number 4, which places it at the end.
    int index = getNumberOfRecords() + 1;
    super.addRecord(index, record);
  }

  public void addRecord(int index, DataItem record)
      throws DeniedOperationException {
    super.addRecord(index, record);
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Items of Groups superclass of ElementaryFile
  // --------------------------------------------------------------------------

  public void addItem(int index, Item item) throws DeniedOperationException {
    if (item == null) {
      throw new IllegalArgumentException("null Item supplied");
    }

    if (item instanceof DataItem) {
      // Group indexes start at 0 while record numbers start at 1, so item index 0 becomes record
      // 1.
      addRecord(index + 1, (DataItem) item);
    } else {
      throw new DeniedOperationException(
          "Only DataItems can be added to a LinearFile");
    }
  }


  // --------------------------------------------------------------------------
  // Overridden Methods for Updating
  // --------------------------------------------------------------------------

  void appendRecordImpl(int sfi, byte[] data) throws ISOException {
    // A valid SFI means the EF was addressed indirectly, so the parent DF resolves the file and
    // performs the append.
    if (isValidSFI(sfi)) {
      // the EF is referenced by SFI; the parent DF appends to it
      getParentDF().appendRecordImpl(sfi, data);
      return;
    }
    // Security and SFI checks must pass before the record is added; if one fails, the ISOException
    // leaves the records unchanged.
    checkAppendRecordImpl(sfi, data.length);
    addRecord(new ByteFieldDI(data));
  }

}
