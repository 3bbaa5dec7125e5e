package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV holding the PDP Context Activation Parameters as raw bytes.
 * <p>
 * <table border="1">
 * <tr><th>Defined Methods</th></tr>
 * <tr><td>{@link #setParameters(byte[])}</td></tr>
 * <tr><td>{@link #getParameters()}</td></tr>
 * </table>
 */
public class PdpContextActivationParameters extends TKT_SIMPLE_TLV
{
  static final long serialVersionUID = -1867752650663211338L;
  
  public static final String TLV_NAME = "PDP Context Activation Parameters";

  public static final int TLV_TAG = 0x52;

  private static final String PARAMETERS_NAME = TLV_NAME;

  private static DataItemTemplate template;
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }
  
  /**
   * Built once and shared by every instance; synchronized so first use from two threads builds it
   * only once.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      // The field takes every remaining value byte, so any length, including empty, is held as it
      // stands.
      template.addDataItem(new ByteFieldDI(PARAMETERS_NAME, NumericCoding.HEX, new AvailableDataLP()));
    }
    return template;
  }

  public PdpContextActivationParameters()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Returns the PDP Context Activation Parameters
   * @return the PDP Context Activation Parameters
   */
  public byte[] getParameters()
  {
    return getDataItemAsByteArray(PARAMETERS_NAME);
  }
  
  /**
   * Sets the PDP Context Activation Parameters
   * @param parameters parameters to be set.
   * @return true if the parameters were set.
   */
  public boolean setParameters(byte[] parameters)
  {
    // The bytes are stored without checking their content.
    return setByteFieldDIValue(PARAMETERS_NAME, parameters);
  }
}
