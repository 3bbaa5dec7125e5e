package com.cytador.filesystem;

import java.util.List;

/**
 * Decides which files a selection by file ID can reach from the current file.
 * Each application can traverse its file system in its own way.
 */
public interface FileIDSelector {

    /**
     * Returns the locations that a selection of the given file ID could select,
     * in the order in which they are to be tried.
     * 
     * @param currentFile
     *            the location of the currently selected file, never null.
     * @param currentFileType
     *            the type of the currently selected file, as coded by the application.
     * @param fileID
     *            the file ID being selected.
     * @return the candidate locations, never null but possibly empty.
     */
    List<FileLocation> getPotentialSelections(FileLocation currentFile, int currentFileType, int fileID);
}
