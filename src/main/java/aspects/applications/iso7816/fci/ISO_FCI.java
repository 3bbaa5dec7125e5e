/*
 * Represents the select response with tag 0x6F and answers the select-response interfaces by
 * inspecting its children. The constructor installs an ISO_FCI_TLVMap, which registers the DF
 * Name, File Descriptor Byte and tag 0x80 objects, and children are later found by name through
 * Groups.find. Each file-kind check fetches the descriptor and tests masked bits of its first
 * value byte, returning false when no descriptor is present. isDedicatedFile differs: it first
 * accepts any present DF Name.
 */
package aspects.applications.iso7816.fci;

import aspects.applications.iso7816.elements.SelectDFResponseData;
import aspects.applications.iso7816.elements.SelectEFResponseData;
import aspects.applications.iso7816.elements.SelectResponseData;
import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.util.Groups;

public class ISO_FCI extends BER_TLV implements SelectResponseData, SelectEFResponseData, SelectDFResponseData
{
  public static final int TLV_TAG = 0x6F;
  
  private static final SimpleTLVTemplate template;
  
  static
  {
    template = new SimpleTLVTemplate();
    template.addItem(new DFNameTLV());
    template.addItem(new ISOTag80());
    template.addItem(new FileDescriptorByte());
  }
  
  
  public ISO_FCI()
  {
    super();
    setMap(new ISO_FCI_TLVMap());
  }
  
  
  public ByteFieldDI getDFName()
  {
    Item item = Groups.find(getValue(), DFNameTLV.TLV_NAME, 0);
    return (item instanceof DFNameTLV) ? ((DFNameTLV)item).getDFName() : null;
  }
  
  
  public FileDescriptorByte getFileDescriptorByte()
  {
    Item item = Groups.find(getValue(), FileDescriptorByte.TLV_NAME, 0);
    return (item instanceof FileDescriptorByte) ? (FileDescriptorByte)item : null;
  }
  
  
  // ------------------------------------------------------
  // SelectResponseData interface
  // ------------------------------------------------------
  @Override
  public boolean isDedicatedFile()
  {
    boolean retVal = (getDFName() != null);
    if (!retVal)
    {
      FileDescriptorByte descriptor = getFileDescriptorByte();
      if (descriptor != null)
      {
        // Example: descriptor 0x38 passes, since 0x38 & 0x38 is 0x38, while 0x01 fails.
        retVal = (descriptor.getIntValue() & 0x38) == 0x38;
      }
    }
    
    return retVal;
  }

  
  @Override
  public boolean isElementaryFile()
  {
    // Example: 0x01 gives (0x01 & 0x18) >> 3 = 0, so it is elementary; 0x38 gives 3, so it is not.
    FileDescriptorByte descriptor = getFileDescriptorByte();
    if (descriptor != null)
    {
      // True when bits 0x18, shifted down to the low bits, give category 0 or 1.
      return (((descriptor.getIntValue() & 0x18) >> 3) <= 0x01);
    }
    
    return false;
  }
  

  @Override
  public boolean isTransparentFile()
  {
    FileDescriptorByte descriptor = getFileDescriptorByte();
    if (descriptor != null)
    {
      // Low three bits 0 or 1 count as transparent.
      return 
      ((descriptor.getIntValue() & 0x07) == 0x00) ||
      ((descriptor.getIntValue() & 0x07) == 0x01);
    }
    
    return false;
  }


  @Override
  public boolean isLinearFixedFile()
  {
    FileDescriptorByte descriptor = getFileDescriptorByte();
    if (descriptor != null)
    {
      // Low three bits 2 or 3 count as linear fixed.
      return 
      ((descriptor.getIntValue() & 0x07) == 0x02) ||
      ((descriptor.getIntValue() & 0x07) == 0x03);
    }
    
    return false;
  }


  @Override
  public boolean isLinearVariableFile()
  {
    FileDescriptorByte descriptor = getFileDescriptorByte();
    if (descriptor != null)
    {
      return 
      ((descriptor.getIntValue() & 0x07) == 0x04) ||
      ((descriptor.getIntValue() & 0x07) == 0x05);
    }
    
    return false;
  }
  
  @Override
  public boolean isCyclicFile()
  {
    FileDescriptorByte descriptor = getFileDescriptorByte();
    if (descriptor != null)
    {
      // Together the four structure checks split the low three bits into pairs 0-1, 2-3, 4-5 and
      // 6-7, so any present descriptor matches exactly one of them.
      return 
      ((descriptor.getIntValue() & 0x07) == 0x06) ||
      ((descriptor.getIntValue() & 0x07) == 0x07);
    }
    
    return false;
  }
}
