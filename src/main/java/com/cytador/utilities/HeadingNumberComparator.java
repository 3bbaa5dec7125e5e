package com.cytador.utilities;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Comparator that sorts strings which are heading numbers, into the correct order.
 * 
 */
public class HeadingNumberComparator implements Comparator
{
	/**
	 * Instance.
	 */
   private static Comparator instance = null;


   /**
    * Returns the instance of this class.
    */
   public static final Comparator getInstance()
   {
		// Created lazily without synchronization, so two threads calling this at the same time can
		// each build an instance. The comparator holds no state, so either instance compares the
		// same way.
		if (instance == null)
			instance = new HeadingNumberComparator();

		return instance;
   }


	/**
	 * Private constructor.
	 */
   private HeadingNumberComparator()
   {
   }


    /**
     * {@inheritDoc}
     */
	public int compare(Object heading1, Object heading2)
	{
		// Both arguments must be Strings. The null check further down still lets a null heading
		// compare as equal to anything.
		Preconditions.checkAssignableFrom("heading1", heading1, String.class);
		Preconditions.checkAssignableFrom("heading2", heading2, String.class);

   	/*
		 * Get the heading ids.
		 */
		String headingId1 = (String) heading1;
		String headingId2 = (String) heading2;

		// Check for the equals case.
		if (headingId1 == null || headingId2 == null || headingId1.equals(headingId2))
			return 0;

		// Create string tokeniser to tokenise both headings.
		StringTokenizer tokenizer1 = new StringTokenizer(headingId1, ".");
		StringTokenizer tokenizer2 = new StringTokenizer(headingId2, ".");

		// Headings are compared part by part, split on '.'. For example, "2.10" sorts after "2.9"
		// because 10 > 9 as integers, not as text.
		while (tokenizer1.hasMoreTokens())
		{
			// If heading2 doesn't have another token, heading1 is greater.
			if (!tokenizer2.hasMoreTokens())
			{
				// Every part so far is equal and heading1 has more parts, so "3.1.2" sorts after
				// "3.1".
				return 1;
			}

			// Initialise suffix variables to a space (no suffix)
			char suffix1 = ' ';
			char suffix2 = ' ';
			
			// Get the next tokens.
			String token1 = tokenizer1.nextToken();
			String token2 = tokenizer2.nextToken();
			
			// See if the last character is actually a heading suffix, i.e. a letter.
			char lastChar = token1.charAt(token1.length() - 1);
			// Any final character that is not a digit counts as a suffix. A part made only of such
			// a character becomes empty, and its number counts as 0.
			if (!Character.isDigit(lastChar))
			{
				// If the last character is a letter, cache it and remove it from the token.
				suffix1 = lastChar;
				token1 = token1.substring(0, token1.length() - 1);
			}

			// Similar for token 2,
			lastChar = token2.charAt(token2.length() - 1);
			if (!Character.isDigit(lastChar))
			{
				// If the last character is a letter, cache it and remove it from the token.
				suffix2 = lastChar;
				token2 = token2.substring(0, token2.length() - 1);
			}
			
			// Get integer versions of this token. 
			int tk1 = token1.length() == 0 ? 0 : Integer.parseInt(token1);
			int tk2 = token2.length() == 0 ? 0 : Integer.parseInt(token2);
			
			// If there first are different then return their priority now.
			if (tk1 < tk2)
			{
				return -1;
			}
			else if(tk2 < tk1)
			{
				return 1;
			}
			
			// The whole number parts are the same. So see if there's a suffix on token1.
			if (suffix1 != ' ')
			{
				// There is. If there is no suffix on token2 then token1 is greater.
				if (suffix2 == ' ')
				{
					// A lettered part sorts after the bare number, so "4" < "4a" < "4b".
					return 1;
				}
				
				// Compare the two suffixes
				if (suffix1 < suffix2)
					return -1;
				else if(suffix2 < suffix1)
					return 1;
			}
			// There is no suffix on token1, see if token 2 has one.
			else if (suffix2 != ' ')
			{
				// There is, token2 is greater.
				return -1;
			}
		}

		// The loop ends when heading1 runs out of parts. A longer heading2 is greater, so
		// "3.1" sorts before "3.1.2" in either direction.
		return tokenizer2.hasMoreTokens() ? -1 : 0;
    }
}
