/*
 * Stores longs in fixed-size blocks: values go into an open BasicLongList, and once it holds
 * initialCapacity values it is replaced in place by a packed copy and a new block is opened. Every
 * block before the last holds exactly initialCapacity values, so get and set find a value by
 * splitting the index into a block number and a slot. size adds the full blocks to the open
 * block's count. A block whose values are all non-negative is packed by storing each value minus
 * the block minimum in a CompactLongList with just enough bits for that range; other blocks stay
 * as they were.
 */
package com.cytador.utilities;

import java.util.ArrayList;
import java.util.List;

public class PrimitiveLongList extends AbstractLongList {

    /**
     * Blocks in index order; only the last one is currentList, and all earlier ones are full.
     */
    private List<LongList> lists;
    private LongList currentList;

    private final int initialCapacity;

    /**
     * Initialises the list with a single list of initialCapacity items. When it is filled,
     * it is compacted and another list of the same size is added.
     */
    public PrimitiveLongList(int initialCapacity) {
        this.initialCapacity = initialCapacity;
        initialise();
    }

    /**
     * Discards every block, packed ones included, and starts again with one empty BasicLongList;
     * clear depends on this.
     */
    private void initialise() {
        lists = new ArrayList<LongList>(initialCapacity);
        currentList = new BasicLongList(initialCapacity);
        lists.add(currentList);
    }

	/*
     * (non-Javadoc)
     *
	 * @see com.cytador.utilities.LongList#clear()
	 */
    @Override
    public void clear() {
        initialise();
    }

	/*
     * (non-Javadoc)
     *
	 * @see com.cytador.utilities.LongList#append(long)
	 */
    @Override
    public void append(long value) {
        currentList.append(value);

        // This is reached right after an append, so the block handed to compactList holds at least
        // one value when min and max read it.
        if (currentList.size() >= initialCapacity) {
            // compact the filled list and define a new list
            LongList compactedList = compactList(currentList);
            // The full block is replaced in its own slot, so block positions, and the index
            // arithmetic built on them, stay unchanged.
            lists.set(lists.size() - 1, compactedList);

            currentList = new BasicLongList(initialCapacity);
            lists.add(currentList);
        }
    }

    private static LongList compactList(LongList l) {
        long minValue = min(l);
        long maxValue = max(l);
        // Only blocks whose smallest value is non-negative are packed; a block containing a
        // negative value is returned unchanged and stays a BasicLongList.
        if (minValue >= 0 && (maxValue - minValue >= 0)) {
            long numberOfValues = (maxValue - minValue) + 1;
            int bitsPerValue;
            if (numberOfValues > 1) {
                // Bits for the value range: values 100 to 107 give 8 distinct values and 3 bits,
                // while 100 to 108 give 9 values and 4 bits. A block of equal values takes the
                // else branch and uses 1 bit.
                bitsPerValue = (int) Math.ceil(Math.log(numberOfValues) / Math.log(2));
            } else {
                bitsPerValue = 1;
            }
            CompactLongList compactLongList = new CompactLongList(bitsPerValue);
            // NOTE: subtract minValue from values when storing then add it back
            // when reading.
            DiffLongList diffLongList = new DiffLongList(compactLongList, minValue);
            diffLongList.appendAll(l);

            // finalise arrays
            compactLongList.compact();

            return diffLongList;
        } else {
            return l;
        }
    }

	/*
     * (non-Javadoc)
	 *
	 * @see com.cytador.utilities.LongList#set(int, long)
	 */
    @Override
    public void set(int index, long value) {
        int size = size();
        if (index >= 0 && index < size) {
            // With initialCapacity 4, index 9 falls in block 2, slot 1. On a packed block the
            // write passes through DiffLongList, which subtracts that block's minimum before
            // storing.
            int listIndex = index / initialCapacity;
            int arrayIndex = index % initialCapacity;
            lists.get(listIndex).set(arrayIndex, value);
        } else {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
    }

	/*
     * (non-Javadoc)
	 *
	 * @see com.cytador.utilities.LongList#get(int)
	 */
    @Override
    public long get(int index) {
        int size = size();
        if (index >= 0 && index < size) {
            int listIndex = index / initialCapacity;
            int arrayIndex = index % initialCapacity;
            return lists.get(listIndex).get(arrayIndex);
        } else {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
    }

	/*
     * (non-Javadoc)
	 *
	 * @see com.cytador.utilities.LongList#size()
	 */
    @Override
    public int size() {
        return (initialCapacity * (lists.size() - 1)) + currentList.size();
    }

    /**
     * min and max are both linear scans over a block, so packing a block reads every value twice
     * before copying it.
     */
    private static long min(LongList l) {
        int size = l.size();
        Preconditions.checkLowerRange("size", size, 1);
        long min = l.get(0);
        for (int i = 1; i < size; i++) {
            min = Math.min(min, l.get(i));
        }

        return min;
    }

    private static long max(LongList l) {
        int size = l.size();
        Preconditions.checkLowerRange("size", size, 1);
        long max = l.get(0);
        for (int i = 1; i < size; i++) {
            max = Math.max(max, l.get(i));
        }

        return max;
    }

    /**
     * Shifts values by a fixed base: entries are stored as value minus baseValue and reads add it
     * back. With baseValue set to the block minimum, the delegate holds values from 0 up to max
     * minus min.
     */
    private static final class DiffLongList extends AbstractLongList {

        private final LongList delegate;
        private final long baseValue;

        public DiffLongList(LongList delegate, long baseValue) {
            this.baseValue = baseValue;
            this.delegate = delegate;
        }

        @Override
        public void append(long value) {
            delegate.append(value - baseValue);
        }

        @Override
        public void set(int index, long value) {
            delegate.set(index, value - baseValue);
        }

        @Override
        public int size() {
            return delegate.size();
        }

        @Override
        public long get(int index) {
            return baseValue + delegate.get(index);
        }

        @Override
        public void clear() {
            // Clears only the delegate; baseValue keeps the value given to the constructor.
            delegate.clear();
        }

    }

}
