package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Item;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIconIdentifierList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemTextAttributeList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemsNAIndicator;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.utilities.EmptyArrays;

/**
 *This class holds the SELECT_ITEM proactive command to be send from the UICC to ME
 *
 */
public class SelectItem extends ProactiveCommand {

	private static final long serialVersionUID = -3510684022846247189L;
	
	public static final String TLV_NAME = "Select Item";

	public static final int CMD_TYPE = 0x24;

	/**
	 * Prototype definition for a SELECT ITEM proactive command.
	 */
	private static ProactiveCommandTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if(template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	/**
	 * Creates a new instance of a SELECT ITEM proactive command.
	 */
	public SelectItem() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);	
		// Source identity 129 and destination 130 are fixed for this command.
		setSource(129);
		setDestination(130);
	}

	@Override
	public DataItem createCommandQualifier() {
		// The bit items run from bit 1 upward: presentation specified, presentation kind,
		// selection preference, four RFU bits (4 to 7), then help in bit 8, for 1+1+1+4+1 = 8
		// bits.
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();

		template.addBitItem( new BitDI("Presentation Type is specified", BooleanEnumCoding.YES_NO) );
		template.addBitItem( new BitDI("Presentation as:", new BooleanEnumCoding("A Choice of Navigation Options", "A Choice of Data Values")) );
		template.addBitItem( new BitDI("Selection Preference:", new BooleanEnumCoding("Selection  using soft key preferred", "No selection preference")) );
		template.addBitItem( new BitFieldDI("RFU", NumericCoding.HEX, 4) );
		template.addBitItem( new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));
		
		return new BitContainer("Command qualifier", template);
	}
	
	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new ItemIdentifier() };
	}

	public ItemIdentifier getItemIdentifier() {
		return (ItemIdentifier)find("Item identifier");
	}
	
	/**
	 * Adds text to be displayed when processing this proactive command.
	 * 
	 * @param title	This is some text to be displayed when processing this proactive command.
	 * @return		True if the the given text was added successfully, otherwise false.
	 */
	public boolean addAlphaID(String title) {
		return addSimpleTlv("Device identities", (new AlphaIdentifier(title)) );
	}
	
	/**
	 * Adds an ALPHA identifier to this proactive command.
	 * 
	 * @param alphaIdentifier	This is the ALPHA identifier to add in this proactive command.
	 * @return					True if the ALPHA identifier was added successfully,
	 * 							otherwise false.
	 */
	public boolean addAlphaID(AlphaIdentifier alphaIdentifier) {
		return addSimpleTlv("Device identities", alphaIdentifier);
	}

	/**
	 * Adds a new ITEM to this proactive command.
	 * 
	 * @param itemText	This is the item text to add in this ITEM.
	 * @return			True if the ITEM was added successfully to this proactive command, 
	 * 					otherwise false.
	 */
	public boolean addNewItem(String itemText) {
		return addNewItem(itemText, 1);
	}
	
	/**
	 * Adds a new ITEM to this proactive command.
	 * 
	 * @param itemText	This is the item text to add in this ITEM.
	 * @param itemID	This is the identifier of this ITEM.
	 * @return			True if the ITEM was added successfully to this proactive command, 
	 * 					otherwise false.
	 */
	public boolean addNewItem(String itemText, int itemID) {
		Item item = new Item();
		item.setItemID(itemID);
		item.setItemText(itemText);

		// A new item goes after the Alpha identifier and all existing Items. The empty array means
		// no optional TLV has to follow it.
		return addSimpleTlv( "Device identities", getOptionalTlvNames( EmptyArrays.STRING ), item);
	}
	
	/**
	 * Adds a new ITEM to this proactive command.
	 * 
	 * @param item	This is the item to add in this proactive command.
	 * @return		True if the ITEM was added successfully to this proactive command, 
	 * 				otherwise false.
	 */
	public boolean addNewItem(Item item) {
		return addSimpleTlv( "Device identities", getOptionalTlvNames( EmptyArrays.STRING ), item);
	}
	
	/**
	 * Returns the n-th ITEM (counting from 1) in this proactive command, or null if there is none.
	 */
	public Item getItemTLV(int n) {
		// n counts from 1, so n of 0 or less never matches and null is returned once the items run
		// out.
		int indexInValue = 0;
		int numberOfItemsFound = 0;
		TLVValue value = getValue();
		
		do { 
			indexInValue = Groups.indexOf(value, "Item", indexInValue);
			if(indexInValue == -1) return null;
			// The count is incremented before the comparison so the first Item found counts as 1.
			if(++numberOfItemsFound == n) return (Item)value.getItem(indexInValue);  
		} while(++indexInValue < value.size());

		return null;
	}
	
	/**
	 * Returns the ICON identifier set in this proactive command, if it is present.
	 * 
	 * @return	IconIdentifier	This is the ICON identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}
	
	/**
	 * Returns the ALPHA identifier set in this proactive command, if it is present.
	 * 
	 * @return	AlphaIdentifier	This is the ALPHA identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}
	
	
//  Bit 8 Help Information
	
	/**
	 * Proactive UICC: Help information available
	 */	
	public void helpInformationAvailable(boolean helpInfoFlag) {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Help is bit 8 (0x80). Clearing it with 0x7F leaves the other seven bits untouched.
		if(helpInfoFlag)
			tempCmdQualifier |= 0x80;
		else
			tempCmdQualifier &= 0x7F;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns option Status of Help Information
	 */	
	public boolean isHelpInformationAvailable() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if((tempCmdQualifier&0x80) == 0x80)
			return true;
		else
			return false;
	}


