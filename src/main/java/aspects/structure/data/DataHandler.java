package aspects.structure.data;

/**
 * An interface that is used to define the minimum functionality of something
 * that can accept or generate arrays of bytes.  The byte arrays provide the
 * basis for longer term storage and transportation mechanisms.
 */
public interface DataHandler
{
  /**
   * Returns the length of the field after toByteArray() has been called.
   *
   * @return the length of the Field.  If it has not been initialised
   *         then the result is undefined.  The field may return 0 or it
   *         is free to return anything else.
   */
  public int length();


  /**
   * Checks to see if this DataHandler is initialised.
   *
   * @return true if the DataHandler has been initialised, false otherwise.
   */
  public boolean isInitialised();


  /**
   * Retrieves the data that is represented by this DataHandler.
   *
   * @return a byte array representing the data in this DataHandler.
   */
  public byte[] toByteArray();


  /**
   * Sets the contents of the DataHandler to the supplied byte array.
   *
   * @param data The byte array to use for reading values from.
   * @return the number of bytes read from the supplied data array.
   *         Implementations wishing to report an error indication
   *         should return a number &lt; 0.
   */
  public int parseByteArray(byte data[]);


  /**
   * Clears the value(s) of the data handler and makes it uninitialised.
   */
  public void clear();
}
