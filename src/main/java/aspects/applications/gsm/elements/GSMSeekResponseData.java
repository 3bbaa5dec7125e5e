package aspects.applications.gsm.elements;

import aspects.applications.threeg.elements.ThreeGSearchRecordResponseData;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;

/**
 * The response to SEEK. Only a type 2 seek returns data: the number of the record found, one
 * byte. After a type 1 seek the group stays empty.
 */
public class GSMSeekResponseData extends ThreeGSearchRecordResponseData
{
  static final long serialVersionUID = 5519338212790374906L;

  private static DataItemTemplate template = new DataItemTemplate();

  static
  {
    template.addItem(new ByteDI("Record Number", NumericCoding.DECIMAL));
  }

  public GSMSeekResponseData()
  {
    // Hands its own one-item template to the 3G base class in place of the 3G layout.
    super("Seek Response Data", template);
  }

  public GSMSeekResponseData(byte[] data)
  {
    this();
    // Parsed with setValue; the record number shows in decimal, so byte 0x0A reads as 10.
    setValue(data);
  }
}
