/*
 * Models a SELECT ITEM proactive command. Each instance shares one lazily built template and gets
 * a fixed command type and device identities when it is initialised. The presentation and help
 * helpers read the command qualifier from getCommandDetails, change its bits and write it back.
 * Optional TLVs are added through addSimpleTlv along with a list of names from
 * getOptionalTlvNames, which grows with the number of Items already present. As a result, each
 * later kind of TLV (next action indicator, default item, icons, attributes, frame) names every
 * earlier one as a possible predecessor. Getters look TLVs up by name and cast the result.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Item;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIconIdentifierList;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemTextAttributeList;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemsNAIndicator;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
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

import com.cytador.utilities.EmptyArrays;

/**
 * Class representing a SELECT ITEM proactive command.
 */
public class SelectItem extends ProactiveCommand {
	static final long serialVersionUID = -8773651887486742154L;
	public static final String TLV_NAME = "Select Item";
	public static final int CMD_TYPE = 0x24;
	
	/**
	 * Shared by every SelectItem; it is built once by getStaticTemplate and never replaced
	 * afterwards.
	 */
	private static ProactiveCommandTemplate template;
	
	//***********************************************************************************************************************
	// Construction
	//***********************************************************************************************************************
	
	protected DataTemplate createDefaultTemplate()
	{
		// Every instance gets the same template object, not a copy made per instance.
		return getStaticTemplate();
	}

	/**
	 * Get the template shared by all instances of this command, creating it on first use.
	 */
	synchronized private static DataTemplate getStaticTemplate()
	{
		// The method is synchronized, so two threads cannot both see null here and build separate
		// templates.
		if (template == null)
		{
			template = new ProactiveCommandTemplate();
		}
		return template;
	}
	
