package com.cytador.utilities;

import java.util.Arrays;

/**
 * Fixed-capacity list implementation that supports random access of
 * <i>long</i> values.
 */
public class BasicLongList extends AbstractLongList
{
    private final long[] array;
    private int elementCount = 0;

    /**
     * @param capacity the capacity of the list.
     */
    public BasicLongList(int capacity)
    {
        Preconditions.checkLowerRange("capacity", capacity, 0);
        array = new long[capacity];
    }

    /**
     * @param other the initial contents.
     */
    public BasicLongList(LongList other)
    {
        this(other.size());
        // The capacity is exactly other.size(), so the copy is full straight away.
        this.appendAll(other);
    }

    /**
     * @param values the long values.
     * @return a new list with the passed long values.
     */
    public static BasicLongList of(long... values)
    {
        BasicLongList list = new BasicLongList(values.length);
        for (long value : values)
        {
            list.append(value);
        }
        return list;
    }

    /**
     * @return the capacity of the list. This will be the maximum number of items the list can store.
     */
    public int getCapacity()
    {
        return array.length;
    }

    @Override
    public void append(long value)
    {
        if (elementCount == array.length)
        {
            throw new IllegalArgumentException("No further values can be added.");
        }
        array[elementCount] = value;
        ++elementCount;
    }

    @Override
    public void set(int index, long value)
    {
        // Only indexes below the current size can be set, not the whole capacity.
        Preconditions.checkRange("index", index, 0, this.size() - 1);
        array[index] = value;
    }

    @Override
    public int size()
    {
        return elementCount;
    }

    @Override
    public long get(int index)
    {
        // Indexes are not checked against the size, so unwritten slots read as 0 until the array
        // bounds are reached.
        return array[index];
    }

    @Override
    public void clear()
    {
        // Zeroes the storage so that unchecked get calls past the size read 0 after a clear.
        Arrays.fill(array, 0);
        elementCount = 0;
    }
}
