package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIDCoding;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Item;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIconIdentifierList;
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
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVLength;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

/**
 * Sets up a list of menu items in the ME
 */
public class SetUpMenu extends ProactiveCommand {

	static final long serialVersionUID = -3267285823429610962L;

	public static final String TLV_NAME = "Set Up Menu";

	public static final int CMD_TYPE = 0x25;

    private static ProactiveCommandTemplate template;
    
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * The template holds only the menu title alpha identifier. Items are appended after it through
	 * addNewItem.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if(template==null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new AlphaIdentifier());
		}
		return template;
	}
	
    public SetUpMenu() {
        super(TLV_NAME);
        initialise();
    }

    public SetUpMenu(String title) {
        this();
        getAlphaIdentifier().setAlphaID(title);
    }

    public SetUpMenu(AlphaIDCoding alphaIDCoding, String title) {
        this();
        getAlphaIdentifier().setAlphaID(alphaIDCoding, title);
    }

    public SetUpMenu(TLVMap tlvMap) {
    	this();
		setMap(tlvMap);
    }

    /**
     * sets the command type, source and destination devices
     * of this command.
     */
    protected void initialiseImpl() {
    	super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource((byte) 0x81);
        setDestination((byte) 0x82);
    }

    /**
     * creates an empty bitContainer for the command qualifier
     */
    public DataItem createCommandQualifier() {
    	// bit7 is the most significant
    	ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI(
				"Selection Preference:",
				new BooleanEnumCoding(
						"Selection  using soft key preferred",
						"No selection preference")));
		template.addBitItem(new BitFieldDI(
				"RFU",
				NumericCoding.HEX,
				6));
		template.addBitItem(new BitDI(
				"Help Information Available",
				BooleanEnumCoding.YES_NO));
		return new BitContainer(
				"Command qualifier",
				template);
    }

    /**
    * If alphaIdentifier has been set on this object then calling
    * this method will cause the new item to be added at the end
    * of what will become a list of menu items.<br>
    * The newItem's item text will be set
    * by mapping a String onto an itemText object.<p>
    *
    * @param textString the String on which itemText will be
    * based.
    * */
	public boolean addNewItem(String textString) {
		// Each item added this way gets the next item ID, starting at 1.
		return addNewItem(textString, getNumberOfItems() + 1);
	}
    public boolean addNewItem(String textString, int itemID) {
        Item newItem = new Item();
        newItem.setItemID(itemID);
        newItem.setItemText(textString);
		
    	// The existing items are passed as skipped names, so each new item goes after the last
    	// item rather than straight after the title.
    	return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[]{}), newItem);
    }

    /**
    * If alphaIdentifier has been set on this object then calling
    * this method will cause the new item to be added at the end
    * of what will become a list of menu items.
    */
    public boolean addNewItem(Item item) {
    	return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[]{}), item);
    }

    /**
     * returns the TLV at the n'th position in the list of items.<br>
     * If none exist or there are less than n items in the list then null is returned.<p>
     */
    public Item getItemTLV(int n) {
		// n is 1-based, so n of 0 or less always returns null.
		int counter = 0;
    	for (int i=0; i<getValue().size(); i++) {
    		DataItem item = getValue().getDataItem(i);
    		if (item.getName().equals("Item")) {
    			counter ++;
    			if (counter == n) {
    				return (Item)item;
    			}
    		}
		}
		return null;
    }

    /**
     * returns the alphaIdentifier
     */
    public AlphaIdentifier alphaIdentifier() {
		return getAlphaIdentifier();
    }

    /**
     * returns the iconIdentifier
     */
    public IconIdentifier getIconIdentifier() {
		return (IconIdentifier)find("Icon Identifier");
    }

    /**
     * returns the alphaIdentifier
     */
    public AlphaIdentifier getAlphaIdentifier() {
    	return (AlphaIdentifier)find("Alpha identifier");
    }
    
    /**
     * this method strips this command of all of its items.<br>
     */
    public void remove() {
    	// Keeps the first three elements, presumably the command details, device identities and
    	// title, and drops everything after them. It then appends one Item with an empty value,
    	// which is the remove-menu form that isRemove detects.
    	while (getValue().size()>3) {
            getValue().removeItem(3);
        }
		Item tempItem = new Item();
		tempItem.getValue().removeAllItems();
		getValue().addDataItem(tempItem);
    }

    /**
     * tests whether this command is a remove command (of all menu items)
     */
    public boolean isRemove() {

		TLV item = getItemTLV(1);
		boolean toRemove = false;
        if (item != null) {

        	TLVLength tlvLength = item.getLength();
			// A zero encoded length of the first item marks removal of the whole menu.
			int length = tlvLength.getEncodedLength();
            toRemove = (length == 0);

        }

		return toRemove;
    }

    /**
     * Sets the helpInformationAvailable flag in commandQualifier to
     * the given boolean. If set to false, then the Help Info will
     * not be available.<p>
     */
    public void helpInformationAvailable(boolean helpInfoFlag) {
		CommandDetails cmdDetails = ((CommandDetails)
									find("Command details"));
        int tempCmdQualifier = cmdDetails.getCommandQualifier();

		// Bit 7 of the qualifier carries the help flag. For example, 0x01 becomes 0x81 when set
		// and 0x81 becomes 0x01 when cleared, with the other bits unchanged.
		if (helpInfoFlag) {
			// turn bit 7 on
        	tempCmdQualifier = tempCmdQualifier | 0x80;
		} else {
            // turn bit 7 off
        	tempCmdQualifier = tempCmdQualifier & 0x7f;
		}
		cmdDetails.setCommandQualifier(tempCmdQualifier);
    }

    /**
     * tests whether helpInformationAvailable flag is set in this
     * command's command qualifier.<p>
     */
    public boolean isHelpInformationAvailable(){
		CommandDetails cmdDetails = ((CommandDetails)
									find("Command details"));
        int tempCmdQualifier = cmdDetails.getCommandQualifier();

        // Narrowing to a byte before comparing with the byte 0x80 keeps the sign-extended
        // comparison correct.
        byte and = (byte)tempCmdQualifier;
        and = (byte)(and & 0x80);
		return (and == (byte)0x80);

    }

	/**
	 * creates a new ItemsNAIndicator
	 */
	public ItemsNAIndicator addNextActionIndicator() {
		ItemsNAIndicator naIndicator = new ItemsNAIndicator();
		addNextActionIndicator(naIndicator);
		return naIndicator;
	}
		
    /**
     * adds an itemsNAIndicator object to this command.
     * This ensures that a corresponding next action
     * indicator is offered to the user for each item
     * in the menu list of a terminal.
     * If a naIndicator has already been set on this object then this
     * method will fail.
     */
	public boolean addNextActionIndicator(ItemsNAIndicator naIndicator) {
		// Placed after the title and all items.
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[]{}), naIndicator);
	}
    
    /**
     * returns the itemsNAIndicator object (if one has been set),
     * a null otherwise.
     */
    public ItemsNAIndicator nextActionIndicator() {
		return (ItemsNAIndicator)find("Items Next Action Indicator");
    }
    
    /**
     * same as nextActionIndicator method
     */
    public ItemsNAIndicator getItemsNextActionIndicator() {
		return (ItemsNAIndicator)find("Items Next Action Indicator");
    }

    /**
     * adds an IconIdentifier following the last item in the list.
     */
	public boolean addIconIdentifier(IconIdentifier iconID) {
		// Goes after the items and any next action indicator, keeping the order items, indicator,
		// icon, icon list, text attribute, item text attribute list.
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[]{"Items Next Action Indicator"}), iconID);
	}
		
    /**
     * returns the ItemIconIdentifierList object for this setUp command
     */
     public ItemIconIdentifierList itemsIconIdentifierList() {
		return (ItemIconIdentifierList)find("Item Icon Identifier List");
     }

     public ItemIconIdentifierList getItemIconIdentifierList() {
		return (ItemIconIdentifierList)find("Item Icon Identifier List");
     }

	/**
	 * adds the itemsIconIdentifierList object to this setUp command.
	 */
	public boolean
	addItemsIconIdentifierList(ItemIconIdentifierList list) {
		return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[]{"Items Next Action Indicator", "Icon Identifier"}), list);
	}

	/**
	 * adds the textAttribute object to this setUp command.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		return addSimpleTlv(
				"Alpha identifier",
				getOptionalTlvNames(new String[]{"Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List"}),
				textAttribute);
	}

	public TextAttribute getTextAttribute() {
		return (TextAttribute)find("Text Attribute");
	}

	/**
	 * adds the itemTextAttributeList object to this setUp command.
	 */
	public boolean addItemTextAttributeList(ItemTextAttributeList list) {
		return addSimpleTlv(
				"Alpha identifier",
				getOptionalTlvNames(new String[]{"Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List", "Text Attribute"}),
				list);
	}

	public ItemTextAttributeList getItemTextAttributeList() {
		return (ItemTextAttributeList)Groups.find(
				getValue(),
				"Item Text Attribute List");
	}

    /**
     * returns the number of items in this menu list
     */
    public int getNumberOfItems() {
    	// The count is the span from the first to the last item, so it assumes the items are
    	// contiguous. For example, items at indexes 3 to 5 give 5 - 3 + 1 = 3.
    	Item item = (Item)Groups.find(getValue(),"Item");
    	if(item!=null) {
    		int startIndex = Groups.indexOf(getValue(),item);
    		int endIndex = getIndexOfLastItem();
    		return endIndex-startIndex+1;
    	} else {
    		return 0;
    	}
    }

    private int getIndexOfLastItem() {
    	// The final false appears to search from the end, so the last Item in the flat list is
    	// returned.
    	Item item = (Item)Groups.find(new FlatItemIterator(getValue(),false),new Comparison.ByName("Item"), false);
    	if(item!=null) {
    		return Groups.indexOf(getValue(),item);
    	} else {
    		return -1;
    	}
    }

    /**
     * Builds the list of names to skip when inserting after the title. For example, with 2 items
     * and {"Icon Identifier"} the result is {"Item", "Item", "Icon Identifier"}.
     */
    private String[] getOptionalTlvNames(String[] optionalTlvNamesAfterLastItem) {
    	int numberOfItems = getNumberOfItems();
    	String[] names = new String[numberOfItems+optionalTlvNamesAfterLastItem.length];
    	for (int i=0; i<names.length; i++) {
    		if(i<numberOfItems) {
    			names[i] = "Item";
    		} else {
    			names[i] = optionalTlvNamesAfterLastItem[i-numberOfItems];
    		}
    	}
    	return names;
    }
}
