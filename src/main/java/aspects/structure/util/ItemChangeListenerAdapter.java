package aspects.structure.util;

import aspects.structure.basic.ProxyItemListener;

/**
* A convenience class to make implementation of an <b>ItemChangeListener</b> easier. The
* methods in this class are a partial implementations of <b>ItemChangeListener.</b> The
* user can inherit from this interface and override any method he or she is interested in
* leaving the other methods inherited from the adapter implemented with these empty no-op
* methods.
* @see ItemChangeListener
*/
public class ItemChangeListenerAdapter extends ProxyItemListener
{
	/**
	 * Delegates every callback to an adapter with empty methods, so subclasses override only what
	 * they need.
	 */
	public ItemChangeListenerAdapter()
	{
		super(new PlainItemListenerAdapter());
	}

}
