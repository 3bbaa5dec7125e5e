package aspects.applications.gsm.elements;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;

/**
 * The response to RUN GSM ALGORITHM: SRES (4 bytes) followed by the cipher key Kc (8 bytes).
 */
public class GSMRunAlgorithmResponseData extends DataGroup
{
  static final long serialVersionUID = 7093584416925723058L;

  /**
   * Shared by every instance and filled once at class load.
   */
  private static DataItemTemplate template = new DataItemTemplate();

  static
  {
    // Order is the byte layout: SRES first, then Kc.
    template.addItem(new ByteFieldDI("SRES", NumericCoding.HEX, 4));
    template.addItem(new ByteFieldDI("Kc", NumericCoding.HEX, 8));
  }

  public GSMRunAlgorithmResponseData()
  {
    super("Run GSM Algorithm Response Data", template);
  }

  public GSMRunAlgorithmResponseData(byte[] data)
  {
    this();
    // A full response is 12 bytes: 4 of SRES, then 8 of Kc.
    parseByteArray(data);
  }
}
