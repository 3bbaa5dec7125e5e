package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.TextFormatting;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Item;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class implements the simple TLV data object Text Attribute.
 */
public class TextAttribute extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = 6629079173297712065L;

    /** Constant simple TLV name for this type of TLV. */
    public static final String TLV_NAME = "Text Attribute";

    /** Constant TLV tag for this type of TLV. */
    public static final int TLV_TAG = 0x50;

    private static DataItemTemplate template;

    /**
     * Construct a Text Attribute simple TLV object.
     */
    public TextAttribute()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }

    /**
     * Return the template for this class of object. If the template
     * does not yet exist, then it is created else the already created
     * template is returned.
     * @return the template for this class of object.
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
            // The template holds one TextFormatting item, looked up later by the name "Text
            // Formatting".
            template.addDataItem(new TextFormatting());
        }
        return template;
    }


    /**
     * Set the text formatting details in this object.
     * @param formatting the reference to the TextFormatting object
     * containing the text formatting details to set in this object.
     * @return true if the proffered formatting object was added to
     * this object and false otherwise.
     */
    public boolean setTextFormatting(TextFormatting formatting)
    {
	if (formatting == null)
	{
	    return false;
	}

	// Replace any existing text formatting item with a copy of the
	// supplied one

	Item item = find("Text Formatting");

	if (item != null)
	{
	    getValue().removeItem(item);
	}

	// A copy is added, so later changes to the caller's object do not reach this TLV.
	getValue().addItem(formatting.copy());
	return true;
    }

    /**
     * Return the reference to the TextFormatting object in this text
     * attribute.
     * @return the reference to the TextFormatting object in this text
     * attribute, or null if there is not TextFormatting object in
     * this text attribute object.
     */
    public TextFormatting getTextFormatting()
    {
	// Returns the live contained item, so changes through it alter this TLV directly.
	return (TextFormatting)find("Text Formatting");
    }
}
