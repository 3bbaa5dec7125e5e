package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVLength;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIDCoding;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Item;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIconIdentifierList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemTextAttributeList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemsNAIndicator;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.utilities.EmptyArrays;

/**
 * Builds the Set Up Menu proactive command. Item TLVs come after the Alpha identifier, and the
 * other optional TLVs follow the last Item, in the order fixed by the lists passed to
 * getOptionalTlvNames.
 */
public class SetUpMenu extends ProactiveCommand
{
	private static final long serialVersionUID = 4631360325246940484L;
	
	public static final String TLV_NAME			= "Set Up Menu";
	public static final int CMD_TYPE = 0x25;
	
	private static ProactiveCommandTemplate template;
	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new ProactiveCommandTemplate();
			// List of items are added on a per use basis, as there can be many
			template.addDataItem(new AlphaIdentifier());
		}
		return template;
	}
	
	public SetUpMenu()
	{
		super(TLV_NAME);
		initialise();
	}
	
	// Does not include the optional Next Action Indicator or Icon Identifier TLVs
	public SetUpMenu(String title)
	{
		this();
		getAlphaIdentifier().setAlphaID(title);
	}
	
	public SetUpMenu(AlphaIDCoding alphaIDType, String title)
	{
		this();
		getAlphaIdentifier().setAlphaID(title, alphaIDType);
	}
	
	
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// 129 and 130 are the source and destination device identities used for this command.
		setSource(129);
		setDestination(130);
	}	
	
	@Override
	public DataItem createCommandQualifier()
	{
		// The reverse template lists bit 1 first, then six RFU bits, then bit 8 as the help flag.
		// helpInformationAvailable relies on that flag being the 0x80 bit.
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI("Selection Preference:", 
				new BooleanEnumCoding (	"Selection  using soft key preferred",
										"No selection preference")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));
		template.addBitItem(new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));
		
		return new BitContainer("Command qualifier", template);
	}
	
	// Adds a new item using the next ItemID, starting at 1
	public boolean addNewItem(String title)
	{
		return addNewItem(title,getNumberOfItems() + 1);
	}
	
	// Adds a new item with the specified ID
	public boolean addNewItem(String title, int itemID)
	{
		Item newItem = new Item();
		newItem.setItemID(itemID);
		newItem.setItemText(title);
		// Passing every existing Item name as a predecessor puts the new Item after the last one,
		// so items keep the order in which they were added.
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), newItem);
	}
	
	// Adds the given item after any existing Item TLVs
	public boolean addNewItem(Item item)
	{
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), item);
	}
		
	// Returns the index-th Item TLV (1-based), or null if there is none
	public Item getItemTLV(int index)
	{
		// A null result is returned for an index of zero or less, or for an index greater than the
		// number of Items.
		Item item = null;
		int whichItem = 0;
		DataItem dataItem;
		for (int i = 0; i < getValue().size(); i++)
		{
			dataItem = getValue().getDataItem(i);
			if (dataItem.getName().equals("Item"))
			{
				whichItem++;
			
				if (whichItem == index)
				{
					item = (Item)dataItem;
					break;
				}
			}
		}	
		
		return item;
	}
	
	public IconIdentifier getIconIdentifier()
	{
		return (IconIdentifier)find("Icon Identifier");
	}
	
	public AlphaIdentifier getAlphaIdentifier()
	{
		return (AlphaIdentifier)find("Alpha identifier");
	}
	
	// A single zero-length Item TLV signals removal of the menu
	public void remove()
	{
		// Remove everything after the Alpha identifier
		while (getValue().size() > 3)
		{
			// Index 3 is taken as the first TLV after the Alpha identifier. It assumes Command
			// details, Device identities and the Alpha identifier occupy indices 0 to 2.
			getValue().removeItem(3);
		}
	
		Item tempItem = new Item();
		
		// We create an empty Item object, but ensure it doesn't have any actual items,
		// just a zero-length data field
		tempItem.getValue().removeAllItems();
		// With its value emptied, the Item encodes with length 0, which is the form isRemove
		// detects.
		getValue().addDataItem(tempItem);
	}	
	
	public boolean isRemove(){
		Item item = this.getItemTLV(1);
		boolean toRemove = false;
		if(item!=null){
			TLVLength tlvLength =  item.getLength();
			int length = tlvLength.getEncodedLength();
			// Only the first Item is checked, so a menu whose first Item is empty counts as a
			// removal.
			toRemove = (length==0)?true:false;
		}
		return toRemove;
	}
	
	public void helpInformationAvailable(boolean value)
	{
		CommandDetails details = (CommandDetails)find("Command details");
		int qualifier = details.getCommandQualifier();
		
		if (value==true)
		{
			// Bit 8 of the qualifier is the help flag. Setting or clearing it leaves the low seven
			// bits unchanged, for example 0x01 becomes 0x81.
			qualifier |= 0x80;
		}
		else
		{
			qualifier &= 0x7F;
		}
		details.setCommandQualifier(qualifier);
	}
	
	public boolean isHelpInformationAvailable()
	{
		CommandDetails details = (CommandDetails)find("Command details");
		int qualifier = details.getCommandQualifier();
		// The cast to byte followed by the mask tests only bit 8, whatever higher bits the int
		// holds.
		byte b = (byte)qualifier;
		int bit8 = b & 0x80;
		return (bit8==0x80);
	}
			
	
	// --- Next Action Indicator
	
	public boolean addNextActionIndicator(ItemsNAIndicator naIndicator)
	{
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), naIndicator);
	}
	
	public ItemsNAIndicator getItemsNextActionIndicator()
	{
		return (ItemsNAIndicator) find("Items Next Action Indicator");
	}
	
	// -- Icon Identifier
	
	public boolean addIconIdentifier(IconIdentifier iconID)
	{
		
		// Every icon must follow the Items and the Next Action Indicator.
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] {"Items Next Action Indicator"}), iconID);
	}
	
	public ItemIconIdentifierList getItemIconIdentifierList()
	{
		return (ItemIconIdentifierList) find("Item Icon Identifier List");
	}
	
	public boolean addItemsIconIdentifierList(ItemIconIdentifierList icons)
	{
		
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Icon Identifier"}), icons);
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List"}), textAttribute);
	}
	
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute) find("Text Attribute");
	}

	
	public boolean addItemTextAttributeList(ItemTextAttributeList itemTextAttributelist)
	{
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] {"Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List","Text Attribute"}), itemTextAttributelist);
	}
	
	public ItemTextAttributeList getItemTextAttributeList()
	{
		return (ItemTextAttributeList)Groups.find(getValue(), "Item Text Attribute List");		
	}
	
	// Returns number of Item TLVs there are
	public int getNumberOfItems()
	{
		int items = 0;
		Item firstItemObject = (Item)Groups.find(getValue(), "Item");
		if (firstItemObject != null)
		{
			int firstItemIndex = Groups.indexOf(getValue(), firstItemObject);
		
			int lastItemIndex = getIndexOfLastItem();
			
			// First, last and in-between...
			items = lastItemIndex - firstItemIndex + 1;
		}		
		return items; 
		
	}
	
	// -1 means no items at all in list
	private int getIndexOfLastItem()
	{
		// Finds the last Item TLV object (null if there are none, which is legal)
		Item item = (Item)Groups.find(new FlatItemIterator(getValue(), false), new Comparison.ByName("Item"), false  );
		
		int index = -1;
		if (item != null)
		{
			// Then get the index value for it
			index = Groups.indexOf(getValue(), item);
		}
		return index;	
	}
	
	
	// If the other TLVs are to be added next to the last Item,
	// we need to say that they should be after the Item TLV, AND any Item TLV that follows that
	private String[] getOptionalTlvNames(String[] tlvList)
	{
		// The result is the Item names first, then tlvList. For example, 2 items plus {"Icon
		// Identifier"} gives {"Item","Item","Icon Identifier"}. An empty tlvList with no items
		// gives an empty array.
		int numberOfItems = getNumberOfItems();
		
		String[] optionalTlvNamesAfterLastItem = new String[numberOfItems + tlvList.length];
		for (int i=0; i < optionalTlvNamesAfterLastItem.length; i++)
		{
			// For every item encountered, add a new instance of "Item"
			if (i < numberOfItems)
			{
				optionalTlvNamesAfterLastItem[i] = "Item";
			}
			else
			{
				// Add the other TLVs after the Item ones
				optionalTlvNamesAfterLastItem[i] = tlvList[i - numberOfItems];
			}
		}
		return optionalTlvNamesAfterLastItem;
	}
	
}
