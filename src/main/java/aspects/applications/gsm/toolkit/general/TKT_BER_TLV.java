package aspects.applications.gsm.toolkit.general;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

/**
 * Base for toolkit BER-TLV envelopes and commands, giving name-based lookup and ordered insertion
 * of simple TLVs.
 */
public abstract class TKT_BER_TLV
  extends BER_TLV {

  //************************************************************************
  // Serialization
  //************************************************************************

  static final long serialVersionUID = 4935655007482980729L;

  //************************************************************************
  // Class methods
  //************************************************************************

  public static final ToolkitTLVMap getStandardTLVMap() {
      return ToolkitTLVMap.getStandardTLVMap();
   }

  //************************************************************************
  // Constructors
  //************************************************************************

  protected TKT_BER_TLV(final String name, final int tagValue) {
      // Each instance gets its own tag, length and toolkit value objects.
      super(name,
            new BER_TLVTag(tagValue),
            new BER_TLVLength(),
            new TKT_BER_TLVValue());
  }

  //************************************************************************
  // Abstract protected methods
  //************************************************************************

  /**
   * Creates the default template for a BER-TLV-based SIM Toolkit message.
   *
   * @return the default template for a BER-TLV-based SIM Toolkit message.
   */
  @Override
  protected abstract DataTemplate createDefaultTemplate();

  //************************************************************************
  // Public methods
  //************************************************************************

  /**
   * Gets the DataItem with the given name within the value of this TLV.
   *
   * @param name the name of the DataItem or Group to be found.
   * @return the named DataItem, or null, if not found.
   */
  protected DataItem find(final String name) {
    // Searches the value by item name, and returns null when none matches.
    return (DataItem)Groups.find(this.getValue(), name);
  }

  /**
   * Add a new object (represented as a TKT_SIMPLE_TLV) anywhere within
   * this TKT_BER_TLV, replacing an old object with the same name if
   * available.
   * 
   * @param dataObject
   *          object to be added
   * @param index
   *          place to add the new object (if no object with the same name
   *          as the new object is present), starting from 1.
   */
  protected void addOrReplace(final TKT_SIMPLE_TLV dataObject, final int index) {
    if (dataObject == null) {
      throw new IllegalArgumentException("null Data Object");
    }
    
    // Index is 1-based, so 0 or below is rejected.
    if (index <= 0) {
      throw new IllegalArgumentException("non-positive index");
    }

    DataItem currentItem = this.find(dataObject.getName());
    if (currentItem != null) {
      // An existing item is replaced at its own position, ignoring the requested index.
      int currentIndex = Groups.indexInParent(currentItem);
      this.getValue().setItem(currentIndex, dataObject);
    } else {
      DataGroup value = this.getValue();
      // For example, index 2 of a 3-item value inserts at position 1; an index past the end
      // appends.
      if (index <= value.size()) {
        value.addDataItem(index - 1, dataObject);
      } else {
        value.addDataItem(dataObject);
      }
    }
  }

  /**
   * Add a new object (represented as a TKT_SIMPLE_TLV) anywhere within
   * this TKT_BER_TLV, replacing an old object with the same name if
   * available and adding it to the end of the current objects.
   * 
   * @param dataObject
   *          object to be added
   */
  protected void addOrReplace(final TKT_SIMPLE_TLV dataObject) {
    // size + 1 always falls beyond the end, so a new item is appended.
    int index = this.getValue().size() + 1;
    this.addOrReplace(dataObject, index);
  }

  /**
   * Add a new object (represented as a TKT_SIMPLE_TLV) at an appropriate
   * place within this TKT_BER_TLV, replacing an old object of the same
   * name if available.
   *
   * @param mandatoryName the name of a mandatory object in this TKT_BER_TLV.
   * @param tlv a new object to be added.
   */
  protected boolean addSimpleTlv(final String mandatoryName,
                                 final TKT_SIMPLE_TLV tlv) {
    return this.addSimpleTlv(mandatoryName,
                             new String[0],
                             tlv);
  }

  protected boolean addSimpleTlv(final String mandatoryName,
                                 final String[] optionalNames,
                                 final TKT_SIMPLE_TLV tlv) {
    return this.addSimpleTlv(new String[] {mandatoryName},
                             optionalNames,
                             tlv);
  }

    protected boolean addSimpleTlv(final String[] mandatoryNames,
                                   final TKT_SIMPLE_TLV tlv) {
    return this.addSimpleTlv(mandatoryNames,
                             new String[0],
                             tlv);
  }

  /**
   * Add a new object (represented as a TKT_SIMPLE_TLV) at an appropriate place
   * within this TKT_BER_TLV, replacing an old object of the same name if
   * available.
   * 
   * @param mandatoryNames
   *          the name of mandatory tlvs in this TKT_BER_TLV.
   * @param optionalNames
   *          the name of optional tlvs in this TKT_BER_TLV.
   * @param tlv
   *          a new object to be added.
   * @return true if the tlv has been added without any errors (e.g. a mandatory
   *         TLV is not present).
   */
  protected boolean addSimpleTlv(final String[] mandatoryNames,
                                 final String[] optionalNames,
                                 final TKT_SIMPLE_TLV tlv) {
    
    // With no mandatory names the search starts at index 0, and the new TLV may go first.
    int lastMandatoryIndex = -1;
    if (mandatoryNames.length > 0) {
      lastMandatoryIndex = this.findLastMandatoryIndex(mandatoryNames);
      if (lastMandatoryIndex == -1) {
        // Nothing is inserted when any mandatory TLV is missing or out of order.
        return false;
      }
    }
    
    int lastOptionalIndex = this.findLastOptionalIndex(optionalNames, lastMandatoryIndex + 1);

    // If the last element is the one we want to create, replace it, otherwise
    // add it after the last element found.
    int newIndex = lastOptionalIndex + 1; 
    // Replaces only when the item directly at the insertion slot has the same name; a same-named
    // item elsewhere is left, giving a duplicate.
    if ((newIndex < this.getValue().size()) &&
          this.getValue().getDataItem(newIndex).getName().equals(tlv.getName())) {
      this.getValue().setItem(newIndex, tlv);
    } else {
      this.getValue().addDataItem(newIndex, tlv);
    }
    return true;
  }

  //************************************************************************
  // Private methods
  //************************************************************************

  private int findLastMandatoryIndex(final String[] mandatoryTLVNames) {
    int mandatoryIndex;
    int tlvIndex;
    int tlvIndexFound;
    String name;
    
    tlvIndexFound = -1;
    // Each mandatory name must appear after the previous one, so names must follow the order in
    // the value.
    for (mandatoryIndex = 0; mandatoryIndex < mandatoryTLVNames.length; mandatoryIndex++) {
      name = mandatoryTLVNames[mandatoryIndex];
      tlvIndex = this.tlvIndexOf(name, tlvIndexFound+1);
      if (tlvIndex == -1) {
        // Not found the mandatory TLV. This is an error.
        return -1;
      }
      tlvIndexFound = tlvIndex;
    }

    return tlvIndexFound;
  }

  private int findLastOptionalIndex(final String[] optionalTLVNames,
                                    final int startingTlvIndex) {
    TLVValue value = this.getValue();
    int size = value.size();
    int startingOptionalNamesIndex = 0;
    String name;
    int tlvIndex, matchingIndex;
    DataItem item;
    
    // Skips over consecutive optional TLVs in their listed order; each optional may appear at most
    // once and in sequence.
    for (tlvIndex = startingTlvIndex; tlvIndex < size; tlvIndex++) {
      item = value.getDataItem(tlvIndex);
      
      // Ensure that the next item is a remaining optional TLV, else
      // stop the search.
      name = item.getName();
      matchingIndex = this.indexOfName(optionalTLVNames, startingOptionalNamesIndex, name);
      if (matchingIndex == -1) {
        // The previous TLV was the last one to match.
        return tlvIndex-1;
      }

      if (matchingIndex == optionalTLVNames.length-1) {
        // The last optional index was the last one to match.
        return tlvIndex;
      }

      // Ensure that the next matching is after the one just found.
      startingOptionalNamesIndex = matchingIndex + 1;
    }

    // Reached when the value ends while optionals are still matching, or when startingTlvIndex is
    // already at or past the end.
    return size-1;
  }
  
  private int indexOfName(final String[] names,
                          final int startingIndex,
                          final String name) {
    int i;
    
    for (i = startingIndex; i < names.length; i++) {
      // Comparison is case-sensitive and exact.
      if (name.equals(names[i]))
        return i;
    }
    return -1;
  }

  private int tlvIndexOf(final String name,
                         final int startingIndex) {
    TLVValue value = this.getValue();
    int size = value.size();
    int tlvIndex;
    DataItem item;
    
    for (tlvIndex = startingIndex; tlvIndex < size; tlvIndex++) {
      item = value.getDataItem(tlvIndex);
      if (item.getName().equals(name)) {
        return tlvIndex;
      }
    }
    return -1;
  }
}
