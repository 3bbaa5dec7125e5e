package aspects.filesystem;

/**
 * An object implementing this interface is able to store
 * set and deliver valid TagPointers and provide access
 * to tags with respect to data objects.
 */
public interface TagPointerAccess {
  /**
   * Sets the TagPointer to a valid value.
   *
   * @throws ISOException If access is denied for this tag.
   */
  public void setTagPointer(TagPointer tp) throws ISOException;

  /**
   * Delivers a valid (non <code>null</code>) TagPointer.
   */
  public TagPointer getTagPointer();

  /**
   * Returns true, if the access to this tag, given by the <code>file</code>
   * and the <code>tag</code> within this file is allowed.
   */
  public boolean isAccessAllowed(File file, int tag);

}
