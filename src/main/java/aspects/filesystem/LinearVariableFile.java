/*
 * Linear record file in which each record may have its own length, from 1 to 65535 bytes. The
 * constructors set up the file and then give it its display name and image. When setRecordAt gives
 * a record new content of a different size, the record item is swapped for a new one that holds
 * the new bytes.
 */
package aspects.filesystem;

import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.util.DeniedOperationException;

public class LinearVariableFile extends LinearFile

{

  public LinearVariableFile(int fileID) {
    super(fileID);
    init(fileID);
  }

  public LinearVariableFile(int fileID, int sfi) {
    super(fileID, sfi);
    init(fileID);
  }

  public LinearVariableFile(int fileID, boolean has_sfi) {
    super(fileID, has_sfi);
    init(fileID);
  }

  private void init(int fileID) {
    setName(Integer.toHexString(fileID).toUpperCase() +
        " Linear Variable File");
    setImage(Item.DEFAULT_IMAGE,
        "com/cytador/iso7816/gui/filesystem/images/linearVariableFile.png");
  }

  // --------------------------------------------------------------------------
  // Methods dealing with Records
  // --------------------------------------------------------------------------
  public void addRecord(DataItem record) throws DeniedOperationException {
    super.addRecord(record);
  }

  public void addRecord(int position, DataItem record) {
    super.addRecord(position, record);
  }

  void setRecordAt(int recordNumber, byte[] data) {
    // The existing record is first parsed from the new bytes; if its length still differs from the
    // data, it is replaced by a ByteFieldDI of the data that keeps the old record's name.
    super.setRecordAt(recordNumber, data);

    DataItem record = getRecord(recordNumber);

    if (record.length() != data.length)
      setRecord(recordNumber,
          new ByteFieldDI(record.getName(), null, data));

  }

  protected void checkRecordLength(int length) {
    // Both bounds are inclusive: 1 and 65535 are accepted, while 0 and 65536 throw
    // DeniedOperationException.
    if (length > 0x0000FFFF || length < 0x00000001) {
      throw new DeniedOperationException(
          "Length of record is out of range 1 to 65535 bytes: " + length);
    }
  }

}
