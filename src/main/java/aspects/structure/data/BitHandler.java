package aspects.structure.data;

/**
 * This interface is implemented by objects which know how to handle some bits of
 * data. A BitItem represents a bit of data and needs to know how to serialize
 * data to a bit array and how to construct itself from a bit array.
 * 
 */
public interface BitHandler {
  /**
   * @return The number of bits to serialize
   */
  int length();

  /**
   * @return True if the object has data that can be serialized
   */
  boolean isInitialised();

  /**
   * @return The data as a bit array
   */
  boolean[] toBitArray();

  /**
   * This method parses a bit array and will do as much as it can to do. It will parse as much as it
   * needs to. If insufficient data is supplied in the parameter, it will parse as much as possible
   * and then store any required length. If excess data is supplied, then the excess is ignored.
   * 
   * @param data The data to parse
   * @return The number of bits parsed
   */
  int parseBitArray(boolean[] data);

  /**
   * Gets the number of bits of data that should be supplied to the BitItem in order for it to
   * initialise. Returns 0 if the BitItem does not require any specific amount of bits.
   * 
   * @return The required length
   */
  int getExpectedLength();

  /**
   * This method is called when the object is reset and cleared of all its data
   */
  void clear();
}
