package com.cytador.utilities;

/**
 * Interface for a listener which is notified every time an
 * object is inserted into or removed from a list, or the list is cleared.
 */
public interface ListListener
{
	/**
	 * Called every time an entry is inserted.
	 * 
	 * @param index The index in the list at which the object was
	 * inserted.
	 * @param entry The object that was inserted.
	 */
	public void entryInserted(int index, Object entry);
	
	/**
	 * Called every time an entry is removed.
	 * 
	 * @param index The index in the list from which the object was
	 * removed.
	 * @param entry The object that was removed.
	 */
	public void entryRemoved(int index, Object entry);
	
	/**
	 * Called every time the list is cleared.
	 */
	public void listCleared();
}
