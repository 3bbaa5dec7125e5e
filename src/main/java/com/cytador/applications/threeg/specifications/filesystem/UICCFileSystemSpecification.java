/*
 * Combines the MF description from UICCFiles with the USIM and ISIM application descriptions into
 * one multi-application specification. It is created on the first getInstance call and reused
 * afterwards.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.specifications.filesystem.FileSystemSpecification;
import com.cytador.specifications.filesystem.MultiAppFileSystemSpecification;

public class UICCFileSystemSpecification
{
    private MultiAppFileSystemSpecification files = new MultiAppFileSystemSpecification();

    private static UICCFileSystemSpecification INSTANCE = null;

    public static UICCFileSystemSpecification getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UICCFileSystemSpecification();
        }
        return INSTANCE;
    }

    /**
     * Sets the MF specification before adding the applications. Each part comes from its class's
     * lazily built specification.
     */
    private UICCFileSystemSpecification() {

        files.setMFSpecification(UICCFiles.getFileSystemSpecification());
        files.addApplication(USIMFiles.getFileSystemSpecification());
        files.addApplication(ISIMFiles.getFileSystemSpecification());
    }

    public FileSystemSpecification getFileSystemSpecification() {
        return files;
    }
}
