package com.cytador.utilities;

/**
 * A list that tells registered {@link ListListener}s when entries are inserted or removed, or
 * when it is cleared.
 *
 * @see AbstractNotifyingList
 */
public interface NotifyingList
{
    /**
     * @return The number of entries in the list.
     */
    int size();

    /**
     * @param index The index of the entry.
     * @return The entry at the index.
     */
    Object getElementAt(int index);

    /**
     * Registers a listener to be told of changes to the list.
     *
     * @param listener The listener to add.
     */
    void addListener(ListListener listener);

    /**
     * Stops a listener being told of changes to the list.
     *
     * @param listener The listener to remove.
     */
    void removeListener(ListListener listener);
}
