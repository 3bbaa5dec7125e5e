package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * UICC-Terminal Interface: 
 * Card ATR
 */
public class CardAtr extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = -4596806342370497477L;

    // type
    public static final String TLV_NAME = "Card ATR";
    public static final int TLV_TAG = 0x21; // = 33
    // data item identifer
    public static final String ATR_STR = "ATR sequence";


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
     * Lazily built under the class lock and shared by every CardAtr instance.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(ATR_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Card ATR object constructor
     */
    public CardAtr()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    /**
     * Gets the ATR sequence
     */ 
    public int[] getATR()
    {
        return getDataItemAsIntArray(ATR_STR);
    }

    /**
     * Sets the ATR sequence
     * @param atr The ATR bytes to set
     * @return <CODE>true</CODE> if successful, <CODE>false</CODE> otherwise
     */
    public boolean setATR(int[] atr)
    {
        return setByteFieldDIValue(ATR_STR,atr);
    }
}
