package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Same block layout as the other primitive lists. nextIndex is package-visible, so code in the
 * same package can change the count directly.
 */
public class PrimitiveIntList {

    private List<int[]> list;
    private int[] currentArray;


    private final int initialCapacity;
    int nextIndex = 0;
    private int maxIndex;

    /**
     * Initialises the list with a single array of initialCapacity items. When it is filled,
     * another array of the same size is added.
     */
    public PrimitiveIntList(int initialCapacity) {
        list = new ArrayList(initialCapacity);
        this.initialCapacity = initialCapacity;
        currentArray = new int[initialCapacity];
        list.add(currentArray);
        maxIndex = initialCapacity - 1;
    }

    /**
     * Appends an int value to the end of the list.
     *
     * @param value An integer value.
     */
    public void append(int value) {
        currentArray[nextIndex] = value;
        nextIndex++;
        // Rolls over to a new block as soon as the current one fills, which keeps the index
        // arithmetic in get() and size() valid.
        if (nextIndex > maxIndex) {
            currentArray = new int[initialCapacity];
            list.add(currentArray);
            nextIndex = 0;
        }
    }

    /**
     * Obtains the integer held at the given index.
     *
     * @param index An index within the list of size size().
     * @return The integer at the given index.
     */
    public int get(int index) {
        int size = size();
        if (index >= 0 && index < size) {
            int listIndex = index / initialCapacity;
            int arrayIndex = index % initialCapacity;
            return list.get(listIndex)[arrayIndex];
        } else {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
    }

    /**
     * Obtains the number of values held in this list.
     *
     * @return The number of values.
     */
    public int size() {
        return (initialCapacity * (list.size() - 1)) + nextIndex;
    }

    /**
     * Tests if the given value is held in this sorted list using a binary search.
     *
     * @param value An integer value.
     * @return The index of the first occurence of such an integer in the list, from a base of zero,
     *         else -1 if this value does not exist in the list.
     */
    public int indexOf(int value) {
        int first = 0;
        int upto = list.size();

        while (first < upto) {
            int listIndex = (first + upto) / 2;
            int[] array = list.get(listIndex);
            int maxArrayIndex = (array == currentArray) ? nextIndex - 1 : maxIndex;
            if (maxArrayIndex == -1) {
                // the empty current array is always the last one
                upto = listIndex;
                continue;
            }
            int comparison = compare(array, value, maxArrayIndex);

            if (comparison < 0) {
                upto = listIndex;
            } else if (comparison > 0) {
                first = listIndex + 1;
            } else {
                int foundIndex = Arrays.binarySearch(array, 0, maxArrayIndex + 1, value);
                if (foundIndex < 0) {
                    return -1;
                }
                boolean firstOccurence = false;
                // now we may be in the middle of a sequence of identical values...
                // if so, return the index to the first occurence of this value
                while ((foundIndex > 0) && !firstOccurence) {
                    if (array[foundIndex - 1] == value) {
                        foundIndex--;
                    } else {
                        firstOccurence = true;
                    }
                }
                // For example, block 1 slot 3 with capacity 8 gives index 11.
                int index = (listIndex * initialCapacity) + foundIndex;
                // the sequence may also continue into earlier arrays
                while ((index > 0) && (get(index - 1) == value)) {
                    index--;
                }
                return index;
            }
        }
        return -1;
    }

    /**
     * Given an array, performs a comparison with the expected value.
     *
     * @param array An integer array.
     * @param value An integer.
     * @param maxIndex The index of the last used element of the array.
     * @return 1 if array[maxIndex] is less than value, -1 if array[0] is larger than value,
     *         else 0.
     */
    private int compare(int[] array, int value, int maxIndex) {
        if (array[maxIndex] < value) {
            return 1;
        } else if (array[0] > value) {
            return -1;
        } else {
            return 0;
        }
    }

    private void initialise() {
        if (list == null) {
            list = new ArrayList(initialCapacity);
        } else {
            list.clear();
        }
        currentArray = new int[initialCapacity];
        nextIndex = 0;
        maxIndex = initialCapacity - 1;
        list.add(currentArray);
    }

    /**
     * Clears the list.
     */
    public void clear() {
        initialise();
    }

}
