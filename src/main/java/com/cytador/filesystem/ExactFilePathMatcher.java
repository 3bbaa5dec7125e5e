package com.cytador.filesystem;

import com.cytador.utilities.Preconditions;

/**
 * Matches exactly one {@link FilePath}: a path matches when it is equal to the
 * path given at construction, including its AID and SFI.
 */
public class ExactFilePathMatcher implements FilePathMatcher {

    private final FilePath filePath;

    /**
     * Creates a matcher for the given path.
     * 
     * @param filePath
     *            the path to match, never null.
     */
    public ExactFilePathMatcher(FilePath filePath) {
        Preconditions.checkForNull("filePath", filePath);

        this.filePath = filePath;
    }

    public boolean isMatch(FilePath filePath) {
        // FilePath equality includes AID and SFI, so the same file named by SFI or by file ID does
        // not match. A null argument gives false.
        return this.filePath.equals(filePath);
    }
}
