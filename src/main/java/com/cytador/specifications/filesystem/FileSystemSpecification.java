package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;

import java.util.List;
import java.util.Set;

/**
 * A file system specification.
 * 
 */
public interface FileSystemSpecification {

    /**
     * Get the file specification for the location (e.g. from a response message).
     * 
     * @param fileKey the location of the file.
     * @return the file or <code>null</code> if no specification exists for the location.
     */
    FileSpecification getFileSpecification(FileKey fileKey);

    /**
     * Fetch all file keys of the given type.
     * 
     * @param fileKeyType the file key type to find.
     * @return the list of keys.
     */
    List<FileKey> getFileKeys(FileKeyType fileKeyType);

    /**
     * Fetch all the fixed children for a given directory.
     * 
     * @param filePath the path to the DF to fetch children for.
     * @return the list of children.
     */
    List<FilePath> getFixedChildren(FilePath filePath);

    /**
     * Fetch the file key types in the file system specification.
     * 
     * @return the set of file key types.
     */
    public abstract Set<FileKeyType> getFileKeyTypes();

}
