package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Same block layout as PrimitiveCharList: fixed blocks of initialCapacity floats, and only the
 * last block is partly filled.
 */
public class PrimitiveFloatList {

    private List<float[]> list;
    private float[] currentArray;

    private final int initialCapacity;
    private int nextIndex;
    private int maxIndex;

    /**
     * Initialises the list with a single array of initialCapacity items. When it is filled,
     * another array of the same size is added.
     */
    public PrimitiveFloatList(int initialCapacity) {
        this.initialCapacity = initialCapacity;
        initialise();
    }

    private void initialise() {
        if (list == null) {
            list = new ArrayList(initialCapacity);
        } else {
            list.clear();
        }
        currentArray = new float[initialCapacity];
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

    /**
     * Appends an value to the end of the list.
     *
     * @param value A float value.
     */
    public void append(float value) {
        currentArray[nextIndex] = value;
        nextIndex++;
        // The block rolls over as soon as it fills, so size() can count every earlier block as
        // full.
        if (nextIndex > maxIndex) {
            currentArray = new float[initialCapacity];
            list.add(currentArray);
            nextIndex = 0;
        }
    }

    /**
     * Obtains the float held at the given index.
     *
     * @param index An index within the list of size size().
     * @return The float at the given index.
     */
    public float get(int index) {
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
     * Tests if the given value is held in this list using a binary search.
     * <p/>
     * This method uses a two-stage binary search. It
     * does perform the necessary adjustment on the return value to allow for multiple copies
     * of the same value, in exactly the same way as the standard binarySearch does.
     *
     * @param value A float value.
     * @return The index of such a value, if it is held here, from a base of 0, else
     * (-(insertion point) - 1) if this value does not exist.
     */
    public int binarySearchIndexOf(float value) {

        if (size() == 0) {
            return -1;
        }

        // an empty current array is not searched
        int arraysToSearch = list.size();
        if (nextIndex == 0) {
            arraysToSearch--;
        }

        // we search the contents of the array
        int first = 0;
        int upto = arraysToSearch;

        while (first < upto) {
            int listIndex = (first + upto) / 2;
            float[] array = list.get(listIndex);
            int maxArrayIndex = (array == currentArray) ? nextIndex - 1 : maxIndex;
            int comparison = compare(array, value, maxArrayIndex);

            if (comparison < 0) {
                upto = listIndex;
            } else if (comparison > 0) {
                first = listIndex + 1;
            } else {
                // Arrays.binarySearch orders floats like Float.compare, so -0.0 sorts before 0.0,
                // while the == scan below treats them as equal.
                int foundIndex = Arrays.binarySearch(array, 0, maxArrayIndex + 1, value);
                if (foundIndex < 0) {
                    // The block-local insertion point is shifted by the block's start and encoded
                    // again. For example, -2 in block 3 with capacity 10 gives -32.
                    int insertionPoint = (-foundIndex) - 1;
                    insertionPoint = (listIndex * initialCapacity) + insertionPoint;
                    insertionPoint = (-insertionPoint) - 1;
                    return insertionPoint;
                }

                // now we may be in the middle of a sequence of identical values...
                // if so, return the index to the first occurence of this value
                boolean firstOccurence = false;

                while ((foundIndex > 0) && !firstOccurence) {
                    if (array[foundIndex - 1] == value) {
                        foundIndex--;
                    } else {
                        firstOccurence = true;
                    }
                }

                return (listIndex * initialCapacity) + foundIndex;
            }
        }

        // value not found: compute the insertion point
        if (first >= arraysToSearch) {
            return -size() - 1;
        } else if (value < list.get(first)[0]) {
            return -(initialCapacity * first) - 1;
        } else {
            return -(initialCapacity * (first + 1)) - 1;
        }
    }

    /**
     * Given an array, performs a comparison with the expected value.
     *
     * @param array A float array.
     * @param value A float.
     * @param maxIndex The index of the last used element of the array.
     * @return 1 if array[maxIndex] is less than value, -1 if array[0] is larger than value,
     * else 0.
     */
    private int compare(float[] array, float value, int maxIndex) {
        if (array[maxIndex] < value) {
            return 1;
        } else if (array[0] > value) {
            return -1;
        } else {
            return 0;
        }
    }

}
