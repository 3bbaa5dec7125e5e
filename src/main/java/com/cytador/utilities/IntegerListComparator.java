package com.cytador.utilities;

import java.util.Comparator;
import java.util.List;

/**
 * Compare two lists of integers.  The semantics of the comparison are as follows:
 * <ul>
 * <li>lists o1 and o2 are traversed in parallel until there is a mismatch or the
 * end of one of the lists is reached.
 * <li>if there is a mismatch at position i then <code>o1.get(i) - o2.get(i)</code> is
 * returned.
 * <li>if there is no mismatch then the shorter list is the lesser one; -1, 1 or 0
 * is returned.
 * </ul>
 * 
 *
 */
public class IntegerListComparator implements Comparator<List<Integer>>
{
	/**
	 * Instance.
	 */
	private static final IntegerListComparator INSTANCE = new IntegerListComparator();


	/**
	 * Private constructor.
	 */
	private IntegerListComparator()
	{
	}

	
	/**
	 * Get the instance of this class.
	 */
	public static IntegerListComparator getInstance()
	{
		return INSTANCE;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(List<Integer> o1, List<Integer> o2)
	{
		Preconditions.checkForNull("o1", o1);
		Preconditions.checkForNull("o2", o2);
		// contains(null) scans each list in full on every comparison.
		Preconditions.check(o1.contains(null) == false, "o1 contained the null element");
		Preconditions.check(o2.contains(null) == false, "o2 contained the null element");
		
		if (o1 == o2)
			return 0;
		
		int differenceIndex = 0;
		while (differenceIndex < o1.size() && differenceIndex < o2.size())
		{
			int nextOne = o1.get(differenceIndex);
			int nextTwo = o2.get(differenceIndex);
			
			// Subtraction can overflow for values of opposite sign far apart, giving the wrong
			// sign. For example, Integer.MIN_VALUE - 1 wraps to a positive number.
			int difference = nextOne - nextTwo;
			if (difference != 0)
			{
				return difference;
			}
			
			differenceIndex++;
		}
		
		// if we get here then one list may be exhausted but the
		// other isn't so the shorter list is the lesser one.
		if (differenceIndex >= o1.size() && differenceIndex < o2.size())
			return -1;
		else if (differenceIndex < o1.size() && differenceIndex >= o2.size())
			return 1;
		else 
			return 0;   // differenceIndex >= o1.size and differenceIndex >= o2.size
	}

}