	/**
	 * Construct a new SelectItem class.
	 */
	public SelectItem()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		// Base initialisation runs first; the command type and the fixed source and destination
		// values are then written over what it set up.
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(130);
	}

	//***********************************************************************************************************************
	// Command qualifier.
	//***********************************************************************************************************************

	/**
	 * Get the data item representing the command qualifier - create it if necessary!
	 */
	public DataItem createCommandQualifier()
	{
		// The five bit items add up to eight bits (three one-bit flags, a four-bit RFU field and
		// the help flag), which fills one qualifier byte.
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI("Presentation Type is specified", BooleanEnumCoding.YES_NO));
		template.addBitItem(new BitDI("Presentation as:",               new BooleanEnumCoding("A Choice of Navigation Options", "A Choice of Data Values")));
		template.addBitItem(new BitDI("Selection Preference:",          new BooleanEnumCoding("Selection  using soft key preferred", "No selection preference")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 4));
		template.addBitItem(new BitDI("Help Information Available",     BooleanEnumCoding.YES_NO));

		return new BitContainer("Command qualifier", template);
	}
	
	//***********************************************************************************************************************
	// Terminal Response.
	//***********************************************************************************************************************
	/*
	 * Item identifier: provided if the user has selected an item.
	 */
	//***********************************************************************************************************************
	
	/**
	 * Create the data items specific to the terminal response of this command.
	 */
	public DataItem[] createTerminalResponseDIs(int commandQualifier)
	{
		// The qualifier argument is not read, so every terminal response gets just one Item
		// identifier.
		return new DataItem[]
		{
			new ItemIdentifier()
		};
	}

	//***********************************************************************************************************************
	// Other command-specific data.
	//***********************************************************************************************************************
	
	public ItemIdentifier getItemIdentifier()                           { return (ItemIdentifier)               find("Item identifier");              }
	
	/**
	 * Both alpha identifier overloads pass "Device identities" as the only name for addSimpleTlv,
	 * with no list of optional names.
	 */
	public boolean addAlphaID(String title)                             { return addSimpleTlv("Device identities", new AlphaIdentifier(title));               }
	public boolean addAlphaID(AlphaIdentifier alphaIdentifier)          { return addSimpleTlv("Device identities", alphaIdentifier);              }
	/**
	 * Every item added through this overload gets item ID 1.
	 */
	public boolean addNewItem(String itemText)                          { return addNewItem(itemText, 1);                                         }
	public boolean addNewItem(String itemText, int itemID)
	{
		// The new Item gets its ID and text before insertion; the optional-name list covers the
		// alpha identifier and all current Items, so it can follow the last existing Item.
		Item newItem = new Item();
		newItem.setItemID(itemID);
		newItem.setItemText(itemText);
		return addSimpleTlv("Device identities", getOptionalTlvNames(EmptyArrays.STRING), newItem);
	}
	public boolean addNewItem(Item newItem)
	{
		return addSimpleTlv("Device identities", getOptionalTlvNames(EmptyArrays.STRING), newItem);
	}
	
	/**
	 * Get the n-th (1-based) Item TLV, or null if there is none.
	 */
	public Item getItemTLV(int index)
	{
		// Scans the command value from left to right, counting Item TLVs. For example, if Items
		// sit at positions 2, 3 and 4 and index is 2, the first search hits 2 (count 1) and the
		// next starts at 3 and hits 3 (count 2), which is returned. An index of zero or below
		// never matches, so the scan runs to the end and returns null.
		int startIndex      = 0;
		int numberFound     = 0;
		TLVValue value      = this.getValue();
		do
		{
		   startIndex = Groups.indexOf(value, "Item", startIndex);
		   if (startIndex == -1)
		   {
		   	return null;
		   }
		   else
		   {
		   	numberFound++;
		   	if (numberFound==index)
		   	{
		   		return (Item) value.getItem(startIndex);
		   	}
		   }
		   // Moving one past the hit makes the next search find the following Item rather than the
		   // same one again.
		   startIndex++;
		} while (startIndex < value.size());
		return null;
	}
	public AlphaIdentifier alphaIdentifier()                            { return (AlphaIdentifier)getAlphaIdentifier(); }
	public IconIdentifier getIconIdentifier()                           { return (IconIdentifier)             find("Icon Identifier");             }
	public AlphaIdentifier getAlphaIdentifier()                         { return (AlphaIdentifier)            find("Alpha identifier");            }
	
	public void helpInformationAvailable(boolean helpInfoFlag)
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		if (helpInfoFlag)
		{
			// Setting the top bit leaves the rest untouched, so 0x03 becomes 0x83; clearing with
			// 0x7F turns 0x83 back into 0x03.
			tempCmdQualifier |= 0x80;
		}
		else
		{
			tempCmdQualifier &= 0x7F;
		}
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isHelpInformationAvailable()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// Only the top bit is tested, so 0x80 and 0xFF both report true.
		if ((tempCmdQualifier & 0x80) == 0x80)
		{
			return true;
		}
		return false;
	   
	}
	
	public void noPresentationType()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// Mask 0xFC clears bits 1 and 2 (0x03) and leaves the other bits unchanged. For example,
		// 0x87 becomes 0x84.
		tempCmdQualifier &= 0xFC;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isNoPresentationType()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// This reports true whenever bit 1 is clear, whatever the other bits hold.
		if ((tempCmdQualifier & 0x01) == 0x00)
		{
			return true;
		}
		return false;
	   
	}
	
	public void dataValues()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// The low two bits are cleared and then set to 01, so 0x83 becomes 0x80 and then 0x81; the
		// help bit survives.
		tempCmdQualifier &= 0xFC;
		tempCmdQualifier |= 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);	   
	}
	
	public boolean isDataValues()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// Both low bits are compared, so 0x02 in them makes this and isNavigation false while
		// isNoPresentationType reports true.
		if ((tempCmdQualifier & 0x03) == 0x01)
		{
			return true;
		}
		return false;
	   
	}
	
	public void navigation()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		// Same clearing as dataValues, then both low bits are set, so 0x81 becomes 0x83.
		tempCmdQualifier &= 0xFC;
		tempCmdQualifier |= 0x03;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);	   
	}
	
	public boolean isNavigation()
	{
		int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x03) == 0x03)
		{
			return true;
		}
		return false;
	   
	}
	
	public ItemsNAIndicator addNextActionIndicator()
	{
		// The method returns whatever a lookup by name finds after the insertion, not the local
		// instance.
		ItemsNAIndicator naIndicator = new ItemsNAIndicator();
		addSimpleTlv("Device identities", getOptionalTlvNames(EmptyArrays.STRING), naIndicator);
		return getItemsNextActionIndicator();
	}
	public ItemsNAIndicator getItemsNextActionIndicator() { return (ItemsNAIndicator)           find("Items Next Action Indicator"); }
	public ItemsNAIndicator nextActionIndicator()      { return getItemsNextActionIndicator(); }

	public boolean addDefaultItem(int itemID)
	{
		// Only IDs 1 to 255 are accepted; 0 or 256 returns false without adding anything.
		if (itemID < 0x01 || itemID > 0xFF)
		{
			return false;
		}
		ItemIdentifier defaultItemTLV = new ItemIdentifier();
		defaultItemTLV.setComprehensionRequired(false);
		defaultItemTLV.setItemID(itemID);
		// Compared with a new Item, the allowed predecessors also include the next action
		// indicator.
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator" }), defaultItemTLV);
	}
	
	public int getDefaultItem()
	{
		ItemIdentifier itemIdentifier = getItemIdentifier();
		if (itemIdentifier != null)
		{
			return itemIdentifier.getItemID();
		}
		// -1 is the result when no Item identifier is present, since valid IDs start at 1.
		return -1;
	}
	
	public boolean addIconIdentifier(IconIdentifier icon)
	{
		// Each later add method lists all the optional TLVs that come before it in this file, so,
		// for example, an icon may follow the next action indicator or the default item.
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier" }), icon);
	}
	
	public ItemIconIdentifierList getItemIconIdentifierList()
	{
		return (ItemIconIdentifierList) find("Item Icon Identifier List");
	}
	
	public ItemIconIdentifierList itemsIconIdentifierList()
	{
		return getItemIconIdentifierList();
	}
	
	public boolean addItemsIconIdentifierList(ItemIconIdentifierList itemIconIdentifierList)
	{
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier" }), itemIconIdentifierList);
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// A text attribute is refused (false) while no alpha identifier is present.
		if (this.getAlphaIdentifier() == null)
		{
			return false;
		}
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier", "Item Icon Identifier List" }), textAttribute);
	}
	
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute) find("Text Attribute");
	}
	
	public boolean addItemTextAttributeList(ItemTextAttributeList itemTextAttributeList)
	{
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier", "Item Icon Identifier List", "Text Attribute" }), itemTextAttributeList);
	}
	
	public ItemTextAttributeList getItemTextAttributeList()
	{
		// Unlike the other getters, this one searches the command value directly with Groups.find.
		return (ItemTextAttributeList) Groups.find(getValue(), "Item Text Attribute List");
	}
	
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
	{
		// The frame identifier list names every optional TLV above it, so it may come after any of
		// them.
		return addSimpleTlv("Device identities", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Item identifier", "Icon Identifier", "Item Icon Identifier List", "Text Attribute", "Item Text Attribute List" }), frameIdentifier);
	}
	
	public FrameIdentifier getFrameIdentifier() { return (FrameIdentifier) find("Frame identifier");      }
	
	public int getNumberOfItems()
	{
		// The count is last Item index minus first Item index plus one. For example, first at 2
		// and last at 5 gives 4. That equals the number of Items only while they sit next to each
		// other.
		Item item = (Item)Groups.find(getValue(), "Item");
		if (item != null)
		{
			int startIndex = Groups.indexOf(getValue(), item);
			int endIndex   = getIndexOfLastItem();
			return endIndex - startIndex + 1;
		}
		return 0;
	}
	
	private int getIndexOfLastItem()
	{
		// A flat iterator over the value is searched by the name "Item"; the position of the Item
		// found is returned, or -1 if none is found.
		Item item = (Item)Groups.find(new FlatItemIterator(getValue(), false), new Comparison.ByName("Item"), false);
		if (item != null)
		{
			return Groups.indexOf(getValue(), item);
		}
		return -1;
	}
	
	/**
	 * Build the list of TLV names that may precede a new TLV: the alpha identifier, every
	 * existing item, then the given names.
	 */
	private String[] getOptionalTlvNames(String[] optionalTlvNamesAfterLastItem)
	{
		// For example, with 2 Items and {"Items Next Action Indicator"}, the array has 1+2+1 = 4
		// slots: "Alpha identifier", "Item", "Item", then the given name at i=3, taken from slot
		// 3-(2+1) = 0.
		int numberOfItems = getNumberOfItems();
		String[] names = new String[1 + numberOfItems + optionalTlvNamesAfterLastItem.length];
		names[0] = "Alpha identifier";
		for (int i = 1; i < names.length; i++)
		{
			if (i <= numberOfItems)
			{
				names[i] = "Item";
			}
			else
			{
				names[i] = optionalTlvNamesAfterLastItem[i-(numberOfItems+1)];
			}
		}
		return names;
	}
}
