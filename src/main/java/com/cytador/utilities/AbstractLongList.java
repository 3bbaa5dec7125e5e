package com.cytador.utilities;

/**
 * Base for {@link LongList} implementations, giving the operations that can be made from the
 * others.
 */
public abstract class AbstractLongList implements LongList
{
    /**
     * Appends the elements of longList one at a time, in order.
     */
    @Override
    public void appendAll(LongList longList)
    {
        // The size is read once, so appending a list to itself copies only its original elements.
        int size = longList.size();
        for (int index = 0; index < size; index++)
        {
            append(longList.get(index));
        }
    }

    /**
     * Binary search of a list sorted in ascending order.
     *
     * @param value The value to search for.
     * @return The index of the first occurrence of value if it is held here, else
     * (-(insertion point) - 1), as for {@link java.util.Arrays#binarySearch(long[], long)}.
     * An empty list gives -1.
     */
    @Override
    public int binarySearchIndexOf(long value)
    {
        // Finds the first index whose element is not less than value.
        int low = 0;
        int high = size();
        while (low < high)
        {
            // The unsigned shift gives the right midpoint even when low + high passes
            // Integer.MAX_VALUE.
            int middle = (low + high) >>> 1;
            if (get(middle) < value)
            {
                low = middle + 1;
            }
            else
            {
                high = middle;
            }
        }

        if (low < size() && get(low) == value)
        {
            return low;
        }
        // Here low is the insertion point, so an empty list gives -1 and a value above every
        // element gives -(size) - 1.
        return -low - 1;
    }
}
