package aspects.structure.data;

import aspects.structure.Item;
import aspects.structure.basic.AbstractBasicGroup;
import aspects.structure.util.DeniedOperationException;

/**
 * This class contains BitHandlers. A BitHandlerGroup supports the two special
 * fields of PRIMARY and SECONDARY.
 * 
 */
public class BitHandlerGroup extends AbstractBasicGroup {
  static final long serialVersionUID = 7239100438176770609L;

  /**
   * Creates the BitHandlerGroup with the supplied name.
   */
  public BitHandlerGroup(String name) {
    this(name, "<Bit Handler Group>");
  }

  /**
   * Creates the BitHandlerGroup with no name.
   */
  public BitHandlerGroup() {
    this(null);
  }

  /**
   * This constructor is protected because subclasses need to be able to supply a default name
   * other then that from this class.
   */
  protected BitHandlerGroup(String name, String defaultName) {
    super(name, defaultName);
    // Children of this group may only support the PRIMARY and SECONDARY fields, which are
    // registered here during construction.
    addSupportedFieldOfChildren(Item.PRIMARY);
    addSupportedFieldOfChildren(Item.SECONDARY);
  }

  /**
   * Gets the BitItem at the supplied index.
   * 
   * @return The BitItem
   */
  public BitItem getBitItem(int index) throws ArrayIndexOutOfBoundsException {
    return (BitItem) getItem(index);
  }

  /**
   * Adds the BitItem to the end of the list.
   * 
   * @param bitItem The BitItem to add
   */
  public void addBitItem(BitItem bitItem) throws IllegalArgumentException {
    addItem(bitItem);
  }

  /**
   * Adds the BitItem at the supplied index.
   */
  public void addBitItem(int index, BitItem bitItem) throws ArrayIndexOutOfBoundsException,
      IllegalArgumentException {

    addItem(index, bitItem);
  }

  /**
   * Overridden to only allow BitItems to be added
   */
  protected void addItemImpl(int index, Item item) throws ArrayIndexOutOfBoundsException,
      IllegalArgumentException, DeniedOperationException {

    // All adds pass through this check, so every child is a BitItem and the casts in getBitItem()
    // and toBitItemArray() cannot fail.
    if (item instanceof BitItem) {
      super.addItemImpl(index, item);
    } else
      throw new DeniedOperationException("Non-BitItem Item supplied to BitContainer.addItem()");
  }

  /**
   * Gets all of the BitItems as an array. Retrieving an array may be more convenient
   * than using getBitItem().
   */
  public BitItem[] toBitItemArray() {
    final Item[] items = toItemArray();
    final BitItem[] bitItems = new BitItem[items.length];
    // The copy into a BitItem array relies on every stored item being a BitItem; the add check
    // keeps that true, otherwise arraycopy throws ArrayStoreException.
    System.arraycopy(items, 0, bitItems, 0, items.length);
    return bitItems;
  }
}
