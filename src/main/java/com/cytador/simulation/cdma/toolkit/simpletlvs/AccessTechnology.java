package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* This class is used to define the use of specific bearers for specific purposes.
* <p>
* TLV structure <dl>
* <dt><b>Coding</b></dt>
* <dd>
* <table border="1">
* <tr>
* <td>
* <center><b>Byte</b></center>
* </td>
* <td>
* <center><b>Description</b></center>
* </td>
* <td>
* <center><b>Length</b></center>
* </td>
* </tr>
* <tr>
* <td>
* <center>1</center>
* </td>
* <td>
* Access Technology Tag
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* 
* <tr>
* <td>
* <center>2</center>
* </td>
* <td>
* Length (1)
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* 
* <tr>
* <td>
* <center>3</center>
* </td>
* <td>
* Access Technology value
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* </table>
* </dd>
* </dl>
*/
public class AccessTechnology extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = 9203442616384446025L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "Access Technology";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x3f;

  /**
   * The name of the technology data item:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TECHNOLOGY_STR = "Technology";

  /**
   * The access technology is GSM:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int GSM = 0x0;

  /**
   * The access technology is TIA EIA 553:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TIA_EIA_553 = 0x1;

  /**
   * The access technology is TIA EIA 136C:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TIA_EIA_136_C = 0x2;

  /**
   * The access technology is UTRAN:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int UTRAN = 0x3;

  /**
   * The access technology is TETRA:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TETRA = 0x4;

  /**
   * The access technology is TIA EIA 95:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TIA_EIA_95 = 0x5;

  /**
   * The access technology is TIA EIA/IS 2000:
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TIA_EIA_IS_2000 = 0x6;

  /**
   * Shared by every instance and filled once by the static block below, before the template can be
   * built.
   */
  private static ByteEnumCoding accessTypes = new ByteEnumCoding();

  private static DataItemTemplate template;

  /**
   * Codes 0 to 6 are contiguous, which is why setAccessTechnology can check the range GSM to
   * TIA_EIA_IS_2000 instead of looking up the list.
   */
  static
  {
    accessTypes.addEnumItem(GSM, "GSM");
    accessTypes.addEnumItem(TIA_EIA_553, "TIA/EIA-553");
    accessTypes.addEnumItem(TIA_EIA_136_C, "TIA/EIA-136-C");
    accessTypes.addEnumItem(UTRAN, "UTRAN");
    accessTypes.addEnumItem(TETRA, "TETRA");
    accessTypes.addEnumItem(TIA_EIA_95, "TIA/EIA-95");
    accessTypes.addEnumItem(TIA_EIA_IS_2000, "TIA/EIA/IS-2000");
  }

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * The template uses accessTypes, which the static initialiser has already filled by the time
   * this can run.
   */
  private synchronized static DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      // A single one-byte value, matching the length of 1 in the class table.
      template.addDataItem(new ByteDI(TECHNOLOGY_STR, accessTypes));
    }
    return template;

  }

  /**
   * Create Access Technology data object.
   */
  public AccessTechnology()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Create Access Technology data object and give the value as a byte.
   * 
   * @param tech
   */
  public AccessTechnology(int tech)
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
    // ensure that the value can be set
    setAccessTechnology(tech);
  }

  /**
   * Only defers to the parent; there is no default technology.
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
  }

  /**
   * Set the technology as a byte.
   * 
   * @param tech
   *          The access technology parameter to set.
   * @return <b>true</b> if the technology was set; otherwise, <b>false</b>
   */
  public boolean setAccessTechnology(int tech)
  {
    // The item is looked up by its template name, so TECHNOLOGY_STR must match the name used in
    // getStaticTemplate.
    ByteDI techBF = (ByteDI)find(TECHNOLOGY_STR);
    if (techBF == null)
    {
      // stop here now if data item doesnt exist
      return false;
    }
    else if (tech >= GSM && tech <= TIA_EIA_IS_2000)
    {
      // The range check above means the cast to byte never truncates.
      techBF.setValue((byte)tech);
      return true;
    }
    return false;
  }

  /**
   * Get the access technology of this TLV
   * 
   * @return The access technology or <b>-1</b> if the value has not been is set
   */
  public int getAccessTechnology()
  {
    return getByteDIAsInt(TECHNOLOGY_STR);
  }

}
