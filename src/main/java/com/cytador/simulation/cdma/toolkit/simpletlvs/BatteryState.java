package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The Battery State class
*/
public class BatteryState extends TKT_SIMPLE_TLV
{

  private static final long serialVersionUID = 3294475263452322866L;

  /**
   * The name of this TLV:
   * 
   * <tt>"{@value}"</tt>
   * 
   */
  public static final String TLV_NAME = "Battery State";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x63;

  private static final String BS_STR = "Battery State";

  private static DataItemTemplate template = null;

  /**
   * Create the BatteryState object
   */
  public BatteryState()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Constructor
   * 
   * @param batteryState
   */
  public BatteryState(int batteryState)
  {
    this();
    setBatteryState(batteryState);
  }

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // The coding's constructor is given "RFU", the label used for codes with no entry below,
      // such as 0x05 to 0xFD.
      template = new DataItemTemplate();
      // 00 battery very low
      // 01 battery low
      // 02 battery average
      // 03 battery good
      // 04 battery full
      // 05-FD RFU
      // FE Status not applicable - Not powered by a Battery
      // FF Status Unknown - e.g. battery is charging
      ByteEnumCoding batteryStateCoding = new ByteEnumCoding("RFU"); // $NON-NLS-1$
      batteryStateCoding.addEnumItem(0x00, "battery very low"); // $NON-NLS-1$
      batteryStateCoding.addEnumItem(0x01, "battery low"); // $NON-NLS-1$
      batteryStateCoding.addEnumItem(0x02, "battery average"); // $NON-NLS-1$
      batteryStateCoding.addEnumItem(0x03, "battery good"); // $NON-NLS-1$
      batteryStateCoding.addEnumItem(0x04, "battery full"); // $NON-NLS-1$
      batteryStateCoding
        .addEnumItem(0xfe,
                     "Status not applicable - Not powered by a Battery"); // $NON-NLS-1$
      batteryStateCoding
        .addEnumItem(0xff, "Status Unknown - e.g. battery is charging"); // $NON-NLS-1$
      // Stored as a one-byte field rather than a ByteDI, so it is set and read as a single-element
      // array.
      template.addDataItem(new ByteFieldDI(BS_STR, batteryStateCoding, 1));
    }
    return template;
  }

  /**
   * Set the battery state. The false could fail because the battery state is a byte
   * 
   * @param batteryState
   * @return <b>true</b> if the value was set
   */
  public boolean setBatteryState(int batteryState)
  {
    // Wrapped in a one-element array to fit the one-byte field. Whether values outside 0 to 255
    // are accepted depends on setByteFieldDIValue.
    return setByteFieldDIValue(BS_STR, new int[] {batteryState});
  }

  /**
   * Get the battery state or -1 if it is not defined.
   * 
   * @return The battery state or -1 if it is not defined
   */
  public int getBatteryState()
  {
    int[] bat = getDataItemAsIntArray(BS_STR);
    // Returns -1 when the item is missing or empty. A set byte such as 0xFE is returned as
    // getDataItemAsIntArray gives it.
    if (bat != null && bat.length != 0)
    {
      return bat[0];
    }
    return -1;
  }
}
