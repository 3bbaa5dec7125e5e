/*
 * Parses a file-selection response into a group of four hex items built from one static template:
 * two RFU bytes, a two-byte file size, a two-byte file identifier and a one-byte file type. Each
 * accessor fetches its item by template name, so the string passed to find must match the template
 * exactly, including the trailing " : ". The numeric getters turn the raw bytes into ints through
 * Conversions.toInt, and getFileReference wraps the identifier in a FileID.
 */
package aspects.applications.gsm.elements;

import aspects.applications.iso7816.elements.FileID;
import aspects.applications.iso7816.elements.FileReference;
import aspects.applications.iso7816.elements.SelectResponseData;
import aspects.structure.Item;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class GSMSelectResponseData extends DataGroup implements SelectResponseData
{
  static final long serialVersionUID = -1933948469561790717L;

  /**
   * These values are compared against the type-of-file byte, and only DF_TYPE and EF_TYPE are
   * tested here, by isDedicatedFile and isElementaryFile.
   */
  public static final byte RFU_TYPE = 0x00;
  public static final byte MF_TYPE = 0x01;
  public static final byte DF_TYPE = 0x02;
  public static final byte EF_TYPE = 0x04;

  /**
   * One template instance is shared by every object built through the no-argument constructor.
   */
  private static SelectResponseDataTemplate template =
        new SelectResponseDataTemplate();


  /**
   * Simple constructor
   */
  public GSMSelectResponseData(byte[] data)
  {
    this();
    // Parsing happens straight away. setValue ignores the result of parseByteArray and always
    // reports true.
    setValue(data);
    return;
  }



  public GSMSelectResponseData()
  {
    this("Select Response Data",template);
    return;
  }

  protected GSMSelectResponseData(String name, DataTemplate template)
  {
    super(name,template);
    return;
  }


  protected Item find(String name)
  {
    return Groups.find(this, name);
  }

  public ByteFieldDI bytes1And2()
  {
    return (ByteFieldDI)find("RFU : ");
  }

  public ByteFieldDI memory()
  {
    return (ByteFieldDI)find("File Size : ");
  }

  public ByteFieldDI fileID()
  {
    return (ByteFieldDI)find("File ID : ");
  }

  public ByteDI typeOfFile()
  {
    return (ByteDI)find("Type of File : ");
  }

  public byte getTypeOfFile()
  {
    return typeOfFile().toByte();
  }


  public int getSize()
  {
    return Conversions.toInt(memory().toByteArray());
  }

  public int getFID()
  {
    return Conversions.toInt(fileID().toByteArray());
  }

  public FileReference getFileReference()
  {
    return new FileID(getFID());
  }


  public boolean isDedicatedFile()
  {
    try{
    // A NullPointerException raised while reading the type, for example when the lookup yields no
    // item, is reported as false instead of propagating.
    return ( getTypeOfFile() == DF_TYPE);
    }catch(NullPointerException npe){return false;}
  }

  public boolean isElementaryFile()
  {
    try{
    // The same null handling applies as for the DF test, so a missing type item gives false.
    return ( getTypeOfFile() == EF_TYPE);
    }catch(NullPointerException npe){return false;}
  }

  public boolean setValue(byte[] responseData)
  {
     parseByteArray(responseData);
     return true;
  }

   public String toString()
   {
     String lineSeparator = System.getProperty("line.separator");
     String s = getName()+lineSeparator;
     for(int i=0; i<size(); i++)
     {
       s += "   " + getItem(i).getName() + " :  "+ getItem(i).toString()+lineSeparator;
     }
     return s;
   }


  protected static class SelectResponseDataTemplate extends DataItemTemplate
  {
    static final long serialVersionUID = 1049147201337099022L;

    public SelectResponseDataTemplate()
    {
      super();
      // Items are added in this order, so the seven bytes split as RFU at 0-1, size at 2-3, file
      // ID at 4-5 and type at 6.
      addItem(new ByteFieldDI("RFU : ", NumericCoding.HEX,2));
      addItem(new ByteFieldDI("File Size : ", NumericCoding.HEX, 2));
      addItem(new ByteFieldDI("File ID : ", NumericCoding.HEX, 2));
      addItem(new ByteDI("Type of File : ", NumericCoding.HEX));
    }
  }

}
