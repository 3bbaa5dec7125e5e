/*
 * Finds the first occurrence of a fixed byte pattern in a byte array with a Knuth-Morris-Pratt
 * failure table. The constructor copies the pattern and precomputes next_, whose entries say where
 * in the pattern to resume after a mismatch. search then scans the data once without moving
 * backwards and returns the match start or -1.
 */
package com.cytador.utilities;

public final class ByteArraySearch
{
    private final byte[] pattern_;
    private final int[] next_;
    
    public ByteArraySearch(final byte[] pattern)
    {
        // The pattern is cloned so later changes to the caller's array cannot disagree with the
        // precomputed table.
        pattern_ = pattern.clone();
        next_ = new int[pattern_.length];
        
        // Compute prefix function
        next_[0] = -1;
        final int len = next_.length - 1;
        for (int i = 0, j = -1; i < len; ++i, ++j, next_[i] = j)
        {
            while (j >= 0 && pattern_[i] != pattern_[j])
            {
                j = next_[j];
            }
        }
    }

    public int search(final byte[] dataToSearch, final int start, final int length)
    {
        int end = start + length;
        if (end > dataToSearch.length)
        {
            throw new IllegalArgumentException("Invalid range");
        }
        
        int i = start;
        int j = 0;
        while (j < next_.length && i < end)
        {
            while (j >= 0 && dataToSearch[i] != pattern_[j])
            {
                j = next_[j];
            }
            ++i;
            ++j;
        }
        
        // A full match leaves i one past the pattern's last byte, so subtracting the pattern
        // length gives its start: pattern {2,3} in {1,2,3} returns 1.
        return j == next_.length ? i - next_.length : -1;
    }

    public int search(final byte[] dataToSearch, final int start)
    {
        return search(dataToSearch, start, dataToSearch.length - start);
    }
    
    public int search(final byte[] dataToSearch)
    {
        return search(dataToSearch, 0);
    }
}
