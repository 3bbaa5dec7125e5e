/*
 * Holds entries in a linked list and broadcasts changes to registered ListListener objects.
 * Subclasses change the entries and then call fireEntryInserted or fireEntryRemoved so each
 * listener hears of the change in registration order; clear empties the entries itself and then
 * sends listCleared. Listeners are kept in a Vector, so a listener added twice is called twice,
 * and removeListener removes one occurrence at a time.
 */
package com.cytador.utilities;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Basic implementation of a list that implements {@code NotifyingList} interface.
 * @see NotifyingList
 * @see ListListener
 */
public abstract class AbstractNotifyingList implements NotifyingList
{
    protected LinkedList entries;
    protected Vector listeners;

    /**
     * Creates a new, empty list with no listeners.
     */
    protected AbstractNotifyingList()
    {
        entries = new LinkedList();
        listeners = new Vector();
    }

    /**
     * Listeners are called in the order they were added; if one throws, the loop stops and later
     * listeners are not told.
     */
    protected void fireEntryRemoved(int index, Object old_entry)
    {
        Iterator iter = listeners.iterator();
        while (iter.hasNext())
        {
            ((ListListener)iter.next()).entryRemoved(index, old_entry);
        }
    }

    protected void fireEntryInserted(int index, Object new_entry)
    {
        Iterator iter = listeners.iterator();
        while (iter.hasNext())
        {
            ((ListListener)iter.next()).entryInserted(index, new_entry);
        }
    }

    @Override
    public int size()
    {
        return entries.size();
    }

    @Override
    public Object getElementAt(int index)
    {
        // An index below zero or at or past size yields null rather than an exception, the same
        // result a stored null entry gives.
        if (index < 0 || index >= entries.size())
        {
            return null;
        }

        return entries.get(index);
    }

    public void clear()
    {
        // Entries are emptied before listeners are told, so a listener calling size() inside
        // listCleared sees zero.
        entries.clear();

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            ((ListListener)iterator.next()).listCleared();
        }
    }

    @Override
    public void addListener(ListListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ListListener listener)
    {
        listeners.remove(listener);
    }
}
