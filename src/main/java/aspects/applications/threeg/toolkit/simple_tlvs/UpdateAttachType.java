/*
 * Models the Update/Attach Type tlv with tag 0x74, whose single byte data item names the kind of
 * location, routing area, attach or tracking area request. One template is built on first use and
 * shared by every instance. The constructor calls initialise(), after which initialiseImpl sets
 * the type to 0. setType and getType find the item by name and return false or -1 when it is
 * absent.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.ByteUtils;

public class UpdateAttachType extends TKT_SIMPLE_TLV
{
static final long serialVersionUID = -1224449966408232744L;
  /** The tag for a Update/Attach Type tlv*/
  public static final int TLV_TAG = 0x74;
  /** The name for a Update/Attach Type tlv*/
  public static final String TLV_NAME = "Update/Attach Type";
	
  /**
   * Name of the single data item; the template, setType and getType all look it up by this string,
   * so they must stay equal.
   */
  private static final String UPDATE_ATTACH_TYPE = "Update/Attach Type";

  /**
   * Shared by all instances and built lazily in getStaticTemplate.
   */
  private static DataItemTemplate template;
  
  /**
   * Codes 0 to 8 have constants here; codes 9 to 14 are labelled in the template coding but have
   * no constant.
   */
  public static final int NORMAL_LOCATION_UPDATING =  0; 
  public static final int PERIODIC_UPDATING_LOCATION_UPDATING_REQUEST = 1;
  public static final int IMSI_ATTACH = 2;
  public static final int GPRS_ATTACH = 3;
  public static final int COMBINED_IMSI_GPRS_ATTACH = 4;
  public static final int RA_UPDATING = 5;
  public static final int COMBINED_RA_LA_UPDATING = 6;
  public static final int COMBINED_RA_LA_UPDATING_WITH_IMSI_ATTACH = 7;
  public static final int PERIODIC_UPDATING_ROUTING_AREA_UPDATE_REQUEST = 8;

  /**
   * Internal method to define this class's template. It inserts the appropriate DataItems
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * synchronized so that two threads creating the first instance at once do not both build the
   * template; later calls return the cached one.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if(template!=null) return template;
    // Bytes with no added item, such as 15, are labelled "RFU".
    ByteEnumCoding typeCoding = new ByteEnumCoding("RFU");
    typeCoding.addEnumItem(0, "\"Normal Location Updating\" in the case of a LOCATION UPDATING REQUEST message");
    typeCoding.addEnumItem(1, "\"Periodic Updating\" in the case of a LOCATION UPDATING REQUEST message");
    typeCoding.addEnumItem(2, "\"IMSI Attach\" in the case of a LOCATION UPDATING REQUEST message");
    typeCoding.addEnumItem(3, "\"GPRS Attach\" in the case of a GPRS ATTACH REQUEST message");
    typeCoding.addEnumItem(4, "\"Combined GPRS/IMSI Attach\" in the case of a GPRS ATTACH REQUEST message");
    typeCoding.addEnumItem(5, "\"RA Updating\" in the case of a ROUTING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(6, "\"Combined RA/LA Updating\" in the case of a ROUTING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(7, "\"Combined RA/LA Updating with IMSI Attach\" in the case of a ROUTING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(8, "\"Periodic Updating\" in the case of a ROUTING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(9, "\"EPS Attach\" in the case of an EMM ATTACH REQUEST message");
    typeCoding.addEnumItem(10, "\"Combined EPS/IMSI Attach\" in the case of an EMM ATTACH REQUEST message");
    typeCoding.addEnumItem(11, "\"TA updating\" in the case of an EMM TRACKING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(12, "\"Combined TA/LA updating\" in the case of an EMM TRACKING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(13, "\"Combined TA/LA updating with IMSI attach\" in the case of an EMM TRACKING AREA UPDATE REQUEST message");
    typeCoding.addEnumItem(14, "\"Periodic updating\" in the case of an EMM TRACKING AREA UPDATE REQUEST message");
    template = new DataItemTemplate();
    template.addDataItem(new ByteDI(UPDATE_ATTACH_TYPE, typeCoding));
    return template;
  }
  
  
  /** Creates an empty Update/Attach Type tlv*/
  public UpdateAttachType()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Called by initialise after template has been parsed. Sets up any additional
   * default values.
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    // A fresh tlv therefore holds 0, normal location updating.
    setType(0);
  }
  
  /** Sets the type*/
  public boolean setType(int type)
  {
    ByteDI typeField = (ByteDI)find(UPDATE_ATTACH_TYPE);
    if(typeField==null) return false;
    // The int goes through ByteUtils.toByte, and the method returns true whenever the item exists,
    // whatever the value passed.
    typeField.setValue(ByteUtils.toByte(type));
    return true;
  }
  
  /** The type*/
  public int getType()
  {
    ByteDI typeField = (ByteDI)find(UPDATE_ATTACH_TYPE);
    // -1 signals that the item is missing; otherwise the stored byte is turned back into an int by
    // ByteUtils.toInt.
    if(typeField==null) return -1;
    return ByteUtils.toInt(typeField.toByte());
  }
}
