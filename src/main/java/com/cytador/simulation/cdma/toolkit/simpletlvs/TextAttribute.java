package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.TextFormatting;
import aspects.structure.Item;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class TextAttribute extends TKT_SIMPLE_TLV{
    /** Serialisation version */
    private static final long serialVersionUID = 5430915390105310645L;
    /** The TLV name */
    public static final String TLV_NAME = "Text Attribute";
    /** The TLV tag */
    public static final int TLV_TAG = 0x50;
    /** Template for this TLV */
    private static DynamicDataTemplate template;
    /**
     * Constructs a TextAttribute type-length-value.
     */
    public TextAttribute(){
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    /**
     * Gets the default template for this TLV
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    /**
     * Creates a static template only once for reuse
     * @return The Template
     */
    private static synchronized DataTemplate getStaticTemplate() {

        if(template == null){
            // A dynamic template: the value is a variable-length list of formatting entries rather
            // than fixed fields.
            template = new Template();
            // Seeds one TextFormatting, so a freshly initialised TLV may already hold one entry.
            template.addDataItem(new TextFormatting());
        }

        return template;
    }

    /**
     * Add a formatting objects to the value.   \n
     * This is a copy of the object being put in the structure
     * @param formatting the formatting to add
     * @return true if added, false if formatting is null
     */
    public boolean addTextFormatting(TextFormatting formatting) {
        if (formatting==null) return false;
        // A copy is stored, so later changes to the caller's object do not reach this TLV.
        getValue().addItem(formatting.copy());
        return true;
    }

    /**
     * The number of text formattings.
     *
     * @return the number of text formattings.
     */
    public int numberOfFormattings() {
        // Counts every item in the value, which under this template are all TextFormatting
        // entries.
        return getValue().size();
    }

    /**
     * Get the formatting object a specified index.  \n
     * Index starts at 0, and is less than the value
     * given by {@link #numberOfFormattings()}.
     *
     * @param index the index in the array
     * @return the TextFormatting object, or null if does not exist or index outside range
     */
    public TextFormatting getTextFormatting(int index) {
        if(index<0 || index>=numberOfFormattings()) return null;
        Item formatting=getValue().getItem(index);
        // Returns null rather than failing if an entry is of some other item type.
        return (formatting instanceof TextFormatting) ? (TextFormatting)formatting : null;
    }

    /**
     * Set a new Text Formatting object at the given position.  \n
     * Index starts at 0, and is less than the value
     * given by {@link #numberOfFormattings()}.  A copy of the object is put in the structure
     *
     * @param index the position to replace
     * @param formatting the new formatting
     * @return true if set, false if formatting is null or index out of range
     */
    public boolean setTextFormatting(int index, TextFormatting formatting) {
        if (formatting==null) return false;
        if(index<0 || index>=numberOfFormattings()) return false;
        // Replaces in place with a copy; the index must already exist, so this cannot append.
        getValue().setItem(index, formatting.copy());
        return true;
    }

    /**
     * Remove the Text Formatting at a given index location.  \n
     * Index starts at 0, and is less than the value
     * given by {@link #numberOfFormattings()}.
     *
     * @param index the index of the Text Formatting object to remove
     * @return true if successful, false other wise (i.e. index out of range)
     */
    public boolean removeTextFormatting(int index) {
        if(index<0 || index>=numberOfFormattings()) return false;
        // Later entries shift down one place, so indexes held by callers move after a removal.
        getValue().removeItem(index);
        return true;
    }

    /**
     * Inner class to manage how Text Formattings are actually implemented.
     */
    private static class Template extends DynamicDataTemplate{
        /** Serialisation version */
        static final long serialVersionUID = 5680271289635141806L;

        /**
         * Every further entry is read as a TextFormatting.
         */
        @Override
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {
            // When parsing, every entry becomes a TextFormatting regardless of index or data
            // content.
            return new TextFormatting();
        }
    }
}
