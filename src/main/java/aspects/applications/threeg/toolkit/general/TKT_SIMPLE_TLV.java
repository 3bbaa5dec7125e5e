package aspects.applications.threeg.toolkit.general;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * Base class for simple TLVs.
 *
 */
public abstract class TKT_SIMPLE_TLV extends TLV {
    
    /** Constructs a default Simple TLV.*/
    TKT_SIMPLE_TLV() {
        super("<TKT SIMPLE-TLV>",
              new TKT_SIMPLE_Tag(),
              new BER_TLVLength(),
              new TLVValue());
    }
    
    /**
     * Constructs a Simple TLV of specified tag
     * and with specified description to be associated with
     * this object.
     *
     * @param name a name associated to this object
     * @param tagAsInt the tag associated to this object
     */
    public TKT_SIMPLE_TLV(String name, int tagAsInt) {
        super(name, new TKT_SIMPLE_Tag(tagAsInt),
               new BER_TLVLength(),
               new TLVValue());
    }

    /**
     * {@inheritDoc}  
     */ 
    protected abstract DataTemplate createDefaultTemplate();
    
    /**
     * Sets the CR flag of the tag value.
     * @param b The new value of the CR flag.
     */
    public void setComprehensionRequired(boolean b) {
        // Assumes the tag is always a TKT_SIMPLE_Tag, which both constructors guarantee.
        TKT_SIMPLE_Tag tag = (TKT_SIMPLE_Tag)getTag();
        tag.setComprehensionRequired(b);
    }
    
     /**
     * {@inheritDoc} 
     */
    protected void initialiseImpl() {
        // Initialises the parent first. The comprehension bit is then set on every initialised
        // simple TLV.
        super.initialiseImpl();
        //all Simple TLVs must have CR bit set to 1
        setComprehensionRequired(true);
    }
    
    /**
     * Set the Map to be used to construct Simple TLVs.
     */
    public void setMap(ToolkitTLVMap map) {
        this.map = map;
    }
    
    /**
     * Returns the Map that is used by this object to construct
     * embedded Simple TLVs, when this object is parsed.
     *
     * @return the Map set by calling setMap(.) 
     */
    protected ToolkitTLVMap getMap() {
        return map;
    }
    
    /**
     * Find a child of a given name.
     * 
     * @param name the name of the child to be found
     * 
     * @return the found child or null if none found
     */
    protected Item find(String name) {
        return (Item)Groups.find(getValue(), name);
    }
    
    /**
     * Get the value of a Data Item as an integer.
     * @param s the name of the ByteDI.
     * @return The value of the ByteDI as an integer.
     */
    protected int getByteDIAsInt(String s) {
        ByteDI temp = (ByteDI)find(s);
        
        // Returns -1 for a missing or uninitialised item, and values from 0 to 255 otherwise,
        // because the byte is masked.
        if (temp != null && temp.isInitialised())
            return (temp.toByte() & 0xFF);
        else
            return -1;
    }
    
    /**
     * Set the value of a ByteDI.
     *
     * @param name The name of the ByteDI.
     * @param value The value of the ByteDI
     *
     * @return <code>true</code> if the ByteDI data is set in this object.
     */
    protected boolean setByteDIValue(String name, int value) {
        ByteDI temp = (ByteDI)find(name);
        if (temp != null) {
            // Only the low eight bits are kept, so 0x1FF is stored as 0xFF.
            temp.setValue((byte)value);
            return true;
        }
        return false;
    }
    
    /**
     * Get a Data Item value as an array of bytes.
     *
     * @param name The name of the Data Item object containing the required value. 
     *
     * @return A byte array containing the data encoded from the Data Item
     *         or null if the Data Item was not found. 
     */
    protected byte[] getDataItemAsByteArray(String name) {
        DataItem temp = (DataItem)find(name);
        
        if (temp != null)
            return temp.toByteArray();
        return null;
    }
    
    /**
     * Get a Data Item value as an array of integers.
     *
     * @param name The name of the Data Item object containing the required value. 
     *
     * @return An int array containing the data encoded from the Data Item
     *         or null if the Data Item was not found. 
     */
    protected int[] getDataItemAsIntArray(String name) {
        DataItem temp = (DataItem)find(name);
        
        if (temp != null) {
            byte[] byteArray = temp.toByteArray();
            
            int[] intArray = Conversions.toIntArray(byteArray);
            
            return intArray;
        }
        
        return null;
    } 
    
    /**
     * Get a Data Item value as a String.
     *
     * @param name The name of the Data Item object containing the required value. 
     *
     * @return A String containing the data encoded from the Data Item
     *         or null if the Data Item was not found.
     */
    public String getDataItemAsString(String name) {
        DataItem temp = (DataItem)find(name);
        
        if (temp != null && temp.isInitialised())
            return temp.toString();
        
        return null;
    }
    
