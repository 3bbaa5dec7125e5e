package aspects.structure.basic;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.PlainItemListener;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/** 
 * The ProxyItemListener class passes item change events on to a
 * PlainItemListener.
 * When the listener is no longer present the proxy removes itself
 * from the item and all its parents.
 */
public class ProxyItemListener implements ItemChangeListener
{
  /**
   * The listener is transient, so after deserialization it is null and the first event makes this
   * proxy detach itself.
   */
  static final long serialVersionUID = 1442049336472381286L;

  /**
   * The listener that the events are passed on to.
   */
  private transient PlainItemListener listener;

  public ProxyItemListener(PlainItemListener aListener) 
  {
    if (aListener == null)
      throw new IllegalArgumentException("null listener");

    listener = aListener;
  }

  public void itemChanged(Item anItem)
  {
    if (listener != null)
      listener.itemChanged(anItem);
    else
      removeListener(anItem);
  }

  public void itemInserted(Group anItem, Item newChild, int index)
  {
    if (listener != null)
      listener.itemInserted(anItem,newChild,index);
    else
      removeListener(anItem);
  }

  public void itemRemoved(Group anItem, Item oldChild, int index)
  {
    if (listener != null)
      listener.itemRemoved(anItem,oldChild,index);
    else
      removeListener(anItem);
  }

  public void itemStructureChanged(Item anItem)
  {
    if (listener != null)
      listener.itemStructureChanged(anItem);
    else
      removeListener(anItem);
  }

  /**
   * Walks from the item up through every parent, removing this proxy from each.
   */
  private void removeListener(Item anItem)
  { 
    for ( Item item = anItem ; item != null ; item = item.getParentItem() )
      item.removeListener(this);
  }

  public Copyable createCopy(CloneManager aManager)
  {
  	try
    {
      // The clone shares the same PlainItemListener as the original.
      ProxyItemListener result = (ProxyItemListener)super.clone();
      aManager.put(this,result);
      return result;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError("Error in ProxyItemListener.createCopy()");
    }
  }
}
