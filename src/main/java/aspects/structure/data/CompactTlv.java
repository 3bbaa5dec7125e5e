package aspects.structure.data;

/**
 * Group for a compact TLV whose single header byte holds the tag in its high nibble and the value
 * length in its low nibble.
 */
public class CompactTlv extends DataGroup
{
  private static final String DEFAULT_TLV_NAME = "Compact TLV";

  private int tagLength;

  /**
   * Lazily created template used when no other template has been set.
   */
  private DataItemTemplate defaultTemplate;

  /**
   * Value length the default template was built with.
   */
  private int defaultTemplateLength = -1;


  /**
   * Creates a CompactTlv.
   *
   */
  public CompactTlv()
  {
    this(DEFAULT_TLV_NAME, 0);
  }


  /**
   * Creates a CompactTlv with the supplied tag number.
   *
   * @param tagLength   the byte value of the tag & length.
   */
  public CompactTlv(int tagLength)
  {
    this(DEFAULT_TLV_NAME, tagLength);
  }


  /**
   * Creates a CompactTlv with the supplied name and tag number.
   *
   * @param name        the name to give to the CompactTlv.
   * @param tagLength   the byte value of the tag & length.
   */
  public CompactTlv(String name, int tagLength)
  {
    super(name, "<CompactTLV>", null);

    setTagLength(tagLength);
  }


  public int getTagLength()
  {
    return tagLength;
  }


  public int parseByteArray(byte data[])
  {
    if ((data != null) && (data.length>=1))
    {
      suspendEventFiring();

      // The byte is sign-extended, so a header of 0x9A is stored as -102; the masks below still
      // yield tag 9 and length 10.
      tagLength = data[0];

      int tag = (tagLength & 0xf0) >>> 4;
      String tagString = Integer.toHexString(tag).toUpperCase();

      int length = (tagLength & 0xf);
      String lengthString = Integer.toHexString(length).toUpperCase();

      // Each call appends another tag and length suffix to the current name, so parsing the same
      // object twice repeats the suffix.
      String name = getName()+" (Tag '"+tagString+"', Length '"+lengthString+"')";

      setName(name);


      byte temp[] = null;

      // A lone header byte is consumed and the child items from any earlier parse are kept
      // unchanged.
      if (data.length == 1)
      {
        resumeEventFiring();
        return 1; // nothing more to parse.
      }

      // Short input takes only what follows the header; for example length 5 with 4 bytes in total
      // copies 3 bytes.
      if (data.length <= length)
        temp = new byte[data.length-1];
      else
        temp = new byte[length];

      System.arraycopy(data, 1, temp, 0, temp.length);

      // A default template built for another length nibble is replaced by one for this length.
      if (getTemplate() == defaultTemplate)
        setTemplate(createDefaultTemplate());

      DataItem items[] = getTemplate().parseByteArray(temp);
      clear();
      for (int i=0; i<items.length; i++)
        addItem(items[i]);

      resumeEventFiring();

      // The return value is 1 plus the length of the children, which can differ from the byte
      // count taken from the input.
      return length();
    }

    return 0;
  }


  private void setTagLength(int tagLength)
  {
    this.tagLength = tagLength;
  }


  /**
   * The template is rebuilt whenever the length nibble differs from the one it was built with, so
   * its Value field matches the current header byte.
   */
  protected DataTemplate createDefaultTemplate()
  {
    if ((defaultTemplate == null) || (defaultTemplateLength != (tagLength&0xF)))
    {
      defaultTemplateLength = tagLength&0xF;
      defaultTemplate = new DataItemTemplate();
      defaultTemplate.addDataItem(new ByteFieldDI("Value", NumericCoding.HEX, tagLength&0xF));
    }

    return defaultTemplate;
  }


  /**
   * The 1 is the header byte, which is not held in any child item.
   */
  public int length()
  {
    return 1 + super.length();
  }
}
