package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

/**
 * UICC-Terminal Interface: 
 * C-APDU
 */
public class CAPDU extends TKT_SIMPLE_TLV
{
  /* 
   * constants 
   */
  
  // for serialization
  static final long serialVersionUID = 803688990068716828L;
  
  // type
  public static final String TLV_NAME = "C-APDU";
  public static final int TLV_TAG = 0x22; // = 34
  // data item identifers
  public static final String CLA_STR = "Command class CLA";
  public static final String INS_STR = "Command instruction code INS";
  public static final String P1_STR = "P1 parameter";
  public static final String P2_STR = "P2 parameter";
  public static final String LC_STR = "Lc";
  public static final String DATA_STR = "Data";
  public static final String LE_STR = "Le";
  
  
  /* 
   * members 
   */
  
  private static DataTemplate template = new CAPDUTemplate();
  
  
  /* 
   * methods 
   */
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new CAPDUTemplate(); 
    }
    return template;
  }
  
  /**
   * C-APDU object constructor
   */
  public CAPDU()
  { 
    // set tag
    super(TLV_NAME,TLV_TAG);
    
    initialise(); 
  }
    
  /**
   * Gets CLA byte
   */ 
  public int getCLA()
  {
    return getByteDIAsInt(CAPDU.CLA_STR);
  }
  
  /**
   * Sets CLA byte
   */ 
  public boolean setCLA(int cla)
  {
    return setByteDIValue(CAPDU.CLA_STR, cla);
  }
  
  /**
   * Gets INS byte
   */ 
  public int getINS()
  {
    return getByteDIAsInt(CAPDU.INS_STR);
  }
  
  /**
   * Sets INS byte
   */ 
  public boolean setINS(int ins)
  {
    return setByteDIValue(CAPDU.INS_STR, ins);
  }
  
  /**
   * Gets P1 parameter byte
   */ 
  public int getP1()
  {
    return getByteDIAsInt(CAPDU.P1_STR);
  }
  
  /**
   * Sets P1 parameter byte
   */ 
  public boolean setP1(int p1)
  {
    return setByteDIValue(CAPDU.P1_STR, p1);
  }
  
  /**
   * Gets P2 parameter byte
   */ 
  public int getP2()
  {
    return getByteDIAsInt(CAPDU.P2_STR);
  }
  
  /**
   * Sets P2 parameter byte
   */ 
  public boolean setP2(int p2)
  {
    return setByteDIValue(CAPDU.P2_STR, p2);
  }
  
  /**
   * Gets Lc (length of data) parameter byte
   */ 
  public int getLc()
  {
    return getByteDIAsInt(CAPDU.LC_STR);
  }
  
  /**
   * Sets Lc (length of data) parameter byte
   */ 
  public boolean setLc(int lc)
  {
    return setByteDIValue(CAPDU.LC_STR, lc);
  }
  
  /**
   * Gets the command data bytes
   */ 
  public int [] getData()
  {
    return getDataItemAsIntArray(CAPDU.DATA_STR);
  }
  
  /**
   * Sets the command data bytes
   */ 
  public boolean setData(int [] data)
  {
    return setByteFieldDIValue(CAPDU.DATA_STR, data);
  }
  
  /**
   * Gets Le (Maximum length of data expected) parameter byte
   */ 
  public int getLe()
  {
    return getByteDIAsInt(CAPDU.LE_STR);
  }
  
  /**
   * Sets Le (Maximum length of data expected) parameter byte
   */ 
  public boolean setLe(int le)
  {
    return setByteDIValue(CAPDU.LE_STR, le);
  }
    
  /**
   * Remove Lc from data
   */
  public boolean removeLc()
  {
    // find Lc
    DataItem dataItem = (DataItem)find(LC_STR);
    
    // if found then remove
    if (dataItem != null) 
    {
      // The item is taken out of this instance's own value; the shared template keeps its
      // definition.
      getValue().removeItem(dataItem);
      return true;
    }
    
    // not found!
    return false;
  }

  /**
   * Remove Data from data
   */
  public boolean removeData()
  {
    // find Data
    DataItem dataItem = (DataItem)find(DATA_STR);
    
    // if found then remove
    if (dataItem != null)
    {
      getValue().removeItem(dataItem);
      return true;
    }

    // not found!
    return false;
  }

  /**
   * Remove Le from data
   */
  public boolean removeLe()
  {
    // find Le
    DataItem dataItem = (DataItem)find(LE_STR);
    
    // if found then remove
    if (dataItem != null)
    {
      getValue().removeItem(dataItem);
      return true;
    }

    // not found!
    return false;
  }

  /**
   * The class representing the template of the data to be used in 
   *  C-APDU
   */
  private static class CAPDUTemplate extends DynamicDataTemplate
  {
    static final long serialVersionUID = 3816077585499491356L;
    
    /**
     * A flag to find out whether only Le was found, since test on the raw
     * data is not sufficient to determine this.
     */
    private boolean leOnly; 
    
    /**
     * Constructor
     */
    CAPDUTemplate()
    {
      // create data items
      addDataItem(new ByteDI(CLA_STR,NumericCoding.HEX));
      addDataItem(new ByteDI(INS_STR,NumericCoding.HEX));
      addDataItem(new ByteDI(P1_STR,NumericCoding.HEX));
      addDataItem(new ByteDI(P2_STR,NumericCoding.HEX));
      ByteDI lc = new ByteDI(LC_STR,NumericCoding.HEX); 
      addDataItem(lc);
      // The field length comes from the Lc item's value; for example Lc = 0x03 means three data
      // bytes.
      addDataItem(new ByteFieldDI(DATA_STR,NumericCoding.HEX, 
        new ByteValueLP(lc)));
      addDataItem(new ByteDI(LE_STR,NumericCoding.HEX));
    }
    
    public DataItem nextDataItem(int dataItemIndex, byte [] value, 
      CloneManager cloneManager)
    {
      // create right dataItem
      switch (dataItemIndex)
      {
      // When just one byte is left at the Lc position, it is taken as Le: item 6 is returned and
      // Lc and Data are skipped.
      case 4:
        // signal if only LE
        leOnly = (value != null && value.length == 1);
        if (leOnly)
          return getCopyOfDataItem(dataItemIndex+2,cloneManager);
      // Falls through on purpose: after the single byte is used as Le, no further items are
      // produced.
      case 5:
      case 6:
        if (leOnly)
          return null;
      }
      return getCopyOfDataItem(dataItemIndex,cloneManager);

    }
    
    private DataItem getCopyOfDataItem(int dataItemIndex, 
      CloneManager cloneManager)
    {
      // Past the last item (index 7 and up) null is returned, which ends the item list.
      if (dataItemIndex < size())
        return (DataItem)cloneManager.getCopy(getDataItem(dataItemIndex));
      else
        return null;
    }
  }
}
