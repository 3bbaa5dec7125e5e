package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Item;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIconIdentifierList;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemTextAttributeList;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemsNAIndicator;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

public class SelectItem extends ProactiveCommand {

    static final long serialVersionUID = 8499977655056952152L;

    public final static String TLV_NAME = "Select Item";

    public final static int CMD_TYPE = 0x24;

    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
	return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
	if (template == null) {
	    template = new ProactiveCommandTemplate();
	}
	return template;
    }

    public SelectItem() {
	super(TLV_NAME);
	initialise();
    }

    public SelectItem(TLVMap tlvMap) {
	this();
	setMap(tlvMap);
    }

    /**
         * Sets the command type and the source and destination devices.
         */
    protected void initialiseImpl() {
	super.initialiseImpl();
	setTypeOfCommand(CMD_TYPE);
	// Negative values are signed bytes: -127 is 0x81 and -126 is 0x82.
	setSource(-127);
	setDestination(-126);
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#createCommandQualifier()
         */
    public DataItem createCommandQualifier() {
	// Bits are listed from the lowest upward: bit 0 presentation specified, bit 1 presentation
	// kind, bit 2 preference, four RFU bits, and bit 7 help available.
	ReverseBitItemTemplate template = new ReverseBitItemTemplate();

	template.addBitItem(new BitDI("Presentation Type is specified",
				      BooleanEnumCoding.YES_NO));
	template.addBitItem(new BitDI("Presentation as:",
				      new BooleanEnumCoding(
							    "A Choice of Navigation Options",
							    "A Choice of Data Values")));
	template.addBitItem(new BitDI("Selection Preference:",
				      new BooleanEnumCoding(
							    "Selection  using soft key preferred",
							    "No selection preference")));
	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 4));
	template.addBitItem(new BitDI("Help Information Available",
				      BooleanEnumCoding.YES_NO));

	return new BitContainer("Command qualifier", template);
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#createTerminalResponseDIs(int)
         */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
	return new DataItem[] { new ItemIdentifier() };
    }

    public ItemIdentifier getItemIdentifier() {
	return (ItemIdentifier) find("Item identifier");
    }

    /**
         * Adds an AlphaIdentifier with the string passed in.
         *
         * @param title
         *                the String value to give the AlphaIdentifier.
         * @return whether the Alpha identifier was added
         */
    public boolean addAlphaID(String title) {
	return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    /**
         * Adds the AlphaIdentifier passed in.
         *
         * @param alphaIdentifier
         *                the AlphaIdentifier to add.
         * @return whether the Alpha identifier was added
         */
    public boolean addAlphaID(AlphaIdentifier alphaIdentifier) {
	return addSimpleTlv("Device identities", alphaIdentifier);
    }

    /**
         * Adds a new item with the text given and item ID 1.
         *
         * @param itemText
         *                the text of the item to add
         * @return whether the item was added
         * @see Item
         */
    public boolean addNewItem(String itemText) {
	return addNewItem(itemText, 1);
    }

    /**
         * Adds the item with text and given item identifier.
         *
         * @param itemText
         *                the text of the item to add
         * @param itemID
         *                the identifier to give the item
         * @return whether the item was added
         * @see Item
         */
    public boolean addNewItem(String itemText, int itemID) {
	// The item is placed after the alpha identifier and every existing item, so items keep the
	// order they were added in.
	Item item = new Item();
	item.setItemID(itemID);
	item.setItemText(itemText);
	return addSimpleTlv("Device identities", getOptionalTlvNames(new String[0]),
			    item);
    }

    /**
         * Adds a new item.
         *
         * @return whether the item was added
         * @see Item
         */
    public boolean addNewItem(Item item) {
	return addSimpleTlv("Device identities", getOptionalTlvNames(new String[0]), item);
    }

    /**
         * Returns the n-th Item TLV (counting from 1), or null if there is none.
         */
    public Item getItemTLV(int n) {
	// Walks the value from the start, counting Item entries until the n-th; n of zero or less
	// never matches and yields null.
	int indexInValue = 0;
	int numberOfItemsFound = 0;
	TLVValue value = getValue();
	do {
	    indexInValue = Groups.indexOf(value, "Item", indexInValue);
	    if (indexInValue == -1) {
		return null;
	    }
	    numberOfItemsFound++;
	    if (numberOfItemsFound == n) {
		return (Item) value.getItem(indexInValue);
	    }
	    // Resume the search just past the found item so it is not counted twice.
	    indexInValue++;
	} while (indexInValue < value.size());
	return null;
    }

    public AlphaIdentifier alphaIdentifier() {
	return getAlphaIdentifier();
    }

    public IconIdentifier getIconIdentifier() {
	return (IconIdentifier) find("Icon Identifier");
    }

    public AlphaIdentifier getAlphaIdentifier() {
	return (AlphaIdentifier) find("Alpha identifier");
    }

    /**
         * Sets the Help Information Available bit in the command qualifier.
         *
         * @param helpInfoFlag
         *                a boolean specifying whether help information is
         *                available
         */
    public void helpInformationAvailable(boolean helpInfoFlag) {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	// Bit 7 of the qualifier carries help availability; clearing also masks the value to its low
	// seven bits.
	if (helpInfoFlag == true) {
	    tempCmdQualifier |= 0x80;
	} else {
	    tempCmdQualifier &= 0x7f;
	}
	(getCommandDetails()).setCommandQualifier(tempCmdQualifier);
    }

    /**
         * Checks if the Help Information Available bit is set in the command
         * qualifier.
         *
         * @return true if Help Information Available bit is set, otherwise false
         */
    public boolean isHelpInformationAvailable() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	if ((tempCmdQualifier & 0x80) == 0x80) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
         * Sets the Presentation Type (00: not specified).
         */
    public void noPresentationType() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	// Clears the two low presentation bits and keeps the others.
	tempCmdQualifier &= 0xfc;
	(getCommandDetails()).setCommandQualifier(tempCmdQualifier);
    }

    /**
         * Checks if the Presentation Type (bit 1 clear: not specified).
         *
         * @return true if no presentation type requested, otherwise false
         */
    public boolean isNoPresentationType() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	if ((tempCmdQualifier & 0x01) == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
         * Sets the Presentation Type (01: value).
         *
         */
    public void dataValues() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	// Presentation bits 01 select data values; for example 0x80 becomes 0x81.
	tempCmdQualifier = (tempCmdQualifier & 0xfc) | 0x01;
	(getCommandDetails()).setCommandQualifier(tempCmdQualifier);
    }

    /**
         * Checks if the Presentation Type (01: value).
         *
         * @return true if presentation type requested as data values option,
         *         otherwise false
         */
    public boolean isDataValues() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return ((tempCmdQualifier & 0x03) == 0x01);
    }

    /**
         * Sets the Presentation Type (11: navigation).
         *
         */
    public void navigation() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	// Presentation bits 11 select navigation; for example 0x80 becomes 0x83.
	tempCmdQualifier = (tempCmdQualifier & 0xfc) | 0x03;
	(getCommandDetails()).setCommandQualifier(tempCmdQualifier);
    }

    /**
         * Checks if the Presentation Type (11: navigation).
         *
         * @return true if presentation type requested as navigation option,
         *         otherwise false
         */
    public boolean isNavigation() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return ((tempCmdQualifier & 0x03) == 0x03);
    }

    public ItemsNAIndicator addNextActionIndicator() {
	ItemsNAIndicator naIndicator = new ItemsNAIndicator();
	// The result of the add is ignored; the returned indicator is whatever the map now holds,
	// which may be null if the add failed.
	addSimpleTlv("Device identities", getOptionalTlvNames(new String[0]), naIndicator);
	return getItemsNextActionIndicator();
    }

    public ItemsNAIndicator getItemsNextActionIndicator() {
	return (ItemsNAIndicator) find("Items Next Action Indicator");
    }

    public ItemsNAIndicator nextActionIndicator() {
    return getItemsNextActionIndicator();
    }

    /**
         * Adds item identifier TLV and sets its value to int passed in as
         * parameter.
         *
         * @param defaultItem
         *                value of the default item identifier.
         * @return whether the default item was successfully added
         * @see aspects.applications.gsm.toolkit.simple_tlvs.ItemIdentifier
         */
    public boolean addDefaultItem(int defaultItem) {
	// Item identifiers must fit an unsigned byte with zero excluded, so only 1 to 255 are
	// accepted.
	if ((defaultItem < 1) || (defaultItem > 255)) {
	    return false;
	} else {
	    ItemIdentifier defaultItemTLV = new ItemIdentifier();
	    // Marked as not requiring comprehension, unlike the other TLVs added here.
	    defaultItemTLV.setComprehensionRequired(false);
	    defaultItemTLV.setItemID(defaultItem);
	    return addSimpleTlv("Device identities",
				getOptionalTlvNames(new String[] { "Items Next Action Indicator" }),
				defaultItemTLV);
	}
    }

    /**
         * Returns the default item ID
         *
         * @return the default item ID, or -1 if there is no default item ID
         */
    public int getDefaultItem() {
	ItemIdentifier itemIdentifier = getItemIdentifier();
	if (itemIdentifier != null) {
	    return itemIdentifier.getItemID();
	} else {
	    return -1;
	}
    }

    /**
         * Adds the iconIdentifier TLV to this ProactiveCommand.
         *
         * @param icon
         *                the Icon Identifier TLV to add
         * @see #getIconIdentifier()
         */
    public boolean addIconIdentifier(IconIdentifier icon) {
	// Each add lists the TLVs that may come before the new one, keeping the fixed order alpha
	// identifier, items, next action indicator, default item, icon, icon list, text attribute,
	// text attribute list.
	return addSimpleTlv("Device identities",
			    getOptionalTlvNames(new String[] {
	    "Items Next Action Indicator", "Item identifier" }), icon);
    }

    /**
         * Returns the IconIdentifierList TLV if set, otherwise returns null.
         */
    public ItemIconIdentifierList getItemIconIdentifierList() {
	return (ItemIconIdentifierList) find("Item Icon Identifier List");
    }

    /**
         * @see #getItemIconIdentifierList()
         */
    public ItemIconIdentifierList itemsIconIdentifierList() {
	return getItemIconIdentifierList();
    }

    /**
         * Adds the ItemIconIdentifierList TLV to this ProactiveCommand.
         *
         * @param list
         *                the Item Icon Identifier List TLV to add
         * @see #getItemIconIdentifierList()
         */
    public boolean addItemsIconIdentifierList(ItemIconIdentifierList list) {
	return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] {
		"Items Next Action Indicator", "Item identifier", "Icon Identifier" }),
			    list);

    }

    /**
         * @see #getTextAttribute()
         */
    public boolean addTextAttribute(TextAttribute textAttribute) {
	// A text attribute needs an alpha identifier to apply to, so without one nothing is added.
	if (getAlphaIdentifier() == null) {
	    return false;
	} else {
	    return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier",
				"Item Icon Identifier List" }), textAttribute);
	}
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#getTextAttribute()
         */
    public TextAttribute getTextAttribute() {
	return (TextAttribute) find("Text Attribute");
    }

    /**
         * Adds the ItemTextAttributeList TLV to this ProactiveCommand.
         *
         * @param list
         *                the Item Text Attribute List TLV to add
         */
    public boolean addItemTextAttributeList(ItemTextAttributeList list) {
	return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier",
			    "Item Icon Identifier List", "Text Attribute" }), list);
    }

    public ItemTextAttributeList getItemTextAttributeList() {
	return (ItemTextAttributeList) Groups.find(getValue(),
						   "Item Text Attribute List");
    }

    /**
     * Counts from the first Item to the last; this equals the number of items only while they are
     * contiguous.
     */
    public int getNumberOfItems() {
	Item item = (Item) Groups.find(getValue(), "Item");
	if (item != null) {
	    int startIndex = Groups.indexOf(getValue(), item);
	    int endIndex = getIndexOfLastItem();
	    return endIndex - startIndex + 1;
	} else {
	    return 0;
	}
    }

    private int getIndexOfLastItem() {
	// Searches backwards to find the last Item.
	Item item = (Item) Groups.find(new FlatItemIterator(getValue(), false),
				       new Comparison.ByName("Item"),
				       false);
	if (item != null) {
	    return Groups.indexOf(getValue(), item);
	}
	return -1;
    }

    /**
     * Builds the list of names that may precede a new TLV: the alpha identifier, one Item per
     * existing item, then the given extras; with two items and one extra that is four names.
     */
    private String[] getOptionalTlvNames(String[] optionalTlvNamesAfterLastItem) {
	int numberOfItems = getNumberOfItems();

	String[] names = new String[(1 + numberOfItems + optionalTlvNamesAfterLastItem.length)];
	names[0] = "Alpha identifier";
	for (int i = 1; i < names.length; i++) {
	    if (i <= numberOfItems) {
		names[i] = "Item";
	    } else {
		// Index past the items maps to the extras: with two items, index 3 takes extra 0.
		names[i] = optionalTlvNamesAfterLastItem[i
			- (numberOfItems + 1)];
	    }
	}
	return names;
    }
}
