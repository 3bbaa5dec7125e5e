/*
 * Models the BER-TLV data object with tag 0x82. A shared static template splits its value into one
 * bit container of three decimal fields, 2, 3 and 3 bits wide, eight bits in all, so together they
 * span exactly one byte. The constructor must set that template before initialise(). getIntValue
 * ignores the bit fields and reads the raw first value byte, which ISO_FCI masks to classify the
 * file.
 */
package aspects.applications.iso7816.fci;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.util.Conversions;
import java.util.Arrays;

public class FileDescriptorByte extends BER_TLV
{
  public static final int TLV_TAG = 0x82;
  public static final String TLV_NAME = "File Descriptor Byte";
  private static final String FILE_ACCESS_COND = "File Accessibility";
  private static final String FILE_STRUCTURE = "Elementary File Structure";
  private static final String FILE_TYPE = "File Type";
  
  private static final DataItemTemplate template;
  
  static
  {
    template = new DataItemTemplate();
    
    // Fields are added in this order, accessibility, type, structure, and their widths sum to 8.
    BitItemTemplate bitTemplate = new BitItemTemplate();
    bitTemplate.addItem( new BitFieldDI(FILE_ACCESS_COND, NumericCoding.DECIMAL, 2));
    bitTemplate.addItem(new BitFieldDI(FILE_TYPE, NumericCoding.DECIMAL, 3));
    bitTemplate.addItem(new BitFieldDI(FILE_STRUCTURE, NumericCoding.DECIMAL, 3));
    
    BitContainer bitTemplateItem = new BitContainer("File Descriptor bit container", bitTemplate);
    template.addItem(bitTemplateItem);
  }
  
  
  public FileDescriptorByte()
  {
    super(TLV_NAME, TLV_TAG);
    getValue().setTemplate(template);
    initialise();
  }
  
  /**
   * Reads the first byte of the value, the descriptor byte itself, as an integer, for
   * example 0x38.
   */
  public int getIntValue()
  {
    // Copying to length 1 drops any further bytes, and for an empty value it pads with a zero
    // byte, so the result is 0 instead of an index error.
    return Conversions.toInt(Arrays.copyOf(getValue().toByteArray(), 1));
  }
}
