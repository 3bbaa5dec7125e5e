package aspects.structure.data;

import aspects.structure.util.DataOffsetter;

/**
 * Provides a 'generic' implementation of the DataItem interface.  Several
 * DataItems can be added to the DataGroup and initialised.  The DataTemplate
 * in use decides how data is parsed into the group.
 *
 * @see DataTemplate
 */
public class DataGroup extends DataHandlerGroup implements DataItem
{
  static final long serialVersionUID = -2465893697820861683L;

  private DataTemplate template;
  private boolean parseExcessData = true;


  /**
   * Constructs an uninitialised DataGroup with no name.
   */
  public DataGroup()
  {
    this(null, null);
  }


  /**
   * Constructs an uninitialised DataGroup with no name and using the
   * supplied template.
   *
   * @param template The DataTemplate used to implement how data is parsed.
   */
  public DataGroup(DataTemplate template)
  {
    this(null, template);
  }


  /**
   * Constructs an uninitialised DataGroup with the given name and
   * an unknown (i.e. default) template.
   *
   * @param name the name of the fieldImpl.
   */
  public DataGroup(String name)
  {
    this(name, null);
  }


  /**
   * Constructs an uninitialised DataGroup with the given name and
   * uses the supplied template.
   *
   * @param name    the name of the fieldImpl.
   * @param template The DataTemplate used to implement how data is parsed.
   */
  public DataGroup(String name, DataTemplate template)
  {
    super(name, "<Data Group>");

    this.template = template;
  }


  protected DataGroup(String name, String defaultName,
                      DataTemplate template)
  {
    super(name, defaultName);

    this.template = template;
  }


  /**
   * Returns the length of the field after toByteArray() has been called.
   *
   * @return the length of the Field.  If it has not been initialised
   *         then the result is undefined.  The field may return 0 or it
   *         is free to return anything else.
   */
  public int length()
  {
    int length = 0;

    for (int i=0; i<size(); i++)
    {
      DataItem item = getDataItem(i);
      // This sums the lengths of the children in their current state; the group adds no bytes of
      // its own.
      length += item.length();
    }

    return length;
  }


  /**
   * Checks to see if this DataItem is initialised.
   *
   * @return true if the DataItem has been initialised, false otherwise.
   */
  public boolean isInitialised()
  {
    for (int i=0; i<size(); i++)
    {
      DataItem item = getDataItem(i);

      // Returns true when any child is initialised, not only when all of them are.
      if (item.isInitialised())
        return true;
    }

    return false;
  }


  /**
   * Retrieves the data that is represented by this DataHandler.
   *
   * @return a byte array representing the data in this DataHandler.
   */
  public byte[] toByteArray()
  {
    DataItem items[] = toDataItemArray();

    return getTemplate().toByteArray(items);
  }


  /**
   * Sets the contents of the DataHandler to the supplied byte array.
   *
   * @param data The byte array to use for reading values from.
   * @return the number of bytes read from the supplied data array.
   *         Implementations wishing to report an error indication
   *         should return a number &lt; 0.
   */
  public int parseByteArray(byte data[])
  {
    suspendEventFiring();

    DataItem items[] = getTemplate().parseByteArray(data);
    // The template parses before clear() runs, so an exception thrown while parsing leaves the old
    // children in place.
    clear();
    for (int i=0; i<items.length; i++)
      addItem(items[i]);

    int length = length();

    int dataLength = (data == null) ? 0 : data.length;
    // Bytes past the parsed length are kept as a hex "Excess data" item, so length() covers the
    // whole input; for example 10 input bytes with 7 parsed add a 3-byte item.
    if (parseExcessData && (length < dataLength))
    {
      DataOffsetter offsetter = new DataOffsetter(data);
      // The offset is the parsed length, so the segment starts at the first unparsed byte.
      byte dataSegment[] = offsetter.get(length);
      ByteFieldDI excessData =
        new ByteFieldDI("Excess data", NumericCoding.HEX, dataSegment.length);
      excessData.parseByteArray(dataSegment);
      addItem(excessData);
    }


    resumeEventFiring();

    return length();
  }




  /**
   * Parses the given byte array; same as parseByteArray().
   *
   * @param data the byte array to parse.  This can be null if the
   *             DataItem should be initialised.  In this case no
   *             length that was previously set should be reset.
   * @return the number of bytes read from the supplied data array.
   *         Implementations wishing to report an error indication
   *         should return a number &lt; 0.
   */
  public int fromByteArray(byte data[])
  {
    return parseByteArray(data);
  }


  /**
   * Clears the value(s) of the data item and makes it uninitialised.
   */
  public void clear()
  {
    removeAllItems();
  }


  /**
   * Removes all of the items that are currently part of the group.
   */
  public void removeAllItems()
  {
    suspendEventFiring();
    // Removing from the end keeps the indexes still to visit valid.
    for (int i=size()-1; i >=0; i--)
      removeItemImpl(i);
    resumeEventFiring();
  }


  /**
   * Retrieves the DataTemplate that is being used to parse this
   * DataGroup.
   *
   * @return the DataTemplate used for parsing data.  If none has
   *         been set, the default template is created and used.
   */
  public DataTemplate getTemplate()
  {
    // The default template is stored on first use, so later calls return that same instance.
    if (template == null)
      setTemplate(createDefaultTemplate());

    return template;
  }


  /**
   * Changes the DataTemplate used to create the set of DataItems
   * to the supplied value.  This is only significant when the
   * DataGroup is parsing it's group of data.
   *
   * @param template The new DataTemplate used for parsing data.  This
   *                 can be null in which case the result is undefined.
   */
  public void setTemplate(DataTemplate template)
  {
    this.template = template;
  }


  /**
   * Creates the default DataTemplate.
   *
   * @return a DataTemplate that represents the entire data
   *         array as a single byte field.
   */
  protected DataTemplate createDefaultTemplate()
  {
    return ByteFieldTemplate.TEMPLATE;
  }


  /**
   * Initialises this DataItem with default values.
   */
  public final void initialise()
  {
    suspendEventFiring();
    initialiseImpl();
    resumeEventFiring();
  }


  protected void initialiseImpl()
  {
    // Existing children are removed first, so initialising twice does not duplicate items.
    clear();

    DataItem newItems[] = getTemplate().createBasicStructure();

    if (newItems != null)
    {
      // Every item is added before any is initialised, so items that refer to siblings find them
      // in the group during initialisation.
      for (int i=0; i<newItems.length; i++)
        addItem(newItems[i]);

      for (int i=0; i<newItems.length; i++)
        newItems[i].initialise();
    }
  }


  public void setName(String name)
  {
    super.setName(name);
  }


  public void setParseExcessData(boolean value)
  {
    parseExcessData = value;
  }


  public boolean getParseExcessData()
  {
    return parseExcessData;
  }
}
