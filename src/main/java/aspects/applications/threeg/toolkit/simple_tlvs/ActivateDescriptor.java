package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/** Implements the Activate Descriptor object as specified in ETSI TS 102 223.
  *
  */
public class ActivateDescriptor extends TKT_SIMPLE_TLV
{
  /**
   * Tag 0x7B, holding a one-byte target field.
   */
  private static final long serialVersionUID = 1379199348638169938L;
   
  // The following define are required for super class initialisation
  public static final String TLV_NAME = "Activate descriptor";
  public static final int TLV_TAG = 0x7B;

  /** Name of the Target DataItem of this TLV */
  public static final String TARGET_STR = "Target";
  
  /** Holds template to all DataItems in class */
  private static DataItemTemplate template = null;
  
  /** Overridden to return the shared template. */
  protected DataTemplate createDefaultTemplate()
  {
      return getStaticTemplate();
  }
  
  /** Creates the single template instance shared by all instances of 
    * this class.
    */
  private static synchronized DataTemplate getStaticTemplate()
  {
      if(template == null)
      {
          template = new DataItemTemplate();
          ByteEnumCoding targetCoding = new ByteEnumCoding("RFU");
          targetCoding.addEnumItem(0x01,"UICC-CLF interface according to TS 102 613");
          // The one-byte target field uses an enum coding; any code other than 0x01 displays as
          // "RFU".
          template.addDataItem(new ByteFieldDI(TARGET_STR,targetCoding,1));
      }
      
      return template;
  }
  
  /** The no-args constructor */
  public ActivateDescriptor()
  {
      super(TLV_NAME,TLV_TAG);
      initialise();
  }

  /** Overridden so we can set DataItem values in the superclass. */
  protected void initialiseImpl()
  {
      setValue(0x01);
  }
  
}
