/*
 * Models a simple TLV with tag 0x0C that carries a cell broadcast page in one hex byte field. The
 * field has a fixed length of 88 bytes. Every instance shares one lazily built template. The page
 * is read and written as a raw byte array under the item name "Page".
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Data Download to SIM:
 * Cell broadcast page 
 */
public class CellBroadcastPage extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = 4530488909581056824L;

    // type
    public static final String TLV_NAME = "Cell broadcast page";
    public static final int TLV_TAG = 0x0C; // = 12

    // data item identifers
    public static final String CBP_STR = "Page";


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
     * Synchronized so the shared template is created once.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            // Unlike most of these TLVs, the page field has a fixed size of 88 bytes given
            // directly in the constructor, not an AvailableDataLP.
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(CBP_STR,
                    NumericCoding.HEX,88));
        }
        return template;
    }

    /**
     * Cell broadcast page object constructor
     */
    public CellBroadcastPage()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }


    public byte[] getCBPage()
    {
        // Returns the page's bytes from the single field.
        return getDataItemAsByteArray(CBP_STR);
    }

    public boolean setCBPage(byte[] cellBroadcastPage)
    {
        // The boolean is whatever the inherited byte-field setter returns for this array.
        return setByteFieldDIValue(CBP_STR,cellBroadcastPage);
    }
}
