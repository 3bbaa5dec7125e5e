package aspects.structure.data;

import aspects.structure.Item;

/**
 * This interface is implemented by data items which store and serialize bit
 * arrays. A BitItem is an Item which knows how to parse and has/hold some data, which can be any
 * number of bits.
 *  
 */
public interface BitItem extends Item, BitHandler {
  /**
   * Initialises the object to some default value. This should be used within methods such as
   * parse(), toBitArray().
   *  
   */
  void initialise();
}
