/*
 * Static helpers that convert between int arrays and Integer lists, copy and pad byte arrays,
 * build typed arrays from collections, produce stepped integer ranges and XOR equal-length byte
 * arrays. Argument checks go through Preconditions.
 */
package com.cytador.utilities;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayUtils
{
    public final static List<Integer> arrayOfIntToListOfInteger(int[] i)
    {
        if (null == i)
        {
            throw new NullPointerException();
        }
        ArrayList<Integer> t = new ArrayList<Integer>(i.length);
        for (int j = 0; j < i.length; j++)
        {
            t.add(new Integer(i[j]));
        }
        return t;
    }

    public final static int[] listOfIntegerToArrayOfInt(List<Integer> i)
    {
        Preconditions.checkForNull("integers", i);
        int[] a = new int[i.size()];
        for (int j = 0; j < i.size(); j++)
        {
            a[j] = i.get(j);
        }
        return a;
    }

    /**
     * Copies the first min(original length, newLength) bytes and fills the positions past the
     * original length with padding: {1,2} to length 4 with padding 9 gives {1,2,9,9}, while to
     * length 1 gives {1} and the fill loop does not run.
     */
    public static byte[] copyOf(byte[] original, int newLength, byte padding)
    {
        byte[] copy = new byte[newLength];
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        for (int index = original.length; index < newLength; index++)
        {
            copy[index] = padding;
        }

        return copy;
    }

    public static <T> T[] toArray(Collection<T> collection, Class<T> type)
    {
        Preconditions.checkForNull("collection", collection);
        Preconditions.checkForNull("type", type);
        // Array.newInstance creates an array of the runtime element type, sized to the collection,
        // so toArray fills it in place rather than allocating another.
        T[] newArray = (T[])Array.newInstance(type, collection.size());
        return collection.toArray(newArray);
    }

    public static int[] steppedRange(int start, int end, int step)
    {
        List<Integer> range = new ArrayList<Integer>();
        // end is included when a step lands on it: start 0, end 10, step 3 gives 0, 3, 6, 9.
        for (int value = start; value <= end; value += step)
        {
            range.add(value);
        }

        return PrimitiveUtils.fromIntegerList(range);
    }

    public static <T> T[] array(T... values)
    {
        return values;
    }

    public static byte[] xor(byte[] a, byte[] b)
    {
        Preconditions.checkForNull("a", a);
        Preconditions.checkForNull("b", b);
        Preconditions.checkEquals("a length", a.length, "b length", b.length);
        byte[] answer = new byte[a.length];
        // a is copied first so neither input is modified; each byte is then XORed with b's byte at
        // the same index.
        System.arraycopy(a, 0, answer, 0, a.length);
        for (int i = 0; i < a.length; i++)
        {
            answer[i] ^= b[i];
        }
        return answer;
    }
}
