package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIDCoding;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Item;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIconIdentifierList;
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
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVLength;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

import com.cytador.utilities.EmptyArrays;

/**
 * 
 * 6.6.7 SET UP MENU
 * <p>
 * This proactive command is a notification from the SIM to the terminal to rebuild the menu.
 * If present, the terminal shall display it and wait for a selection, unless the Alpha
 * Identifier data object has a null length in which case the existing menu shall be removed.
 * <p>
 * Refer ETSI TS 102 223
 *
 */
public class SetUpMenu extends ProactiveCommand {
        
    static final long serialVersionUID = -3651851909656397389L;
    public static final String TLV_NAME = "Set Up Menu";
    public static final int CMD_TYPE = 0x25;

    private static ProactiveCommandTemplate template;
            
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is built once and shared by every instance; synchronized so two threads
     * creating the first SetUpMenu cannot both build it. It adds Alpha identifier after the common
     * proactive command items.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new AlphaIdentifier());
        }
        return template;
    }

    /** Construct an empty SetUpMenu */
    public SetUpMenu() {
        super(TLV_NAME);
        initialise();
    }

    /** Construct a SetUpMenu with the given alpha identifier. */
    public SetUpMenu(String title) {
        this();
        getAlphaIdentifier().setAlphaID(title);
    }
    
    /** Construct a SetUpMenu with the given alpha identifier text coding and string. */
    public SetUpMenu(AlphaIDCoding alphaIDCoding, String title) {
        this();
        getAlphaIdentifier().setAlphaID(title, alphaIDCoding);
    }

    @Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Source and destination device identities, passed as plain numbers in the same way as the
		// other proactive commands.
		setSource(129);
		setDestination(130);
    }
        
    /**
     * 6.6.7.3 Coding of Command qualifier byte 1 for SET UP MENU
     */
    @Override
    public DataItem createCommandQualifier() {
        // Bits are listed from least significant upward: bit 1 selection preference, six RFU bits,
        // then bit 8 help information, which helpInformationAvailable and
        // isHelpInformationAvailable test as 0x80.
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();
        template.addBitItem(new BitDI("Selection Preference:",
            new BooleanEnumCoding("Selection  using soft key preferred", "No selection preference")));
        template.addBitItem(new BitFieldDI("RFU",NumericCoding.HEX, 6));
        template.addBitItem(new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));
        return new BitContainer("Command qualifier", template);
    }

    /**
     * Add a new item TLV composed of default values representing
     * an alphaIdentifier and itemIdentifier.
     * 
     * Returns true if the item was added successfully, false
     * if a paremeter was invalid.
     * 
     * @param textString text constituting the alpha identifier.
     * @return true if the value was set, otherwise false
     */
    public boolean addNewItem(String textString){
        // Each item added this way gets the next identifier, starting at 1.
        return addNewItem(textString,getNumberOfItems() + 1);
    }

    /**
     * Add a new item TLV to the end composed of an item containing the given text
     * string and with the given item identifier. 
     * 
     * Returns true if the item was added successfully, false
     * if a paremeter was invalid.
     *
     * @param textString text constituting the alpha identifier.
     * @param itemID itemIdentifier of new item or 0.
     * @return true if the value was set, otherwise false
     */
    public boolean addNewItem(String textString, int itemID){
        Item newItem = new Item();
        newItem.setItemID(itemID);
        newItem.setItemText(textString);
        // The new item goes after the Alpha identifier and after one "Item" name per existing
        // item, so it lands at the end of the item list and before any optional trailing TLVs.
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), newItem);
    }

    public boolean addNewItem(Item item) {
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), item);
    }
    
    /**
     *  Return item tlv at position 'n' or null if position is invalid
     * or tlv not found.
     *
     * @param n number of the Item tlv (for example 1 == first Item)
     * @return Item tlv or null if not found
     */
    public Item getItemTLV(int n){
        // n is 1-based; n of 0 or below never matches and returns null. Only direct children named
        // "Item" are counted, so other TLVs between items do not shift the count.
        int counter = 0;
        for (int i=0; i< getValue().size(); i++) {
            DataItem item = getValue().getDataItem(i);
            if (item.getName().equals("Item")) {
                counter++;
                if (counter == n) {
                    return (Item)item;
                }
            }
        }
        return null;
    }
    
    /** Get the AlphaIdentifier of this command. */
    public AlphaIdentifier alphaIdentifier(){
        return getAlphaIdentifier();
    }
    
    /** Return the iconIdentifier of this command or null if not present. */
    public IconIdentifier getIconIdentifier() {
        return (IconIdentifier)find("Icon Identifier");
    }

    /** Get the AlphaIdentifier of this command. 
     * @see aspects.applications.threeg.toolkit.general.ProactiveCommand#getAlphaIdentifier()
     * 
     */
    @Override
    public AlphaIdentifier getAlphaIdentifier() {
        return (AlphaIdentifier)find("Alpha identifier");
    }

    /** 
     *  Remove the menu entries associated with this 
     * set-up menu
     * 
     */
    public void remove(){
    	// Accesses the internal structure of the data template directly
        while(this.getValue().size() > 3){
        	// Keeps the first three items of the value, the fixed template part up to and
        	// including the Alpha identifier, and drops every item and optional TLV after them.
        	this.getValue().removeItem(3);
        }
        // A single Item with all of its content removed stands for the empty item that isRemove
        // looks for.
        Item tempItem = new Item();
        tempItem.getValue().removeAllItems();
        this.getValue().addDataItem(tempItem);
    }

    /** Return true if this set-up menu should be removed. */
    public boolean isRemove(){
        TLV item = getItemTLV(1);
        boolean toRemove = false;
        if (item != null){
    	    TLVLength tlvLength = item.getLength();
    		int length = tlvLength.getEncodedLength();
  		// The menu counts as removed only when the first Item exists and its length is encoded as
  		// zero; with no Item at all this returns false.
  		toRemove = (length == 0);
        }
        return toRemove;
    }

    /** 7.4.9 Flag bit 8 - Help information, turn on/off. Default is off. */
    public void helpInformationAvailable(boolean helpInfoFlag){
    	CommandDetails cmdDetails = (CommandDetails)find("Command details");  	
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
        
        if(helpInfoFlag){
            // Bit 8 of the qualifier carries the help flag; the other bits are left as they are.
            tempCmdQualifier |= 0x80;
        }else{
            // The (byte) cast of 0x7F still yields 0x7F, so only bit 8 is cleared; for example
            // 0x81 becomes 0x01.
            tempCmdQualifier &= (byte)0x7F; // turn off help info
        }
        cmdDetails.setCommandQualifier(tempCmdQualifier);
    }

    /** Return true if Help information is available, false otherwise. */
    public boolean isHelpInformationAvailable(){
    	CommandDetails cmdDetails = (CommandDetails)find("Command details");  	
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
     
        // Both sides are cast to byte, so 0x80 is compared as -128 on each side and the test still
        // holds for qualifiers of 0x80 and above.
        if(((byte)tempCmdQualifier & (byte)0x80) == (byte)0x80){
            return true;
        }else{
            return false;
        }
    }

    /** Add an default items next action indicator object, return it here as well. */
    public ItemsNAIndicator addNextActionIndicator(){
        ItemsNAIndicator naIndicator = new ItemsNAIndicator();
        addNextActionIndicator(naIndicator);
        return naIndicator;
    }
    
    /** Add an items next action indicator object, return true if added successfully. */
    public boolean addNextActionIndicator(ItemsNAIndicator naIndicator){
        // Placed after the Alpha identifier and all existing items, so it comes after the item
        // list.
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(EmptyArrays.STRING), naIndicator);
    }

    /** Return items Next Action Indicator TLV if present in this TLV list else return null. */
    public ItemsNAIndicator nextActionIndicator(){
        return (ItemsNAIndicator)find("Items Next Action Indicator");
    }
    
    /** Return items Next Action Indicator TLV if present in this TLV list else return null. */
    public ItemsNAIndicator getItemsNextActionIndicator(){
    	return (ItemsNAIndicator)find("Items Next Action Indicator");
    }
    
    /** Add an icon identifier TLV object, return true if added successfully. */
    public boolean addIconIdentifier(IconIdentifier iconID){
        // The names passed give the order of the optional TLVs after the items: next action
        // indicator, icon, item icon list, text attribute, item text attribute list. Each add
        // method lists the ones that come before it.
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] { "Items Next Action Indicator" }), iconID);
    }
    
    /** Return the item icons identifier list TLV if present or null otherwise. */
    public ItemIconIdentifierList itemsIconIdentifierList(){
        return (ItemIconIdentifierList)find("Item Icon Identifier List");
    }
    
    /** Return the item icons identifier list TLV if present or null otherwise. */
    public ItemIconIdentifierList getItemIconIdentifierList(){
    	return (ItemIconIdentifierList)find("Item Icon Identifier List");
    }

    /** Add an item icon identifier list TLV object, return true if added successfully. */
    public boolean addItemsIconIdentifierList(ItemIconIdentifierList list){        
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Icon Identifier" }), list);
    }
    
    /** Add a text attribute TLV object, return true if added successfully. */
    public boolean addTextAttribute(TextAttribute textAttribute){        
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List" }), textAttribute);
    }

    /** Return the text attribute TLV if present or null otherwise. */
    public TextAttribute getTextAttribute(){
    	return (TextAttribute)find("Text Attribute");
    }
    
    
    /** Add an item text attribute TLV list object, return true if added successfully. */
    public boolean addItemTextAttributeList(ItemTextAttributeList list){      
        return addSimpleTlv("Alpha identifier", getOptionalTlvNames(new String[] { "Items Next Action Indicator", "Icon Identifier", "Item Icon Identifier List", "Text Attribute" }), list);
    }
    
    /**
     * Method name as per spec.
     * 
     * @return the ItemTextAttributeList TLV or null if not found.
     */
    public ItemTextAttributeList getItemTextAttributeList() {
        return (ItemTextAttributeList)Groups.find(this.getValue(), "Item Text Attribute List");
    }


    /**
     * Count the number of item lines in this command.
     * Note: some command can have more than one item (corresponding to 
     * a nested list). This method will count all the menu items (not
     * sub-menu items) in the command.  
     * 
     * @return the number of items, or 0 if there are none
     */
    public int getNumberOfItems() {
        // The count runs from the first Item to the last Item. This is only right if nothing else
        // sits between items; for example with Items at 3 and 6 it returns 4 whatever lies between
        // them.
        Item item = (Item)Groups.find(this.getValue(), "Item");
        if (item != null) {
            int startIndex = Groups.indexOf(this.getValue(), item);
            int endIndex = this.getIndexOfLastItem();
            return endIndex - startIndex + 1;
        }
        return 0;
    }

    /**
     * Return the index of the last item, or -1 if items cannot be found. 
     * @return -1 if items cannot be found, index of last item otherwise.
     */
    private int getIndexOfLastItem() {
        // Searches backwards over the top level only, so Items nested inside other items are not
        // found.
        Item item = (Item)Groups.find(
            new FlatItemIterator(this.getValue(), /*allLevels*/ false), 
            new Comparison.ByName("Item"),
            /*forward*/ false
        );
        if (item != null) {
            return Groups.indexOf(this.getValue(), item);
        }
        return -1;
    }
    
    
    /**
     * This return an array of names suitable to pass into the addSimpleTlv 
     * method. That is, all the 'item' preceeded the names in optionalTlvNamesAfterLastItem.
     * 
     * @param optionalTlvNamesAfterLastItem names of the optional TLVs following the last item
     * @return String [] containing one "Item" per item followed by the given names
     */
    private String[] getOptionalTlvNames(String[] optionalTlvNamesAfterLastItem) {
        final int numberOfItems = this.getNumberOfItems();
        // With two items and {"Icon Identifier"} the result is {"Item", "Item", "Icon
        // Identifier"}.
        String[] names = new String[numberOfItems + optionalTlvNamesAfterLastItem.length];
        for (int i=0; i<names.length; i++) {
            if (i < numberOfItems) {
                names[i] = "Item";
            }
            else {
                names[i] = optionalTlvNamesAfterLastItem[i - numberOfItems];
            }
        }
        return names;
    }
    
    
}
