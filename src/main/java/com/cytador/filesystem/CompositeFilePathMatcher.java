package com.cytador.filesystem;

import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FilePathMatcher} that combines other matchers: a path matches
 * when at least one of the added matchers matches it. With no matchers added
 * nothing matches.
 */
public class CompositeFilePathMatcher implements FilePathMatcher {

    /**
     * Matchers are tried in the order they were added. Duplicates are kept.
     */
    private final List<FilePathMatcher> matchers = new ArrayList<FilePathMatcher>();

    /**
     * Adds a matcher to this composite.
     * 
     * @param matcher
     *            the matcher to add, never null.
     */
    public void add(FilePathMatcher matcher) {
        Preconditions.checkForNull("matcher", matcher);

        matchers.add(matcher);
    }

    public boolean isMatch(FilePath filePath) {
        for (FilePathMatcher matcher : matchers) {
            // The first match ends the search, so later matchers are not consulted.
            if (matcher.isMatch(filePath)) {
                return true;
            }
        }

        // This is also the result when no matcher has been added.
        return false;
    }
}
