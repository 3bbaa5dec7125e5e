package aspects.structure.data;

import aspects.structure.Item;

/**
 * This is an interface that can be used to describe the behaviour of an item
 * that contains an array of bytes, supports methods to define the semantic
 * and other aspects, and is not made up of other elements - just this single
 * item.
 */
public interface DataItem extends Item, DataHandler
{
  /**
   * Initialises this data item with default values.
   */
  public void initialise();


  /**
   * Parses the given byte array; same as parseByteArray().
   */
  public int fromByteArray(byte source[]);


  /**
   * Changes the name of the given field.
   *
   * @param name   the name that the fieldImpl should now be referred to.
   */
  public void setName(String name);
}
