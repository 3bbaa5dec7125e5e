/*
 * Base type for every file, giving only its numeric file ID.
 */
package aspects.applications.threeg.procedures.files;

public interface File {

    int getFileId();

}
