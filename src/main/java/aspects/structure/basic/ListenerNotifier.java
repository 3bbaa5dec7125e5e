package aspects.structure.basic;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.ListenerList;

import java.util.Vector;

/** 
 * The ListenerNotifier class centralises the code to cause
 * an item to notify all interested listeners on an item
 * that the item has changed in some way.
 *
 */
public class ListenerNotifier implements ListenerList
{
  static final long serialVersionUID = 1442049336472381286L;

  /**
   * Store list of listeners attached to this item.
   */
  private Vector listenerList;

  /**
   * The vector is created only on first add; a listener already present is not added twice.
   */
  public void addListener(ItemChangeListener aListener) 
  {
    if (listenerList == null)
      listenerList = new Vector(2);

    if (!listenerList.contains(aListener))
      listenerList.addElement(aListener);
  }

  /**
   * Call all the listeners to inform them that the item has changed.
   * 
   * @param anItem  The item that has changed
   */
  public void fireItemChanged(Item anItem)
  {
    // The size is read on each pass, so a listener removed during the loop shifts the later ones
    // down and one of them can be skipped.
    if (listenerList != null)
      for (int i = 0; i < listenerList.size() ; i++)
      {
        ItemChangeListener cl = (ItemChangeListener)listenerList.elementAt(i);
        cl.itemChanged(anItem);
      }
  }

  public void fireItemInserted(Group item, Item child, int index)
  {
    if (listenerList != null)
      for (int i = 0; i < listenerList.size() ; i++)
      {  
        ItemChangeListener cl = (ItemChangeListener)listenerList.elementAt(i);
        cl.itemInserted(item,child,index);
      }
  }

  public void fireItemRemoved(Group item, Item child, int index)
  {
    if (listenerList != null)
      for (int i = 0; i < listenerList.size() ; i++)
      {  
        ItemChangeListener cl = (ItemChangeListener)listenerList.elementAt(i);
        cl.itemRemoved(item,child,index);
      }
  }

  public void fireItemStructureChanged(Item item)
  {
    if (listenerList != null)
      for (int i = 0; i < listenerList.size() ; i++)
      {  
        ItemChangeListener cl = (ItemChangeListener)listenerList.elementAt(i);
        cl.itemStructureChanged(item);
      }
  }
}
