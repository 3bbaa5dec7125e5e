package aspects.filesystem;

/**
 * This class represents a TagPointer, which points
 * to a <code>File</code> and a specific
 * tag within this file.
 */
public interface TagPointer {
  /**
   * Delivers the <code>File</code> referred to and
   * <code>null</code> if none.
   */
  public File getFile();

  /**
   * Delivers the tag of the data object.
   */
  public int getTag();

}
