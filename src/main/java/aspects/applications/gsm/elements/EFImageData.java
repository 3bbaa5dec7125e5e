package aspects.applications.gsm.elements;

/**
 * An EF<sub>IMG</sub> record. GSM codes it as 3G does, so all parsing and lookups come from the
 * 3G class.
 */
public class EFImageData extends aspects.applications.threeg.elements.EFImageData
{
  /**
   * A fixed serial version, so serialized forms stay compatible while the class is unchanged.
   */
  static final long serialVersionUID = -4426089357703372119L;
}
