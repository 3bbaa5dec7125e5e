package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.DynamicDcsTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.TextCoding;
import com.cytador.textcoding.UCS20x80Alphabet;

/**
 * Codes a Text String as a single SIMPLE TLV, composed of the DCS and the text string itself.
 *   <table border="1" width="100%">
 *     <tr>
 *        <th class="name" width="116">Field</th>
 *        <th class="value" width="82">Length</th>
 *        <th class="decription" width="1020">Description</th>
 *     </tr>
 *     <tr>
 *        <td width="116">Data coding scheme</td>
 *        <td width="82">1 byte</td>
 *        <td width="1020">The text data coding scheme</td>
 *     </tr>
 *     <tr>
 *        <td width="116">Text</td>
 *        <td width="82">Variable</td>
 *        <td width="1020">Decoded according to Data Coding Scheme</td>
 *     </tr>
 *   </table>
 * - Mapping of the Data Coding Scheme to the text coding:
 *       - 0x00            = GSM 7 bit packed alphabet
 *       - 0x04            = GSM 7 bit unpacked alphabet
 *       - 0x08            = UCS2 alphabet
 *       - any other value = GSM 7 bit unpacked alphabet
 */
public class TextString extends  TKT_SIMPLE_TLV {

    static final long serialVersionUID = -4010700402651576666L;
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Text string";
    public static final int TLV_TAG = 13;

    public static final String DCS_STR = "Data coding scheme";
    public static final String TEXT_STR = "Text";

