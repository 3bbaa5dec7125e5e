package com.cytador.filesystem;

import com.cytador.specifications.filesystem.FileKey;
import com.cytador.specifications.filesystem.FileSpecification;

/**
 * Creates the {@link FileInformation} for files identified by a {@link FileKey},
 * and gives access to the specification those files were defined by.
 */
public interface FileInformationCreator {

    /**
     * Returns the information for the file identified by the given key.
     * 
     * @param key
     *            the key of the file, never null.
     * @return the file's information, or null if the key is unknown.
     */
    FileInformation getFileInformation(FileKey key);

    /**
     * Returns the specification of the file identified by the given key.
     * 
     * @param key
     *            the key of the file, never null.
     * @return the file's specification, or null if the key is unknown.
     */
    FileSpecification getFileSpecification(FileKey key);
}
