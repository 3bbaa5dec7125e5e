/*
 * Models the BER-TLV data object with tag 0x80, whose value, per its static template, is one
 * two-byte hex field; as with the other FCI objects, the template is attached before initialise().
 */
package aspects.applications.iso7816.fci;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.BER_TLV;

public class ISOTag80 extends BER_TLV
{
  public static final String TLV_NAME = "Number of Data Bytes in File Ex Struct. Info";
  public static final int    TLV_TAG = 0x80;
  
  
  private static final DataItemTemplate template;
  
  static
  {
    template = new DataItemTemplate();
    template.addItem( new ByteFieldDI(TLV_NAME, NumericCoding.HEX, 2));
  }
  
  public ISOTag80()
  {
    super(TLV_NAME, TLV_TAG);
    getValue().setTemplate(template);
    initialise();
  }
  
}
