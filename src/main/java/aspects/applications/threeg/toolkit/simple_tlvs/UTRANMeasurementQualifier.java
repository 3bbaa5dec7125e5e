package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * A simple TLV holding one byte that selects the measurement type.
 */
public class UTRANMeasurementQualifier extends TKT_SIMPLE_TLV
{
  /** The tag for a tlv containing a UTRAN Measurement Qualifier*/
  public static final int TLV_TAG = 0x69;
  /** The name for a tlv containing a UTRAN Measurement Qualifier*/
  public static final String TLV_NAME = "UTRAN/E-UTRAN Measurement Qualifier";
  /** The name for the data item containing the UTRAN Measurement Qualifier*/
  public static final String UMQ_STR = "UTRAN Measurement Qualifier";
  private static DataItemTemplate template;
  
  /**
   * Internal method to define this class's template. It inserts the appropriate DataItems
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if(template!=null) return template;
    template = new DataItemTemplate();
    // Values outside 1 to 8 are displayed as "Reserved".
    ByteEnumCoding qualCoding = new ByteEnumCoding("Reserved");
    qualCoding.addEnumItem(1, "UTRAN Intra-frequency measurements");
    qualCoding.addEnumItem(2, "UTRAN Inter-frequency measurements");
    qualCoding.addEnumItem(3, "UTRAN Inter-RAT (GERAN) measurements");
    qualCoding.addEnumItem(4, "UTRAN Inter-RAT (E-UTRAN) measurements");
    qualCoding.addEnumItem(5, "E-UTRAN Intra-frequency measurements");
    qualCoding.addEnumItem(6, "E-UTRAN Inter-frequency measurements");
    qualCoding.addEnumItem(7, "E-UTRAN Inter-RAT (GERAN) measurements");
    qualCoding.addEnumItem(8, "E-UTRAN Inter-RAT (E-UTRAN) measurements");
    // The field is fixed at one byte.
    template.addDataItem(new ByteFieldDI(UMQ_STR, qualCoding, 1));
    return template;
  }
  
  /** Creates an empty tlv for a UTRAN Measurement Qualifier*/
  public UTRANMeasurementQualifier()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }
  
  /**Creates a UTRAN Measurement Qualifier with the specified value*/
  public UTRANMeasurementQualifier(int value)
  {
    this();
    // The result of setting is ignored, so an invalid value leaves the default in place without
    // notice.
    setQualifier(value);
  }

  /**
   * Sets the Measurement Qualifier
   * @param value The value to set
   * @return Whether the value was successfully set
   */
  public boolean setQualifier(int value)
  {
    return setByteFieldDIValue(UMQ_STR, new int[]{value});
  }
  /** The Measurement Qualifier*/
  public int getQualifier()
  {
    // Assumes the field always holds at least one byte, which the fixed length of one provides.
    return getDataItemAsIntArray(UMQ_STR)[0];
  }

  /**
   * Called by initialise after template has been parsed. Sets up any additional
   * default values.
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
  }

}
