/*
 * Template whose items are copies of its own prototypes, in order, made through the parse's shared
 * manager. Past the last prototype it returns null, which ends parsing.
 */
package aspects.structure.data;

import aspects.structure.util.CloneManager;

public class DataItemTemplate extends DynamicDataTemplate
{
  static final long serialVersionUID = 5944513199179284955L;

  /**
   * Generates the next data item for the set
   */
  protected DataItem nextDataItem(int index,
                                  byte data[],
                                  CloneManager manager)
  {
    if (index < size())
      return (DataItem)manager.getCopy(getDataItem(index));
    else
      return null;
  }
}
