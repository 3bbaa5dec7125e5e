package com.cytador.testresult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * class ResultTypeChangeNotifier
 */
public class ResultTypeChangeNotifier
{

    // -------------------------------------------------------
    // Public constructors/static routines
    // -------------------------------------------------------
    /**
     * Constructor
     */
    public ResultTypeChangeNotifier(ResultTypeSource resultSource)
    {
        // The source is passed unchanged to every listener as the origin of each change.
        this.source = resultSource;
    }


    // -------------------------------------------------------
    // Public methods
    // -------------------------------------------------------
    /**
     * Adds an ResultTypeChangeListener to the ResultTypeChangeNotifier. If the 
     * ResultTypeChangeListener is already present, nothing happens.
     * 
     * @param newListener ResultTypeChangeListener to add.
     */
    public void addResultTypeChangeListener(ResultTypeChangeListener newListener)
    {
        // Only add listener if not already in the set.
        if (!listeners.contains(newListener))
        {
            // Uses equals for the duplicate check, so two listeners that compare equal are
            // registered once. Registration order is kept and is the order of notification.
            listeners.add(newListener);
        }
    }


    /**
     * Removes an ResultTypeChangeListener from the ResultTypeChangeNotifier. If the
     * ResultTypeChangeListener is not in the set of listeners, nothing happens.
     * 
     * @param listenerToRemove ResultTypeChangeListener to remove.
     */
    public void removeResultTypeChangeListener(ResultTypeChangeListener listenerToRemove)
    {
        // Removes only the first equal entry, which is enough because add never stores duplicates.
        listeners.remove(listenerToRemove);
    }


    /**
     * Sends an ResultTypeChanged call to all listeners.
     * 
     * @param oldResultType ResultType prior to the change.
     * @param newResultType ResultType after the change.
     */
    public void fireResultTypeChanged(ResultType oldResultType, ResultType newResultType)
    {
        // The loop runs over a copy, so a listener may add or remove listeners. An exception from
        // one listener stops the remaining listeners from being called.
        Iterator iterator = new ArrayList(listeners).iterator();
        while (iterator.hasNext())
        {
            ((ResultTypeChangeListener)iterator.next()).resultTypeChanged(this.source, oldResultType, newResultType);
        }
    }

    // -------------------------------------------------------
    // Private variables
    // -------------------------------------------------------

    // Set of listeners interested in this node
    private List listeners = new ArrayList(2);

    private ResultTypeSource source = null;

}
