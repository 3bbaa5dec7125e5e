/*
 * Wraps one record's bytes in a data group laid out by a single static template that every
 * instance shares. The byte constructor creates the empty group, then parses the record into its
 * one field.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;

/**
 * The record returned by READ RECORD, held whole as one hex field.
 */
public class GSMRecordFileData extends DataGroup
{
  static final long serialVersionUID = -6140935570237712865L;

  private static DataItemTemplate template = new DataItemTemplate();

  static
  {
    // Filled once at class load, before any instance can parse against it.
    template.addItem(new ByteFieldDI("Record Data", NumericCoding.HEX, new AvailableDataLP()));
  }

  public GSMRecordFileData()
  {
    super("Record File Data", template);
  }

  public GSMRecordFileData(byte[] data)
  {
    this();
    // Parsing must follow this(), which attaches the template that gives the field to fill.
    parseByteArray(data);
  }
}
