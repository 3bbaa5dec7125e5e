package aspects.applications.gsm.elements;

import aspects.applications.iso7816.elements.SelectEFResponseData;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;

/**
 * Views the GSM 11.11 response to a select of an EF: the seven common bytes of
 * GSMSelectResponseData, then the INCREASE byte, three access condition bytes, the file status,
 * the length of the following data, the structure of the EF, the record length and any RFU bytes
 * (the layout of GSM_EF_FCI on the simulated card).
 */
public class GSMSelectEFResponseData extends GSMSelectResponseData implements SelectEFResponseData
{
  static final long serialVersionUID = 4630218573316042371L;

  /**
   * Values of the structure byte. No constant is 0x02, so for that byte all four is...File methods
   * return false.
   */
  public static final byte TRANSPARENT_FILE = 0x00;
  public static final byte LINEAR_FIXED_FILE = 0x01;
  public static final byte CYCLIC_FILE = 0x03;

  private static final String FILE_STATUS_STR = "File Status : ";
  private static final String STRUCTURE_STR = "Structure of EF : ";
  private static final String RECORD_LEN_STR = "Length of a Record : ";

  /**
   * Built once and shared by every instance.
   */
  private static SelectEFResponseDataTemplate template =
        new SelectEFResponseDataTemplate();


  /**
   * Holds no items until a response is parsed, so length() stays 0 until an EF is selected.
   */
  public GSMSelectEFResponseData()
  {
    super("EF Select Response Data",template);
    return;
  }


  public int getFileStructure()
  {
    // Unsigned, 0 to 255, so it compares directly with the structure constants.
    return ((ByteDI)find(STRUCTURE_STR)).toByte() & 0xFF;
  }

  /**
   * Transparent files have no records, so 0 is returned for them whatever the record length byte
   * holds.
   */
  public int getRecordSize()
  {
    if (isTransparentFile())
      return 0;
    // Unsigned, so a record length byte of 0xFF gives 255, not -1.
    return ((ByteDI)find(RECORD_LEN_STR)).toByte() & 0xFF;
  }

  /**
   * GSM marks invalidation the negative way: bit b1 of the file status is 0 when the file is
   * invalidated.
   */
  public boolean isInvalidated()
  {
    // For example, status 0x05 is valid and 0x04 is invalidated.
    return (((ByteDI)find(FILE_STATUS_STR)).toByte() & 0x01) == 0;
  }

  public boolean isTransparentFile()
  {
    return getFileStructure() == TRANSPARENT_FILE;
  }

  public boolean isLinearFixedFile()
  {
    return getFileStructure() == LINEAR_FIXED_FILE;
  }

  public boolean isCyclicFile()
  {
    return getFileStructure() == CYCLIC_FILE;
  }

  /**
   * GSM has no linear variable EFs.
   */
  public boolean isLinearVariableFile()
  {
    return false;
  }


  protected static class SelectEFResponseDataTemplate extends SelectResponseDataTemplate
  {
    static final long serialVersionUID = -5367905418208437592L;

    public SelectEFResponseDataTemplate()
    {
      super();
      // Continues after the seven common bytes; the order is the byte layout of the response.
      addItem(new ByteDI("INCREASE allowed (Cyclic Only) : ", NumericCoding.HEX));
      addItem(new ByteFieldDI("Access Conditions : ", NumericCoding.HEX, 3));
      // Byte 12, read by isInvalidated().
      addItem(new ByteDI(FILE_STATUS_STR, NumericCoding.HEX));
      addItem(new ByteDI("Length of Following Data : ", NumericCoding.DECIMAL));
      // Byte 14, read by getFileStructure().
      addItem(new ByteDI(STRUCTURE_STR, NumericCoding.HEX));
      // Byte 15, read by getRecordSize() for record files only.
      addItem(new ByteDI(RECORD_LEN_STR, NumericCoding.DECIMAL));
      addItem(new ByteFieldDI("RFU2 : ", NumericCoding.HEX, new AvailableDataLP()));
    }
  }

}
