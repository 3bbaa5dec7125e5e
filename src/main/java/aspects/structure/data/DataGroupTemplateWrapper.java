/*
 * Template that parses data into copies of another group's current items, offered in order. After
 * the last item it returns null, which ends DynamicDataTemplate's parse loop.
 */
package aspects.structure.data;

import aspects.structure.util.CloneManager;

public class DataGroupTemplateWrapper extends DynamicDataTemplate
{
  private DataHandlerGroup group;
  private DataItem items[];

  static final long serialVersionUID = -8684853936284648951L;

  public DataGroupTemplateWrapper(DataHandlerGroup group)
  {
    super();

    if (group == null)
      throw new NullPointerException();
    this.group = group;
  }


  protected DataItem nextDataItem(int index, byte data[],
                                  CloneManager manager)
  {
    // Index 0 starts each parse, so a fresh snapshot is taken for every parse. A higher index
    // asked for first finds items still null.
    if (index == 0)
      items = createStructure();

    DataItem nextDataItem;

    if (index < items.length)
      nextDataItem = items[index];
    else
      nextDataItem = null;

    return nextDataItem;
  }


  private DataItem[] createStructure()
  {
    DataItem items[] = group.toDataItemArray();
    DataItem copy[] = new DataItem[items.length];

    // One manager per snapshot lets references between the group's items point at the matching
    // copies. The manager passed to nextDataItem is not used.
    CloneManager manager = new CloneManager();
    for (int i=0; i<copy.length; i++)
      copy[i] = (DataItem)manager.getCopy(items[i]);

    return copy;
  }
}