    /**
     * Set the value of a Byte Field DI.
     *
     * @param name The name of the Byte Field DI.
     * @param value The array to set the Byte Field DI
     *
     * @return <code>true</code> if the Byte Field DI data is set in this object.
     */
    protected boolean setByteFieldDIValue(String name, byte[] value) {
        ByteFieldDI temp = (ByteFieldDI)find(name);
        
        if (temp != null) {
            try {
                temp.setValue(value);
                return true;
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Set the value of a Byte Field DI.
     *
     * @param name The name of the Byte Field DI.
     * @param value The array to set the Byte Field DI
     *
     * @return <code>true</code> if the Byte Field DI data is set in this object.
     */
    protected boolean setByteFieldDIValue(String name, int[] value) {
        return setByteFieldDIValue(name, Conversions.toByteArray(value));
    }
    
    /**
     * Set the value of a Data Item.
     *
     * @param name The name of the Data Item.
     * @param value The array to set the Data Item
     *
     * @return <code>true</code> if the Data Item data is set in this object.
     */
    protected boolean parseDataItemFromByteArray(String name, byte[] value)
    {
       DataItem temp = (DataItem)find(name);
        if (temp != null)
        {
            temp.parseByteArray(value);
            return true;
        }
        return false;
    }
      
    /**
     * Set the value of a Byte Field DI from a String.
     *
     * @param name The name of the Byte Field DI.
     * @param value The value of the Byte Field DI.
     * @param coding The ByteCoding used to encode the string into a byte field.
     *
     * @return <code>true</code> if the Byte Field DI data is set in this object.
     */
    protected boolean setByteFieldDIFromString(String name, String value, ByteCoding coding) {
        ByteFieldDI temp = (ByteFieldDI)find(name);
        
        if (temp != null) {
            try {
                // Any encoding or setting failure is reported as false.
                byte[] byteArray = coding.toByteArray(value, null);
                temp.setValue(byteArray);
                return true;
            } catch (Exception ex) {
                
                 return false;
            }
            
        }
        return false;
    }
    
    /**
     * Get the value of a BitDI as a boolean
     *
     * @param name The name of the Bit Data Item.
     *
     * @return the value of a Bit Data Item as a boolean.
     */
    protected boolean getBitDIAsBoolean(String name) {
        BitDI temp = (BitDI)find(name);
        // A missing or uninitialised bit reads as false, which cannot be told apart from a stored
        // false.
        if (temp != null && temp.isInitialised())
            return temp.toBit();
        
        return false;
    }
    
    
    /**
     * Set the value of a BitDI.
     *
     * @param name The name of the BitDI.
     * @param value The value of the BitDI.
     *
     * @return <code>true</code> if the Bit data is set in this object.
     */
    protected boolean setBitDIValue(String name, boolean value) {
        BitDI temp = (BitDI)find(name);
        
        if (temp != null) {
            temp.setValue(value);
            return true;
        }
        
        return false;
    }
    
    /**
     * Set the value of a Bit Field DI.
     *
     * @param name The name of the Bit Field DI.
     * @param value The integer value to set the Bit Field DI to.
     *
     * @return <code>true</code> if the Bit Field DI data is set in this object.
     */
    protected boolean setBitDIFieldFromInt(String name, int value) {
        // Unlike the other setters, this searches from the TLV itself instead of from its value.
        Item tempDI = Groups.find(this, name);
        if (tempDI != null && tempDI instanceof BitFieldDI) {
            BitFieldDI bitFieldDI = (BitFieldDI)tempDI;
            int expectedLength = bitFieldDI.getExpectedLength();
            // Rejects values that do not fit in the field. For example, a 3-bit field accepts 0 to
            // 7 and rejects 8.
            if (Math.pow(2,expectedLength) <= value)
                return false;
            
            // Only the low byte is converted, so fields wider than 8 bits cannot receive larger
            // values.
            bitFieldDI.setValue(Conversions.toBitArray((byte)value,expectedLength,null));
            return true;
        }
        return false;
    }
    
    /**
     * Set the value of a Bit Field DI.
     *
     * @param name The name of the Bit Field DI.
     * @param bits The array to set the Bit Field DI
     *
     * @return <code>true</code> if the Bit Field DI data is set in this object.
     */
    protected boolean setBitFieldDIValue(String name, boolean[] bits) {
        Item item = find(name);
        if (item != null && item instanceof BitFieldDI) {
            ((BitFieldDI)item).setValue(bits); 
            return true;
        }
        return false;
    }
    
    /**
     * Get the value of a Bit Field DI.
     *
     * @param name The name of the Bit Field DI.
     * @return An integer from the bits in the Bit Field DI.
     */
  protected int getBitFieldDIAsInt(String name) {
        BitFieldDI bitFieldDI = (BitFieldDI)find(name);
        if (bitFieldDI != null) {
            int intValue = Conversions.toInt(bitFieldDI.toBitArray(),null);
            return intValue;
        }
        // Returns -1 when the field is missing.
        return -1;
    }
    
    /**
     * Adds specified number of Data Items with
     * "RFU" name and false value to the 
     * specified ReverseBitItemTemplate.
     * 
     * @param num the number of RFU bit data items to add.
     * @param template the template the bits are added to.
     */
    public static final 
        void addRFUBits(int num, ReverseBitItemTemplate template) {
        
        // Each RFU bit is added with the value false, so num RFU bits are appended in order.
        for (int i = 0; i < num; i++) {
            BitDI bit = new BitDI("RFU", 
                BooleanEnumCoding.YES_NO, false);
            template.addBitItem(bit);
        }
    }  
      
    /**
     * The Map set by {@link #setMap(ToolkitTLVMap)}
     * and used to construct any embedded Simple TLV when parsing.
     */
    private ToolkitTLVMap map;    

}