    /**
     * The Default template as shared by all these Simple TLV objects.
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
     * The Conceptual view of the template is as follows:<br>
     * <table border="1" width="100%">
     * <tr>
     *     <th width="35%">SMS SIMPLE TLV Property</th>
     *     <th width="20%">Type</th>
     *     <th width="45%">Property Name</th>
     * </tr>
     * <tr>
     *     <td>Data coding scheme</td>
     *     <td>ByteDI</td>
     *     <td><a href="TextString.html#DCS_STR"><f>DCS_STR</f></a></td>
     * </tr>
     * <tr>
     *     <td>Text String</td>
     *     <td>ByteFieldDI</td>
     *     <td><a href="TextString.html#TEXT_STR"><f>TEXT_STR</f></a></td>
     * </tr>
     * </table><br>
     * <table border="0">
     *   <tr>
     *      <td class="note">Note:</td><td class="note"><f>TEXT_STR</f>'s coding is dependent upon the DCS applied.</td>
     *   </tr>
     * </table>
     * @return the default template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // The template is built once and shared by every instance, so it must only hold item
        // definitions, never per-object values; the lock makes the lazy build happen exactly once.
        if (template == null) {
            TextString.template = new DataItemTemplate();
            // The DCS item is kept in a local so the text coding below can read the live DCS
            // value, which makes the text bytes depend on whatever DCS is set.
            ByteDI dcsByteDI = new ByteDI(DCS_STR, NumericCoding.HEX);
            template.addDataItem(dcsByteDI);
            // The text takes all remaining bytes, so it must stay the last item; the SMS_DCS(0)
            // here is the coding used until a DCS value is present.
            template.addDataItem(new ByteFieldDI(TEXT_STR,
                    new DynamicDcsTextCoding(new SMS_DCS(0), dcsByteDI), new AvailableDataLP()));
        }
        return TextString.template;
    }

    /**
     * Constructs an empty Text String Simple TLV element, using the unpacked 7 bit alphabet.
     */
    public TextString() {
        // initialise() runs initialiseImpl, which sets DCS 0x04, so a new element starts on the
        // unpacked alphabet with no text.
        this(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Constructs a Text String Simple TLV element holding the given text.
     * @param text the text to set, or null to clear the data coding scheme
     */
    public TextString(String text) {
        this();
        if (text != null) {
            setTextString(text);
        } else {
            // A null text leaves the DCS byte cleared rather than at its 0x04 default, so getDCS
            // may then report -1.
            ByteDI codingScheme = (ByteDI) find(DCS_STR);
            codingScheme.clear();
        }
    }

    /**
     * This is a protected constructor on which subclasses can base their implementations.
     * @param name
     * @param tag
     */
    protected TextString(String name, int tag) {
        super(name, tag);
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        unpacked();
    }

    /**
     * Set the value of the Data Coding Scheme of this particular Simple TLV.
     * The current text is re-encoded using the coding of the new Data Coding Scheme.
     * Flag whether the value has been reset successfully.
     * @param dcs
     * @return true if both the DCS and the text have been set
     */
    public boolean setDCS(int dcs) {
        // The text is read before the DCS changes because decoding uses the current DCS; reading
        // it afterwards would decode the old bytes with the new coding.
        String tempTextString = getTextString();
        boolean dcsSet = setByteDIValue(DCS_STR, dcs);
        // If the DCS could not be set the text is left untouched, so the element keeps its old,
        // consistent pair.
        if (!dcsSet) {
            return false;
        }
        boolean setTextString = true;
        if (tempTextString != null) {
            // Re-encoding with the new DCS can drop characters the new alphabet lacks, for example
            // UCS2 text moved to GSM 7 bit.
            setTextString = setTextString(tempTextString);
        }
        // Non-short-circuit AND; both values are already computed so the result is the same as
        // with &&.
        return (dcsSet & setTextString);
    }

    public boolean setDCSAndUpdateTextString(int dcs) {
        return setDCS(dcs);
    }

    /**
     * Get the value of the DCS which is used by this particular Simple Tlv.
     * @return -1 if there is no DCS set.
     */
    public int getDCS() {
        return getByteDIAsInt(DCS_STR);
    }

    /**
     * Assign the specified text String to this Simple TLV.
     * The Text String is encoded using the coding of the current Data Coding Scheme.
     * A null value clears both the text and the Data Coding Scheme.
     * @param textString
     * @return true value of the text string has been set successfully,
     */
    public boolean setTextString(String textString) {
        // The coding is chosen before the bytes are written, so the DCS must be set first when
        // both are changed.
        TextCoding coding = getCurrentCoding();
        ByteFieldDI tempTextString = (ByteFieldDI) find(TEXT_STR);
        if (tempTextString != null) {
            if (textString != null) {
                tempTextString.setValue(coding.toByteArray(textString));
            } else {
                // Clearing the text also clears the DCS, so after a null text getDCS reports -1
                // until a DCS is set again.
                tempTextString.clear();
                
                ByteDI codingScheme = (ByteDI) find(DCS_STR);
                codingScheme.clear();
            }
            return true;
        }
        return false;
    }

    /**
     * raw byte value - this is intended to be used to support encoding of simple tlvs containing data field types of 8 bit data.
     * A null value clears both the text and the Data Coding Scheme.
     * @param data
     * @return true if the text item exists
     */
    public boolean setTextString(byte[] data) {
        // Raw bytes are stored as given without going through the DCS coding, so the caller must
        // supply bytes that already match the DCS.
        ByteFieldDI tempTextString = (ByteFieldDI) find(TEXT_STR);
        if (tempTextString != null) {
            if (data != null) {
                tempTextString.setValue(data);
            } else {
                tempTextString.clear();
                
                ByteDI codingScheme = (ByteDI) find(DCS_STR);
                codingScheme.clear();
            }
            return true;
        }
        return false;
    }

    /**
     * Get the String value of the Text String currently set in this Simple TLV element.
     *
     * @return null if there is no text item.
     */
    public String getTextString() {
        TextCoding coding = getCurrentCoding();
        ByteFieldDI textString = (ByteFieldDI) find(TEXT_STR);
        if (textString != null) {
            // The bytes are decoded with the current DCS; changing the DCS byte directly without
            // re-encoding makes this return garbled text.
            return coding.toString(textString.toByteArray());
        }
        return null;
    }

    /**
     * Selects the text coding matching the current Data Coding Scheme value.
     * @return the text coding to use
     */
    private TextCoding getCurrentCoding() {
        TextCoding coding = null;
        int intDCS = getDCS();
        // Only exact values 0x00, 0x04 and 0x08 are matched; an unset DCS (-1) or any other value,
        // for example 0x0C, decodes as unpacked 7 bit.
        if (intDCS == 0x08) {
            coding = UCS20x80Alphabet.getInstance();
        } else if (intDCS == 0x00) {
            coding = GSM7BitAlphabetPacked.getInstance();
        } else if(intDCS == 0x04){
            coding = GSM7BitAlphabetUnpacked.getInstance();
        } else {
            // any other value falls back to the unpacked alphabet
            coding = GSM7BitAlphabetUnpacked.getInstance();
        }
        return coding;
    }

    /**
     * Set the DataCoding Scheme to the default Alphabet (this is the 7BIT Packed Alphabet).
     * It retains the Text String where possible but you may lose information when doing this.
     * @return true - successfull
     */
    public boolean packed() {
        ByteDI tempDCS = (ByteDI) find(DCS_STR);
        if (tempDCS != null) {
            // Text is captured under the old coding before the DCS byte changes, then written back
            // under the new one.
            String tempStr = getTextString();
            tempDCS.setValue((byte)0x00);
            setTextString(tempStr);
            return true;
        }
        return false;
    }

    /**
     * Is the Encoding Scheme in Packed format (this is the 7BIT Packed Alphabet).
     * @return false - it can mean it is not packed or it has not been set.
     */
    public boolean isPacked(){
        ByteDI tempDCS = (ByteDI) find(DCS_STR);
        if (tempDCS != null) {
            // Only bits 2 and 3 are tested, so this differs from getCurrentCoding: 0xF0 counts as
            // packed here but decodes as unpacked.
            return ((tempDCS.toByte() & 0x0c) == 0x00);
        }
        return false;
    }

    /**
     * Set the DataCoding Scheme to the default Alphabet (this is the 7BIT Unpacked Alphabet).
     * It retains the Text String where possible but you may lose information when doing this.
     * @return true - successfull
     */
    public boolean unpacked() {
        ByteDI tempDCS = (ByteDI) find(DCS_STR);
        if (tempDCS != null) {
            String tempStr = getTextString();
            tempDCS.setValue((byte)0x04);
            setTextString(tempStr);
            return true;
        }
        return false;
    }
    
    /**
     * Is the Encoding Scheme in UnPacked format (this is the 7BIT Unpacked Alphabet) or actual 8 bit data.
     * @return false - it can mean it is not unpacked or it has not been set.
     */
    public boolean isUnpacked(){
        ByteDI tempDCS = (ByteDI) find(DCS_STR);
        if (tempDCS != null) {
            // Example: 0x04 and 0xF4 both give 0x04 after the mask, so both count as unpacked
            // here.
            return ((tempDCS.toByte() & 0x0c) == 0x04);
        }
        return false;
    }
}
