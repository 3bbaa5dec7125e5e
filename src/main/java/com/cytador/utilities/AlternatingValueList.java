/*
 * A list that stores only three values yet reports any length: index 0 holds the first value, odd
 * indexes all share one value, and even indexes from 2 on share another. Elements can only be
 * appended. The element at index 1 fixes the odd value, the one at index 2 fixes the even value,
 * and every later append must equal the value already held for its parity or it is rejected.
 * AbstractList builds the rest of the List behaviour on get and size.
 */
package com.cytador.utilities;

import java.util.AbstractList;
import java.util.Collection;

public class AlternatingValueList<E> extends AbstractList<E>
{
    private E firstValue;
    private E oddValue;
    private E evenValue;
    
    /**
     * Count of appended elements; with no per-index storage this is the only record of the list's
     * length.
     */
    private int size = 0;
    
    public AlternatingValueList()
    {
    }
    
    /**
     * addAll from AbstractCollection appends through add, so the collection must follow the
     * alternating pattern and hold no nulls: [a, b, c, b, c] is accepted, while [a, b, c, d] fails
     * at d.
     */
    public AlternatingValueList(Collection<? extends E> collection)
    {
        this.addAll(collection);
    }
    
    /* (non-Javadoc)
     * @see java.util.AbstractList#get(int)
     */
    @Override
    public E get(int index)
    {
        if (index >= this.size)
        {
            throw new IllegalArgumentException("Invalid index: " + index);
        }
        
        // For a list of size 5, get(3) returns oddValue and get(4) returns evenValue, since only
        // index 0 is stored separately.
        if (index == 0)
        {
            return this.firstValue;
        }
        else if ((index % 2) == 1)
        {
            return this.oddValue;
        }
        else
        {
            return this.evenValue;
        }
    }

    /* (non-Javadoc)
     * @see java.util.AbstractCollection#size()
     */
    @Override
    public int size()
    {
        return this.size;
    }
    
    /* (non-Javadoc)
     * @see java.util.AbstractList#add(java.lang.Object)
     */
    @Override
    public boolean add(final E element)
    {
        this.addImpl(this.size, element);
        return true;    
    }

    /* (non-Javadoc)
     * @see java.util.AbstractList#add(int, java.lang.Object)
     */
    @Override
    public void add(final int index, final E element)
    {
        // Only appends are allowed because the value at an index depends on the values already
        // fixed at indexes 0, 1 and 2.
        if (index != this.size)
        {
            throw new UnsupportedOperationException("Only adding to the end of the list is supported.");
        }
        
        this.addImpl(index, element);
    }

    private void addImpl(final int index, final E element)
    {
        Preconditions.checkForNull("element", element);
        
        // With the list empty, index is 0 and the element becomes the first value without any
        // comparison.
        if (this.size == 0)
        {
            this.firstValue = element;
        }
        else if ((index % 2) == 1)
        {
            // Index 1 sets the odd value; later odd indexes (3, 5, ...) must be equal to it by
            // equals.
            if (index == 1)
            {
                this.oddValue = element;
            }
            else
            {
                if (!element.equals(this.oddValue))
                {
                    throw new UnsupportedOperationException("Odd element (" + 
                                                            element +
                                                            ") is not equal to previous value (" +
                                                            this.oddValue + 
                                                            ").");
                }
            }
        }
        else
        {
            // Index 2 sets the even value; later even indexes (4, 6, ...) must be equal to it by
            // equals.
            if (index == 2)
            {
                this.evenValue = element;
            }
            else
            {
                if (!element.equals(this.evenValue))
                {
                    throw new UnsupportedOperationException("Even element (" + 
                                                            element +
                                                            ") is not equal to previous value (" +
                                                            this.evenValue + 
                                                            ").");
                }
            }
        }
        
        // Size grows only after the checks pass, so a rejected element leaves the list unchanged.
        this.size++;
    }
    
    /* (non-Javadoc)
     * @see java.util.AbstractCollection#clear()
     */
    @Override
    public void clear()
    {
        // Resetting all three values lets the next appends at indexes 0, 1 and 2 set fresh ones.
        this.firstValue = null;
        this.oddValue = null;
        this.evenValue = null;
        
        this.size = 0;
    }
}
