package com.cytador.filesystem;

import com.cytador.utilities.MixedKeyMap;

import java.util.List;

/**
 * Interface that makes queries about the file system visible. Components
 * that require information about the files available in the file system
 * can obtain this information by referencing this interface.
 */
public interface FileSystemQuery {

    /**
     * Returns a specific records data from the given file. If the record
     * is not available or it is in the incorrect format then an empty array
     * is returned.
     * 
     * @param filePath
     *            the file to obtain the records from, never null.
     * @param recordNumber
     *            the one-based record number.
     * @return the record's data, never null.
     */
    byte[] getAvailableRecordData(FilePath filePath, int recordNumber);

    /**
     * Returns a list of all the available records from
     * the given file.
     * 
     * @param filePath
     *            the FilePath of the file to check for records,
     *            never null.
     * @return a list of all the records in the given path
     */
    List<byte[]> getAvailableRecords(FilePath filePath);

    /**
     * Returns the internal state of the file system. The file system might track
     * details such as the record formats for files and determine how to handle
     * certain FilePaths. This is all encapsulated by this model.
     * 
     * @return the internal file system state, never null.
     */
    MixedKeyMap getFileSystemState();
}