//  Bit 1,2 Presentation

	/**
	 * Proactive UICC: "No presentation type specified" is specified.
	 */	
	public void noPresentationType() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// 0xFC clears bits 1 and 2, the presentation bits, and keeps the rest.
		tempCmdQualifier &= 0xFC;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns option Status of Presentation Type
	 */	
	public boolean isNoPresentationType() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Only bit 1 is tested, so a qualifier with bit 2 set and bit 1 clear still counts as no
		// presentation type.
		if((tempCmdQualifier&0x1) == 0x0)
			return true;
		else
			return false;
	}	

	public void dataValues() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier &= 0xFC;
		// Bits 1–2 become 01, which isDataValues reports as data values.
		tempCmdQualifier |= 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns option Status of Presentation Type
	 */	
	public boolean isDataValues() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if((tempCmdQualifier&0x3) == 0x1)
			return true;
		else
			return false;
	}
	
	public void navigation() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier &= 0xFC;
		// Bits 1–2 become 11, which isNavigation reports as navigation.
		tempCmdQualifier |= 0x03;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	/**
	 * Returns option Status of Presentation Type
	 */
	public boolean isNavigation() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if((tempCmdQualifier&0x3) == 0x3)
			return true;
		else
			return false;
	}	
	
	/**
	 * Adds an AN indicator to this proactive command.
	 * 
	 * @return	ItemsNAIndicator	This is the AN indicator that was added to this proactive
	 * 								command.
	 */
	public ItemsNAIndicator addNextActionIndicator() {
		ItemsNAIndicator naIndicator = new ItemsNAIndicator();
		// The result of addSimpleTlv is not checked. The returned value comes from a fresh lookup,
		// so it is null if the indicator is not in the command.
		addSimpleTlv( "Device identities", getOptionalTlvNames(EmptyArrays.STRING), naIndicator );
		return getItemsNextActionIndicator();
	}

	public ItemsNAIndicator getItemsNextActionIndicator() {
		return (ItemsNAIndicator) find("Items Next Action Indicator");
	}

	
	public boolean addDefaultItem(int defaultItem) {
		// The default item id must fit in one byte and cannot be 0, so only 1 to 255 is accepted.
		if(defaultItem < 1 || defaultItem > 255) return false;
		
		ItemIdentifier defaultItemTLV = new ItemIdentifier();
		// The default item TLV is added with comprehension not required.
		defaultItemTLV.setComprehensionRequired(false);
		defaultItemTLV.setItemID(defaultItem);
		
		// Placed after the alpha id, all Items and any Items Next Action Indicator.
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] {"Items Next Action Indicator"}), defaultItemTLV );
	}
	
	public int getDefaultItem() {
		ItemIdentifier itemIdentifier = getItemIdentifier();
		// Returns -1 when no Item identifier TLV is present.
		if(itemIdentifier != null) return itemIdentifier.getItemID();
		return -1;
	}
	
	public boolean addIconIdentifier(IconIdentifier icon) {
		return addSimpleTlv( "Device identities", 
							 getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Item identifier"}) , 
							 icon );
	}
	
	/**
	 * Returns the ICONS identifier list set in this proactive command, if it is present.
	 * 
	 * @return	ItemIconIdentifierList	This is the ICONS identifier list set in this proactive command, 
	 * 									if it is present. Otherwise null.
	 */
	public ItemIconIdentifierList getItemIconIdentifierList() {
		return (ItemIconIdentifierList) find("Item Icon Identifier List");
	}
	
	public boolean addItemsIconIdentifierList(ItemIconIdentifierList list) {
		return addSimpleTlv ( "Device identities", 
							  getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Item identifier", "Icon Identifier"}),
							  list );
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is accepted only when an Alpha identifier is already present; otherwise
		// false is returned and nothing is added.
		if(getAlphaIdentifier() == null) return false;
		
		return addSimpleTlv ( "Device identities", 
							  getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Item identifier", "Icon Identifier", "Item Icon Identifier List"}),
							  textAttribute );
	}
	
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}
	
	public boolean addItemTextAttributeList(ItemTextAttributeList list) {
		return addSimpleTlv ( "Device identities", 
							  getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Item identifier", "Icon Identifier", "Item Icon Identifier List","Text Attribute"}),
							  list );
	}
	
	public ItemTextAttributeList getItemTextAttributeList() {
		return (ItemTextAttributeList)Groups.find(getValue(), "Item Text Attribute List"); 
	}
	
	public int getNumberOfItems() {
		Item item = (Item)Groups.find(getValue(), "Item");
		if(item != null) {
			// This assumes the Items are contiguous: the count is last index minus first index
			// plus 1, so Items at positions 2 to 4 give 3.
			int startIndex = Groups.indexOf(getValue(), item);
			int endIndex = getIndexOfLastItem();
			return endIndex - startIndex + 1;
		} else return 0;
	}
	
	private int getIndexOfLastItem() {
		Item item = (Item) Groups.find( new FlatItemIterator(getValue(), false), new Comparison.ByName("Item"), false);
		// Returns -1 when the command holds no Item.
		if(item != null) return Groups.indexOf(getValue(), item);
		else return -1;
	}
	
	private String [] getOptionalTlvNames(String [] optionalTlvNamesAfterLastItem) {
		int numberOfItems = getNumberOfItems();
		// The list is the alpha id, then one "Item" per current item, then the names given. With 2
		// items and {"Text Attribute"} it is ["Alpha identifier","Item","Item","Text Attribute"].
		String [] names = new String [1 + numberOfItems + optionalTlvNamesAfterLastItem.length];
		names[0] = "Alpha identifier";
		for(int i = 1; i < names.length; i++) {
			if(i <= numberOfItems)
				names[i] = "Item";
			else
				names[i] = optionalTlvNamesAfterLastItem[i - (numberOfItems + 1)]; 
		} // end for(...)
		return names; 
	}
}
// end class SelectItem
