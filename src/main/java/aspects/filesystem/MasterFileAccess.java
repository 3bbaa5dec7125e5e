package aspects.filesystem;

/**
 * Gives access to the files of a <code>FileSystem</code>, starting
 * at its master file.
 */
public class MasterFileAccess extends AbstractFileSystemAccess {

  /**
   * This is the root of the search; every path starts below it.
   */
  private final FileSystem masterFile;

  public MasterFileAccess(final FileSystem masterFile) {
    this.masterFile = masterFile;
  }

  /**
   * Finds the <code>File</code> at the specified path. The path is given by
   * the FIDs (file identifiers) of the files below the master file.
   *
   * @param path FID path to the file
   * @return File defined by the path from the root, or <code>null</code>
   *         if the path leads through a file that is not a
   *         <code>DedicatedFile</code>
   */
  public File getFile(final int[] path) {
    File file = masterFile;
    // An empty path returns the master file itself.
    for (int fid : path) {
      // Only a DedicatedFile can have children; a path that continues through an elementary file
      // gives null.
      if (!(file instanceof DedicatedFile)) return null;
      file = ((DedicatedFile) file).findFile(DedicatedFile.FIND_CHILD, fid);
    }
    return file;
  }

}
