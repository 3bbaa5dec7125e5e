package com.cytador.filesystem;

import com.cytador.specifications.filesystem.FileKey;

/**
 * Container that provides access to another set of files.
 */
public interface FileSet {

    /**
     * The query gives access to file system state for deciding whether the location belongs to
     * this set.
     */
    boolean includes(FileLocation fileLocation, FileSystemQuery query);

    FileInformation getFileInformation(FileLocation fileLocation, FileSystemQuery query);

    FilePath resolveToFilePath(FileLocation fileLocation, FileSystemQuery query);

    FileInformation getFileInformation(FileKey key);
}
