package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.DDFRuntime.CodingAlphaText;
import com.cytador.DDFRuntime.DCSTextCoding;
import com.cytador.textcoding.UnknownAlphaIDAlphabet;

/**
 * This class implements an alpha identifier TLV. It is used to accept,
 * create and access alpha identifier values.
 * 
 */
public class AlphaIdentifier extends TKT_SIMPLE_TLV
{
    /**
     * Tag 0x05. One variable-length text field.
     */
    static final long serialVersionUID = 6616481024338429191L;

    // Tag and name
    public static final String TLV_NAME = "Alpha identifier";
    public static final int TLV_TAG = 0x05;

    public static final String AID_STR = "Alpha identifier";

    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;

    /**
     * Overridden to create the single instance of the template used for all
     * instances of this class.
     */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // Stored with CodingAlphaText and sized to the available data.
            template.addDataItem(new ByteFieldDI(AID_STR, CodingAlphaText
                    .getInstance(), new AvailableDataLP()));
        }

        return template;
    }

    /**
     * Constructs a new alpha identifier with no content.
     */
    public AlphaIdentifier()
    {
        super(TLV_NAME, TLV_TAG);

        initialise();
    }

    /**
     * Constructs a new alpha identifier with the given text.
     * @param alphaID the alpha identifier text
     */
    public AlphaIdentifier(String alphaID)
    {
        super(TLV_NAME, TLV_TAG);

        initialise();

        // The one-argument constructor encodes with SMS8 through setAlphaID(String).
        setAlphaID(alphaID);
    }

    /**
     * Gets the alpha identifier as a string.
     * 
     * @return the alpha identifier string
     */
    public String getAlphaID()
    {
        return getDataItemAsString(AID_STR);
    }

    /**
     * Gets the alpha identifier coding. If the first byte has the 0x80 
     * bit set it is UCS2 (0x80), otherwise the default SMS coding.
     * @return the alpha identifier coding.
     */
    public AlphaIDCoding getAlphaIDCoding()
    {
        ByteFieldDI textString = (ByteFieldDI) find(AID_STR);

        if (textString == null)
        {
            // A missing field or empty content counts as the default SMS coding.
            return AlphaIDCoding.DEFAULT_SMS;
        }

        byte[] data = textString.toByteArray();
        if (data == null || data.length == 0)
        {
            return AlphaIDCoding.DEFAULT_SMS;
        }

        byte firstByte = data[0];

        return AlphaIDCoding.getAlphaIDCoding(firstByte);
    }

    /**
     * Gets the encoded alpha ID as a string of text.
     * This is determined at run time by inspecting the content.
     */
    public String getAlphaIDText()
    {
        ByteFieldDI textString = (ByteFieldDI) find(AID_STR);

        if (textString == null)
        {
            return "";
        }

        byte[] data = textString.toByteArray();
        if (data == null || data.length == 0)
        {
            return "";
        }

        // The alphabet is detected from the bytes themselves rather than from the template coding.
        return UnknownAlphaIDAlphabet.getInstance().toString(data);
    }

    /**
     * Re-encodes the current alpha identifier with the given coding.
     * @param coding is the alpha identifier coding to use.
     */
    public boolean setAlphaIDCoding(AlphaIDCoding coding)
    {
        // Reads the text with the template coding and then re-encodes it, so characters that
        // coding cannot decode are not carried over.
        String temp = getAlphaID();
        return setAlphaID(temp, coding);
    }

    /**
     * Sets the alpha identifier as a string using the given coding.
     * @param alphaID is the alpha identifier in the form of a string
     * @param coding is the alpha identifier coding to use.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setAlphaID(String alphaID, AlphaIDCoding coding)
    {
        return setByteFieldDIFromString(AID_STR, alphaID, coding.getByteCoding());
    }

    /**
     * Sets the alpha identifier using the default SMS coding.
     * @param alphaID is the alpha identifier as a string.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setAlphaID(String alphaID)
    {
        // Always SMS8, whatever coding the content had before.
        return setByteFieldDIFromString(AID_STR, alphaID, DCSTextCoding.SMS8);
    }

    /**
     * Sets the alpha identifier from already encoded bytes.
     * @param alphaID is the encoded alpha identifier.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setAlphaID(byte[] alphaID)
    {
        // Raw bytes are stored as given, with no encoding step.
        return setByteFieldDIValue(AID_STR, alphaID);
    }
}
