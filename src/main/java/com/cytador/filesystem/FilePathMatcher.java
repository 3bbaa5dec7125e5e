package com.cytador.filesystem;

/**
 * Interface for components that are used for matching {@link FilePath}s.
 */
public interface FilePathMatcher {

    /**
     * Determines if the given FilePath matches the criteria
     * of this FilePathMatcher.
     * 
     * @param filePath
     *            the filePath to match, never null
     * @return true if the filePath matches, false otherwise
     */
    boolean isMatch(FilePath filePath);
}
