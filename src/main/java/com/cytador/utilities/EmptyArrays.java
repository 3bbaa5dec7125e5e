/*
 * Shared zero-length arrays; an empty array has no elements to change, so one instance serves
 * every caller.
 */
package com.cytador.utilities;

import java.io.File;

public class EmptyArrays
{
    public static final String[] STRING = new String[0];
    public static final byte[] BYTE_ARRAY = new byte[0];
    public static final byte[][] BYTE_ARRAY_ARRAY = new byte[0][];
    public static final int[] INT = new int[0];
    public static final File[] FILE_ARRAY = new File[0];
}
