package aspects.applications.gsm.elements;

import aspects.applications.iso7816.elements.SelectDFResponseData;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;

/**
 * Views the GSM 11.11 response to a select of a DF (or to STATUS): the seven common bytes of
 * GSMSelectResponseData, then five RFU bytes, the length of the following data, the file
 * characteristics, the numbers of child DFs, child EFs and codes, the CHV status bytes and the
 * optional administrative bytes (the layout of GSM_DF_FCI on the simulated card).
 */
public class GSMSelectDFResponseData extends GSMSelectResponseData implements SelectDFResponseData
{
  static final long serialVersionUID = -2071958817296405637L;

  /** Length of the mandatory part of a DF response. */
  private static final int MANDATORY_LENGTH = 22;

  private static final String CHAR_STR = "File Characteristics : ";
  private static final String CHV1_STATUS_STR = "CHV1 Status : ";

  /**
   * Built once and shared by every instance.
   */
  private static SelectDFResponseDataTemplate template =
        new SelectDFResponseDataTemplate();


  /**
   * Starts from 22 zero bytes, so that every mandatory item exists and toByteArray() already has
   * the mandatory length before any DF is selected.
   */
  public GSMSelectDFResponseData()
  {
    super("DF Select Response Data",template);
    setValue(new byte[MANDATORY_LENGTH]);
    return;
  }

  public GSMSelectDFResponseData(byte[] data)
  {
    this();
    // Runs after this(), so the parsed response replaces the 22 zero bytes.
    setValue(data);
    return;
  }


  /**
   * Bit b8 of the file characteristics is set when CHV1 is disabled.
   */
  public boolean isCHV1Disabled()
  {
    // For example, characteristics 0x83 give true and 0x03 give false.
    return (((ByteDI)find(CHAR_STR)).toByte() & 0x80) == 0x80;
  }

  /**
   * Blocked when no attempt is left. As in GSM_DF_FCI, a CHV1 that is not initialised (b8 of its
   * status clear) counts as having no attempts left.
   */
  public boolean isCHV1Blocked()
  {
    // The & 0xFF gives 0 to 255, so a status of 0x83 reads as 131 and not -125.
    int status = ((ByteDI)find(CHV1_STATUS_STR)).toByte() & 0xFF;
    if ((status & 0x80) == 0)
      return true;
    // b4 to b1 hold the number of false presentations remaining
    return (status & 0x0F) == 0;
  }


  protected static class SelectDFResponseDataTemplate extends SelectResponseDataTemplate
  {
    static final long serialVersionUID = 7725514839001865170L;

    public SelectDFResponseDataTemplate()
    {
      super();
      // Continues after the seven common bytes; the order is the byte layout of the response.
      addItem(new ByteFieldDI("RFU2 : ", NumericCoding.HEX, 5));
      addItem(new ByteDI("Length of following Data : ", NumericCoding.DECIMAL));
      addItem(new ByteDI(CHAR_STR, NumericCoding.HEX));
      addItem(new ByteDI("Number of Child DF's : ", NumericCoding.DECIMAL));
      addItem(new ByteDI("Number of Child EF's : ", NumericCoding.DECIMAL));
      addItem(new ByteDI("Number of Codes : ", NumericCoding.DECIMAL));
      addItem(new ByteDI("RFU3 : ", NumericCoding.HEX));
      addItem(new ByteDI(CHV1_STATUS_STR, NumericCoding.HEX));
      addItem(new ByteDI("UNBLOCK CHV1 Status : ", NumericCoding.HEX));
      addItem(new ByteDI("CHV2 Status : ", NumericCoding.HEX));
      addItem(new ByteDI("UNBLOCK CHV2 Status : ", NumericCoding.HEX));
      // Byte 23, the first byte past MANDATORY_LENGTH; it and the administrative bytes follow the
      // mandatory part.
      addItem(new ByteDI("RFU4 : ", NumericCoding.HEX));
      addItem(new ByteFieldDI("Reserved for Administrative Management : ", NumericCoding.HEX,
                              new AvailableDataLP()));
    }
  }

}
