package aspects.structure.data;

import aspects.structure.Item;
import aspects.structure.basic.AbstractBasicGroup;
import aspects.structure.util.DeniedOperationException;

/**
 * This is very similar to a DataGroup except that the incoming
 * and outgoing byte arrays need to be handled by the user
 * rather than the parent group.
 *
 * @see DataGroup
 */
public class DataHandlerGroup extends AbstractBasicGroup
{
  static final long serialVersionUID = -7323074259231578308L;

  /**
   * Constructs an uninitialised DataHandlerGroup with no name.
   */
  public DataHandlerGroup()
  {
    this(null);
  }




  /**
   * Constructs an uninitialised DataHandlerGroup with the given name.
   *
   * @param name The name for the group or null if one does
   *             not wish to be used.
   */
  public DataHandlerGroup(String name)
  {
    this(name, "<Data Handler Group>");
  }


  /**
   * Creates a DataHandlerGroup which can support the other types
   * of DataItem.  Note that the name of this group is set in
   * the superconstructor.
   *
   * @param name The name for the group or null if one does
   *             not wish to be used.
   * @param defaultName A group name to use should the name be null
   */
  protected DataHandlerGroup(String name, String defaultName)
  {
    super(name, defaultName);

    // Children report both their primary and secondary fields to the group.
    addSupportedFieldOfChildren(Item.PRIMARY);
    addSupportedFieldOfChildren(Item.SECONDARY);
  }


  /**
   * Retrieves the data item at the given index.
   *
   * @param index the index of the data item sought.
   * @return the data item at the given index.
   * @exception ArrayIndexOutOfBoundsException
   *                    if the index is out of range
   *                    (index &lt; 0 || index &gt;= size())
   */
  public DataItem getDataItem(int index) throws ArrayIndexOutOfBoundsException
  {
    return (DataItem)getItem(index);
  }


  /**
   * Adds the data item to the end of the group.
   *
   * @param dataItem the data item to be added.
   * @exception IllegalArgumentException if this exact data
   *                                     item has already been added
   *                                     to the group.
   */
  public void addDataItem(DataItem dataItem)
    throws IllegalArgumentException
  {
    addItem(dataItem);
  }


  /**
   * Inserts the data item at the specified location.
   *
   * @param index the index at which the data item should be inserted.
   * @param dataItem the data item to be added.
   * @exception ArrayIndexOutOfBoundsException
   *                    if the index is out of range
   *                    (index &lt; 0 || index &gt; size()).
   * @exception IllegalArgumentException if this exact data
   *                                     item has already been added
   *                                     to the group.
   */
  public void addDataItem(int index, DataItem dataItem)
    throws ArrayIndexOutOfBoundsException,
           IllegalArgumentException
  {
    addItem(index, dataItem);
  }


  /**
   * Adds a DataItem to the group, ensuring that only DataItems are
   * added to the group.
   *
   * @param  index       the index to add the item at.
   * @param  item        the item to add to the group.
   *
   * @exception ArrayIndexOutOfBoundsException
   *                    if the index is out of range
   *                    (index &lt; 0 || index &gt; size()).
   * @exception IllegalArgumentException    if this exact
   *                    item has already been added to the group.
   * @exception DeniedOperationException  if the item is not a DataItem.
   */
  protected void addItemImpl(int index, Item item)
    throws ArrayIndexOutOfBoundsException,
           IllegalArgumentException,
           DeniedOperationException
  {
    // Every add path reaches this check, so the group only ever holds DataItems and the casts in
    // getDataItem and toDataItemArray always succeed.
    if (item instanceof DataItem)
      super.addItemImpl(index, item);
    else
      throw new DeniedOperationException("DataGroup.addItemImpl() only accepts DataItems");
  }



  /**
   * Retrieves the set of items as a DataItem array.
   *
   * @return the set of Item objects as a DataItem array.
   */
  public DataItem[] toDataItemArray()
  {
    Item items[] = toItemArray();
    DataItem dataItems[] = new DataItem[items.length];
    // The copy succeeds only because addItemImpl admits nothing but DataItems.
    System.arraycopy(items, 0, dataItems, 0, items.length);

    return dataItems;
  }
}
