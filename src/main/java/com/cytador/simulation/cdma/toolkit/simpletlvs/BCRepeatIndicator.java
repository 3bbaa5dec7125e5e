package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The BC repeat indicator
*/
public class BCRepeatIndicator extends TKT_SIMPLE_TLV
{

  static final long serialVersionUID = 6504099675765685679L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "BC Repeat Indicator";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x2a;

  private static final String BC_REPEAT_IND_STR = "BC repeat indicator values";

  private static ByteEnumCoding bcRepeatIndicatorList = new ByteEnumCoding();

  private static DataItemTemplate template = null;

  /**
   * Only 0x01 and 0x03 are listed. Whether other codes are refused depends on setByteDIValue.
   */
  static
  {
    bcRepeatIndicatorList.addEnumItem(0x01, "Alternate mode");
    bcRepeatIndicatorList.addEnumItem(0x03, "Sequential mode");
  }

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      template.addDataItem(new ByteDI(BC_REPEAT_IND_STR, bcRepeatIndicatorList));
    }
    return template;
  }

  /**
   * Create the BCRepeat Indicator object
   */
  public BCRepeatIndicator()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
    // Every new instance starts in alternate mode (0x01).
    this.setBCRepeatIndicator(0x01);
  }

  /**
   * Set the BC Repeat indicator
   * 
   * @param bc
   * @return <b>true</b> if the value was set; otherwise, <b>false</b>.
   */
  public boolean setBCRepeatIndicator(int bc)
  {
    // The result reports whether the value was accepted.
    return setByteDIValue(BC_REPEAT_IND_STR, bc);
  }

  /**
   * Get the BC Repeat Indicator
   * 
   * @return The int value of the BC Repeat indicator or <b>-1</b> if the value is not set
   */
  public int getBCRepeatIndicator()
  {
    return getByteDIAsInt(BC_REPEAT_IND_STR);
  }

}
