package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

/**
 * SMS SIMPLE-TLV URL.
 * <p>This element is carried in a number of Simple TLV objects
 * <table border="1" width="100%">
 *   <tr><th align="center" width="9%">Field</th>
 *       <th align="center" width="9%">Length</th>
 *       <th align="center" width="8%">Value</th>
 *       <th align="center" width="73%">Description</th>
 *       </tr>
 *   <tr><td width="9%">URL</td>
 *       <td width="9%">Variable</td>
 *       <td width="8%">-</td>
 *       <td width="73%">7 bit text</td>
 *   </tr>
 * </table>
 */
public class URL extends TKT_SIMPLE_TLV {
    

    static final long serialVersionUID = 1179405214811345378L;
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "URL";
    public static final int TLV_TAG = 0x031;
    
    /**
     * Property name used for building the template for this simple tlv.
     */
    public static final String URL_STR = "URL";

    /**
     * The template used for this SIM URL TLV.
     */
    private static DataItemTemplate template;

    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template used for this SIM URL TLV.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if(template==null){
            URL.template = new DataItemTemplate();
            // The URL takes all remaining bytes of the element.
            template.addDataItem(new ByteFieldDI(URL_STR, TextCoding.TEXT, new AvailableDataLP()));
        }
        return URL.template;
    }

    /**
     * Constructs an Empty SMS SIMPLE TLV element. This element carries a URL string.
     */
    public URL() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    /**
     * Constructs an SMS SIMPLE TLV element holding the given URL.
     */
    public URL(String url) {
        super(TLV_NAME, TLV_TAG);
        initialise();
        setURL(url);
    }

    protected URL(String name, int tag) {
        super(name, tag);
    }

    
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
    }

    /**
     * Assigns the URL to this Simple TLV.
     * Each byte of the URL is ANDed with 7F, so bytes greater than decimal 127 lose their top bit.
     */
    public boolean setURL(String url) {
        ByteFieldDI item = (ByteFieldDI) find(URL_STR);
        if(item!=null) {
            // A null URL throws here, including from the URL(String) constructor.
            byte[] bytes = url.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                // Masking clears bit 7 of each byte so the URL fits 7 bit text. Example: 0xE9
                // becomes 0x69, changing the character.
                bytes[i] = (byte)(bytes[i] & 0x7f);
            }
            item.setValue(bytes);
            return true;
        }
        return false;
    }

    /**
     * @return The URL held in this Simple TLV, null if there is no URL item.
     */
    public String getURL() {
        ByteFieldDI item = (ByteFieldDI) find(URL_STR);
        if(item!=null) {
            byte[] bytes = item.toByteArray();
            // Decoded with the platform default charset.
            String str = new String(bytes);
            return str;
        }
        return null;
    }
}
