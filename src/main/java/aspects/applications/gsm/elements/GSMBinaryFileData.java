/*
 * Wraps the bytes of a transparent file in a data group built on one template that every instance
 * shares. The byte constructor first creates the empty group, then parses the array into its
 * single field.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;

/**
 * The data returned by READ BINARY, held whole as one hex field.
 */
public class GSMBinaryFileData extends DataGroup
{
  static final long serialVersionUID = 2874205523174380419L;

  private static DataItemTemplate template = new DataItemTemplate();

  static
  {
    // The item is added once, when the class loads, so it is in place before any constructor uses
    // the template.
    template.addItem(new ByteFieldDI("Binary Data", NumericCoding.HEX, new AvailableDataLP()));
  }

  public GSMBinaryFileData()
  {
    super("Binary File Data", template);
  }

  public GSMBinaryFileData(byte[] data)
  {
    this();
    // Runs after this(), so the template is attached before the bytes are parsed.
    parseByteArray(data);
  }
}
