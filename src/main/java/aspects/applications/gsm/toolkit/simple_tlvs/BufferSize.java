/*
 * Models a simple TLV with tag 0x39 whose value is a fixed two-byte decimal field holding a buffer
 * size. Every instance shares one lazily built template. initialiseImpl sets the size to 0.
 * setBufferSize range-checks the size and then converts it to two bytes, and getBufferSize
 * converts those bytes back to an int.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * Provisioning:
 * Buffer Size 
 */
public class BufferSize extends TKT_SIMPLE_TLV
{
  /* 
   * constants 
   */
  
  // for serialization
  static final long serialVersionUID = 4472206795353019060L;
  
  // type
  public static final String TLV_NAME = "Buffer Size";
  public static final int TLV_TAG = 0x39; // = 57
  // data item identifer
  public static final String BUFFER_SIZE_STR = TLV_NAME;
  
  
  /* 
   * members 
   */
  
  private static DataItemTemplate template;
  
  
  /* 
   * methods 
   */
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Synchronized lazy creation, so concurrent first use still builds one shared template.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate(); 

      // now create data items      
      template.addDataItem(new ByteFieldDI(BUFFER_SIZE_STR,
          NumericCoding.DECIMAL, 2));
    }
    return template;
  }
  
  /**
   * Buffer Size object constructor
   */
  public BufferSize()
  { 
    // set tag
    super(TLV_NAME,TLV_TAG);
    
    initialise();
  }
  
  public BufferSize(int size)
  {
    this();
    // The boolean from setBufferSize is ignored, so an out-of-range size such as 70000 leaves the
    // default of 0 in place without any error.
    setBufferSize(size);
  }
  
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    
    // Gives the field a defined value of 0 before any caller sets a size.
    setBufferSize(0);
  }
  
  public boolean setBufferSize(int bufferSize)
  {
    // Two bytes hold at most 65535. For example, 65536 or -1 returns false and keeps the previous
    // value unchanged.
    if ((bufferSize < 0) || (bufferSize > 65535))
      return false;

    // create value as byte array
    byte [] bytes = Conversions.toByteArray(bufferSize,2); 
    setByteFieldDIValue(BUFFER_SIZE_STR,bytes); 
    return true;
  }
  
  public int getBufferSize()
  {
    // Reverses the setter by turning the stored two bytes back into an int.
    return Conversions.toInt(getDataItemAsByteArray(BUFFER_SIZE_STR));
  }

}
