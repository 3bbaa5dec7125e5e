package com.cytador.utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class core purpose is to provide a simple, dynamically sizing array of primitive types
 * which work efficiently with arrays of these values. It also provides a small number of primitive
 * operations that are necessary to allow the class to be used as a component of other utility
 * classes.
 */
public class PrimitiveCharList {

    /**
     * Values are stored in fixed blocks of initialCapacity chars; only currentArray, always the
     * last block, is partly filled. For example, with capacity 4 and 6 values there are two
     * blocks, and nextIndex is 2.
     */
    private List<char[]> list;
    private char[] currentArray;
    private final int initialCapacity;
    private int nextIndex = 0;
    private int maxIndex;

    /**
     * Initialises the list with space for the number of elements defined by initialCapacity.
     * When the capacity is exceeded, the list grows by a further initialCapacity amount.
     *
     * @param initialCapacity The size of an internal array used to hold values. When this array
     *                        is filled, another array is created to hold the next block of values.
     */
    public PrimitiveCharList(int initialCapacity) {
        // initialCapacity must be at least 1; with 0 the first append writes past an empty array.
        list = new ArrayList(initialCapacity);
        this.initialCapacity = initialCapacity;
        currentArray = new char[initialCapacity];
        list.add(currentArray);
        maxIndex = initialCapacity - 1;
    }

    /**
     * Initialises the list with a single empty array of initialCapacity items.
     */
    private void initialise() {
        if (list == null) {
            list = new ArrayList(initialCapacity);
        } else {
            list.clear();
        }
        currentArray = new char[initialCapacity];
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
     * Appends value to the end of the list.
     *
     * @param value A character value.
     */
    public void append(char value) {
        currentArray[nextIndex] = value;
        nextIndex++;
        // A new block is added as soon as the current one fills, so a full block is never current.
        // After exactly 4 appends with capacity 4, size is 4 and the empty second block is
        // current.
        if (nextIndex > maxIndex) {
            currentArray = new char[initialCapacity];
            list.add(currentArray);
            nextIndex = 0;
        }
    }

    /**
     * Obtains the character value held at the given index.
     *
     * @param index An index within the list of size size().
     * @return The character at the given index.
     */
    public char get(int index) {
        int size = size();
        if (index >= 0 && index < size) {
            // Blocks all have the same size, so for example index 9 with capacity 4 lies in block
            // 2 at slot 1.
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
        // Only the last block is partly filled. With capacity 4, three blocks and nextIndex 1,
        // size is 4 * 2 + 1 = 9.
        return (initialCapacity * (list.size() - 1)) + nextIndex;
    }

    /**
     * Writes the contents of the list to the given output stream in order.
     * @param outputStream
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        Preconditions.checkForNull("outputStream", outputStream);

        for(char[] sourceArray : list) {
            // the current array is only filled up to nextIndex
            int length = (sourceArray == currentArray) ? nextIndex : sourceArray.length;
            String temp = new String(sourceArray, 0, length);
            // getBytes uses the platform default charset, so the bytes written for a non-ASCII
            // char depend on that charset.
            outputStream.write(temp.getBytes());
        }
    }

    /**
     * Tests if the given value is held in this sorted list using a binary search.
     *
     * @param value A character value.
     * @return The index of the first occurence of such a character in the list, from a base of zero,
     *         else -1 if this value does not exist in the list.
     */
    public int indexOf(char value) {
        // Assumes the values were appended in ascending order; the block search uses each block's
        // first and last values as its range.
        int first = 0;
        int upto = list.size();

        while (first < upto) {
            int listIndex = (first + upto) / 2;
            char[] array = list.get(listIndex);
            // Full blocks end at maxIndex; only the current block ends at nextIndex - 1, which is
            // -1 when it is empty.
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
                // Turns a block and slot back into a list index. For example, block 2 slot 1 with
                // capacity 4 gives 9.
                int index = (listIndex * initialCapacity) + foundIndex;
                // the run of identical values may continue into earlier blocks
                while ((index > 0) && (get(index - 1) == value)) {
                    index--;
                }
                return index;
            }
        }
        return -1;
    }

    /**
     * Tests if the given value is held in this list using a binary search.
     * <p/>
     * This method uses a two-stage binary search. It
     * does perform the necessary adjustment on the return value to allow for multiple copies
     * of the same value, in exactly the same way as the standard binarySearch does.
     *
     * @param value A character value.
     * @return The index of such a value, if it is held here, from a base of 0, else
     *         (-(insertion point) - 1) if this value does not exist.
     */
    public int binarySearchIndexOf(char value) {

        if (size() == 0) {
            return -1;
        }

        int arraysToSearch = list.size();
        // When nextIndex is 0 the current block is empty and is left out, so compare never reads
        // an unfilled block.
        if (nextIndex == 0) {
            arraysToSearch--;
        }

        // we search the contents of the array
        int first = 0;
        int upto = arraysToSearch;

        while (first < upto) {
            int listIndex = (first + upto) / 2;
            char[] array = list.get(listIndex);
            int maxArrayIndex = (array == currentArray) ? nextIndex - 1 : maxIndex;
            int comparison = compare(array, value, maxArrayIndex);

            if (comparison < 0) {
                upto = listIndex;
            } else if (comparison > 0) {
                first = listIndex + 1;
            } else {
                int foundIndex = Arrays.binarySearch(array, 0, maxArrayIndex + 1, value);
                if (foundIndex < 0) {
                    // Turns a block-local insertion point into a list-wide one. For example, a
                    // result of -3 in block 1 with capacity 4 gives point 2, then 6, so the method
                    // returns -7.
                    int insertionPoint = (-foundIndex) - 1;
                    insertionPoint = (listIndex * initialCapacity) + insertionPoint;
                    insertionPoint = (-insertionPoint) - 1;
                    return insertionPoint;
                }

                // now we may be in the middle of a sequence of identical values...
                // if so, return the index to the first occurence of this value
                boolean firstOccurrence = false;

                while ((foundIndex > 0) && !firstOccurrence) {
                    if (array[foundIndex - 1] == value) {
                        foundIndex--;
                    } else {
                        firstOccurrence = true;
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
     * @param array A character array.
     * @param value A character.
     * @param maxIndex The index of the last used element of the array.
     * @return 1 if array[maxIndex] is less than value, -1 if array[0] is larger than value,
     *         else 0.
     */
    private int compare(char[] array, char value, int maxIndex) {
        if (array[maxIndex] < value) {
            return 1;
        } else if (array[0] > value) {
            return -1;
        } else {
            return 0;
        }
    }

}
