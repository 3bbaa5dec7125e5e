/*
 * Wraps a list of matches and lets callers demand exactly one, at most one, or all of them. The
 * list passed in is kept, not copied, so later changes to it show in the results.
 */
package com.cytador.utilities;

import java.util.ArrayList;
import java.util.List;

public final class FindResult<T>
{
    private final List<T> matches;

    public FindResult(final List<T> theMatches)
    {
        Preconditions.checkForNull("matches", theMatches);
        matches = theMatches;
    }

    public boolean containsMatches()
    {
        return matches.size() > 0;
    }

    public T getMandatoryMatch()
    {
        // Fails for both zero and several matches, putting the count and the list in the message.
        Preconditions.checkState(matches.size() == 1, matches.size() + " matches have been found [" + matches + "].");
        return matches.get(0);
    }

    public T getOptionalMatch()
    {
        // Returns null for none and the single element for one; two or more throw
        // IllegalStateException.
        if (matches.size() == 0)
            return null;
        else if (matches.size() == 1)
            return matches.get(0);
        else
            throw new IllegalStateException(matches.size() + " matches have been found [" + matches + "].");
    }

    public List<T> getAllMatches()
    {
        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<T>(matches);
    }
}
