/*
 * Wraps a simple TLV with tag 0x33 whose value is a single hex-coded byte field, File Path, that
 * takes all remaining value bytes. All instances share one template, which is built lazily under
 * the class lock and supplied through createDefaultTemplate. setFilePath and getFilePath write and
 * read that one field.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV holding a Provisioning File Reference (a file path).
 * <p>
 * <table border="1">
 * <tr><th>Defined Methods</th></tr>
 * <tr><td>{@link #setFilePath(byte[])}</td></tr>
 * <tr><td>{@link #getFilePath()}</td></tr>
 * </table>
 */
public class ProvisioningFileReference extends TKT_SIMPLE_TLV
{
  static final long serialVersionUID = -4081479264357591111L;

  public static final String TLV_NAME = "Provisioning File Reference";

  public static final int TLV_TAG = 0x33;

  public static final String FILE_PATH_STR = "File Path";

  private static DataItemTemplate template;
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }
  
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      template.addDataItem(new ByteFieldDI(
          FILE_PATH_STR, NumericCoding.HEX, new AvailableDataLP()));
    }
    return template;
  }

  public ProvisioningFileReference()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Chains to the no-arg constructor first so that the template and value exist before the path is
   * stored.
   */
  public ProvisioningFileReference(byte[] filePath)
  {
    this();
    setFilePath(filePath);
  }
  
  /**
   * Returns true whatever setByteFieldDIValue reports, so a rejected value is not visible to
   * callers here.
   */
  public boolean setFilePath(byte[] filePath)
  {
    setByteFieldDIValue(FILE_PATH_STR, filePath);
    return true;
  }
  
  public byte[] getFilePath()
  {
    return getDataItemAsByteArray(FILE_PATH_STR);
  }
}
