package com.cytador.utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A collection of utilities for creating zip files.
 *
 */
public final class ZipUtils {

    /**
     * Creates a zip file containing the file(s) passed.
     *
     * @param zipFileName  The name of the zip file to create.
     * @param files  The files to be written to the zip file.
     *
     * @throws IOException if an error occurs while writing to the zip file.
     */
    public static final void zipFiles(String zipFileName, File... files) throws IOException {
        // Rejects a null array up front; a null element is caught separately in the loop below,
        // before the zip file is created.
        Preconditions.checkForNull("files", files);

        // Entries are named by file name only, so two files with the same name from different
        // folders would collide; duplicates are rejected before anything is written.
        Set<String> fileNames = new HashSet<>(files.length);
        for (File nextFile : files) {
            if (nextFile == null) {
                throw new NullPointerException("files array may not contain null");
            }
            String nextFileName = nextFile.getName();
            if ( fileNames.contains(nextFileName) ) {
                throw new IllegalArgumentException("files array contains more than one file named " + nextFileName);
            }
            fileNames.add( nextFileName );
        }

        // Both streams live outside the try so the finally block can close whichever ones were
        // opened if a copy fails partway.
        ZipOutputStream zipOutputStream = null;
        InputStream input = null;
        try {
            File zipFile = new File(zipFileName);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

            // .zip files act as a folder structure.  We'll create an entry referring
            // to the file in the folder, then copy it's bytes into the entry.
            for ( File file : files ) {
                // Only the base name is used, so the zip is flat and no folder structure is
                // recorded.
                ZipEntry entry = new ZipEntry( file.getName() );
                zipOutputStream.putNextEntry( entry );
                input = new FileInputStream( file );
                FileUtils.copy(new BufferedInputStream(input), zipOutputStream);
                zipOutputStream.closeEntry();
                // The input is closed and nulled on each pass so the finally block only closes a
                // stream left open by a failed iteration.
                input.close();
                input = null;
            }
        } finally {
            // The zip stream is closed first, which writes the central directory; if that close
            // throws, a still-open input is not closed.
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Creates a new zip file containing the contents of the folder passed.  Child folders under folder will be written out
     * as child zip entries.
     *
     * @param folder The folder to write to the new zip file.
     * @param newZipFile The zip file to create.
     *
     * @throws IOException if an error occurs while reading the folder or creating the zip file.
     */
    public static void generateZipFileFromFolder(File folder, File newZipFile) throws IOException {
        Preconditions.checkForNull("folder", folder);
        Preconditions.checkForNull("newZipFile", newZipFile);

        // Using the folder itself as the root makes entry paths relative to it, so its own name
        // does not appear in the zip.
        generateZipFileFromFolder(folder, folder, newZipFile);
    }

    /**
     * Creates a new zip file containing the contents of the folder passed.  Child folders under folder will be written out
     * as child zip entries.
     *
     * @param rootFolder The root folder for the entries in the zip.
     * @param folder The folder to write to the new zip file.
     * @param newZipFile The zip file to create.
     *
     * @throws IOException if an error occurs while reading the folder or creating the zip file.
     */
    public static void generateZipFileFromFolder(File rootFolder, File folder, File newZipFile) throws IOException {
        Preconditions.checkForNull("rootFolder", rootFolder);
        Preconditions.checkForNull("folder", folder);
        Preconditions.checkForNull("newZipFile", newZipFile);
        // Entry paths come from relativizing against rootFolder; a folder outside it would yield
        // paths with ".." segments, so it is rejected here.
        Preconditions.check(folder.toPath().startsWith(rootFolder.toPath()), String.format("folder [%s] is not under rootFolder [%s]", folder, rootFolder));

        // The false flag truncates any existing file rather than appending to it.
        try ( ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(newZipFile, false))) ) {
            addFolderToZipStream(rootFolder, folder, zipOutputStream);
        }
    }

    /**
     * Adds the contents of the folder to the zip file output stream passed.  Child folders will be written out as child
     * zip entries.
     *
     * @param rootFolder The folder that entry paths are made relative to.
     * @param folder The folder to write to the zip file.
     * @param zipOutputStream The output stream for the zip file.
     *
     * @throws IOException if an error occurs while reading the folder or writing to the zip output stream.
     */
    private static void addFolderToZipStream(File rootFolder, File folder, ZipOutputStream zipOutputStream) throws IOException {
        // listFiles returns null for a non-directory or on an I/O error; that case is treated as
        // an empty folder, so no entries are added.
        File[] files = ObjectUtils.allowForNull( folder.listFiles(),  new File[0] );

        for ( File file : files ) {
            if ( file.isDirectory() ) {
                // Directories get no entry of their own, so empty folders are not kept in the zip.
                addFolderToZipStream( rootFolder, file, zipOutputStream );
            } else {
                // To add a file to a zip file, simply create a zip entry with the relative path (from rootFolder) for the file and copy
                // the contents of the file to the zip file.  The relative path added is the relative path in the zip file, e.g. for a file
                // named /data/my_files/folder1/foo.txt and a root folder of /data, the relative path will be my_files/folder1/foo.txt.
                Path relativePath = rootFolder.toPath().relativize(file.toPath());
                // Path.toString uses the platform separator, so it is replaced with the forward slash
                // that zip entry names require.
                ZipEntry zipEntry = new ZipEntry(relativePath.toString().replace(File.separatorChar, '/'));
                try {
                    zipOutputStream.putNextEntry(zipEntry);
                    Files.copy(file.toPath(), zipOutputStream);
                } finally {
                    // closeEntry runs even if the copy fails, so the stream is not left with an
                    // entry still open.
                    zipOutputStream.closeEntry();
                }
            }
        }
    }

}
