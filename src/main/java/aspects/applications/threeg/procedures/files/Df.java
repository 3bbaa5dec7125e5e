/*
 * Directory file exposing its name, FCP template and contained files by index or file ID.
 */
package aspects.applications.threeg.procedures.files;

import aspects.applications.threeg.fcp.DfFcpTemplate;

public interface Df extends File {

    byte[] getDfName();

    DfFcpTemplate getFcp();

    int getFileCount();

    File getFile(final int parameterValue);

    File getFileByFileId(final int fileId);

}
