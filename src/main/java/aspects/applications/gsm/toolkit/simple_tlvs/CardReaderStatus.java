/*
 * Models a simple TLV with tag 0x20 whose value is one group of bits describing a card reader: a
 * three-bit identity followed by five single-bit flags. The bits are declared in a
 * ReverseBitItemTemplate, which is wrapped in a BitContainer and held as the only item of a
 * shared, lazily built template. initialiseImpl resets the identity to 0 and every flag to false.
 * The identity is converted between an int and a bit array, and each flag goes through one private
 * helper pair that reads and writes bits by name.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * UICC-Terminal Interface: 
 * Card Reader Status 
 */
public class CardReaderStatus extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = -487700465890819868L;

    // type
    public static final String TLV_NAME = "Card Reader Status";
    public static final int TLV_TAG = 0x20; // = 32
    // data item identifers (template)
    public static final String IDENTITY_STR = "Identity";
    /**
     * The flag names are looked up inside the bit container, so each must match the name given to
     * its BitDI in the template.
     */
    public static final String REMOVABLE_STR = "Card reader removable";
    public static final String READER_PRESENT_STR = "Card reader present";
    public static final String ID1_STR = "ID1 Card reader";
    public static final String CARD_PRESENT_STR = "Card present";
    public static final String POWERED_STR = "Card powered";


    /* 
     * members 
     */

    private static DataItemTemplate template;

    /* 
     * methods 
     */

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Synchronized so the one shared template is built once; every instance reads bits through it.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate(); 

            // now create data items      
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            // Bits are added in this order, and the reverse bit template decides how they map onto
            // the byte. The widths add up to 3 + 5 = 8 bits.
            bitTemplate.addBitItem(new BitFieldDI(IDENTITY_STR, 
                    NumericCoding.DECIMAL, 3));
            bitTemplate.addBitItem(new BitDI(REMOVABLE_STR,NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(READER_PRESENT_STR,NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(ID1_STR,NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(CARD_PRESENT_STR,NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(POWERED_STR,NumericCoding.HEX));
            // Wrapping the bit template in a BitContainer makes the whole bit group a single data
            // item named TLV_NAME; find() still reaches the bits inside by their own names.
            template.addDataItem(new BitContainer(TLV_NAME,bitTemplate));
        }
        return template;
    }

    /**
     * Card Reader Status object constructor
     */
    public CardReaderStatus()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();

        // first set default parameter values
        setIdentity(0);
        setRemovable(false);
        setReaderPresent(false);
        setID1(false);
        setCardPresent(false);
        setPowered(false);
    }

    /**
     * The field is three bits wide, so identities from 0 to 7 fit it. The int is cast to byte
     * before conversion, which keeps only its low eight bits.
     */
    public boolean setIdentity(int id)
    {
        // get bit items from bit container
        BitFieldDI temp = (BitFieldDI)find(IDENTITY_STR);
        // find returns null if the template holds no item with this name; the method then returns
        // false and changes nothing.
        if (temp != null)
        {
            //Convert id to bit-Array
            boolean [] bitArray = Conversions.toBitArray((byte)id,3,null);

            temp.setValue(bitArray);

            return true;
        }
        return false;
    }

    public int getIdentity()
    {
        // get bit items from bit container
        BitFieldDI temp = (BitFieldDI)find(IDENTITY_STR);
        if (temp != null)
        {
            boolean [] bitArray = temp.toBitArray();

            // Turns the three bits back into an int, reversing the conversion done in setIdentity.
            int intValue = Conversions.toInt(bitArray,null);

            return intValue;
        }
        // -1 marks a missing field; a real identity is never negative.
        return -1;
    }

    public boolean setRemovable(boolean removable)
    {
        return setParameter(REMOVABLE_STR,removable);
    }

    public boolean getRemovable()
    {
        return getParameter(REMOVABLE_STR);
    }

    public boolean setReaderPresent(boolean present)
    {
        return setParameter(READER_PRESENT_STR,present);
    }

    public boolean getReaderPresent()
    {
        return getParameter(READER_PRESENT_STR);
    }

    public boolean setID1(boolean id1)
    {
        return setParameter(ID1_STR,id1);
    }

    public boolean getID1()
    {
        return getParameter(ID1_STR);
    }

    public boolean setCardPresent(boolean present)
    {
        return setParameter(CARD_PRESENT_STR,present);
    }

    public boolean getCardPresent()
    {
        return getParameter(CARD_PRESENT_STR);
    }

    public boolean setPowered(boolean powered)
    {
        return setParameter(POWERED_STR,powered);
    }

    public boolean getPowered()
    {
        return getParameter(POWERED_STR);
    }

    /**
     * Sets value of parameter with given name
     * @param name The parameter's name. of type <CODE>String</CODE>
     * @param value The value required. of type <CODE>boolean</CODE>
     */
    private boolean setParameter(String name, boolean value)
    {
        // All five flag setters end here and pass the boolean to the named BitDI.
        return setBitDIValue(name,value);
    }

    /**
     * Returns current value of parameter with given name.
     * @param name The parameter's name. of type <CODE>String</CODE>
     */
    private boolean getParameter(String name)
    {
        // Each flag getter ends here and reads the named BitDI as a boolean.
        return getBitDIAsBoolean(name);
    }

}
