package com.cytador.utilities;

import java.util.Comparator;

/**
 * Compare two byte arrays. The semantics of the comparison are as follows:
 * <ul>
 * <li>a null array is lesser than any non-null array, and two nulls are equal;
 * <li>otherwise the arrays are traversed in parallel until there is a mismatch or the
 * end of one of the arrays is reached;
 * <li>if there is a mismatch at position i the bytes are compared as unsigned values
 * (0 to 255) and their difference is returned;
 * <li>if there is no mismatch then the shorter array is the lesser one; -1, 1 or 0
 * is returned.
 * </ul>
 */
public final class ByteArrayComparator implements Comparator<byte[]>
{
	/**
	 * Instance.
	 */
	private static final ByteArrayComparator INSTANCE = new ByteArrayComparator();


	/**
	 * Private constructor.
	 */
	private ByteArrayComparator()
	{
	}


	/**
	 * Get the instance of this class.
	 */
	public static ByteArrayComparator getInstance()
	{
		return INSTANCE;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare( byte[] o1, byte[] o2 )
	{
		// The same reference is equal, and this includes two nulls, which never reach the null
		// checks below.
		if ( o1 == o2 )
			return 0;
		if ( o1 == null )
			return -1;
		if ( o2 == null )
			return 1;

		int index = 0;
		while ( index < o1.length && index < o2.length )
		{
			// Masking reads each byte as 0 to 255, so 0x80 sorts above 0x7F. The difference lies
			// in -255 to 255 and cannot overflow.
			int difference = ( o1[index] & 0xFF ) - ( o2[index] & 0xFF );
			if ( difference != 0 )
				return difference;
			index++;
		}

		// An array that is a prefix of the other comes first.
		return Integer.compare( o1.length, o2.length );
	}
}
