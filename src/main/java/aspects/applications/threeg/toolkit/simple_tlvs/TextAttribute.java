package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.TextFormatting;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Item;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/**
 * This class models the Text Attribute TLV.
 * 
 *
 */
public class TextAttribute extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -1469243937002389801L;
   
   /** Name of this Text Attribute TLV. */
   public static final String TLV_NAME 			= "Text Attribute";
   
   /** Tag of the Text Attribute TLV. */
   public static final int TLV_TAG 				= 0x50;
   
   /**
    * Singleton.
    */
   private static DynamicDataTemplate template;


   /** Class constructor with default values. */
   public TextAttribute() {
      super( TLV_NAME, TLV_TAG );
      initialise();
   }


   /** 
    * Overridden to return a shared template. 
    */
   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   
   /**
    * Provide a single template for all instances of this class that are to be parsed.
    * 
    * @return The single template for use within the parse methods.
    */
   private synchronized static DataTemplate getStaticTemplate() {
	   if (template==null) {
		   // A dynamic template is used so the value can hold any number of TextFormatting items.
		   template = new Template();
		   template.addDataItem(new TextFormatting());
	   }
	   return template;
   }

   
   /**
    * Adds the given TextFormatting to the end of the list.
    * This will add a copy of it in order to preserve integrity.
    * 
    * @param formatting
    * 	The formatting to add.
    * @return
    * 	True if successful.
    */
   public boolean addTextFormatting(TextFormatting formatting) {
	   if (formatting==null) return false;
	   // A copy is stored so later changes to the caller's object do not alter this TLV.
	   getValue().addItem(formatting.copy());
	   return true;
   }
   
   
   /**
    * Returns the number of TextFormatting objects set.
    */
   public int numberOfFormattings() {
	   // Counts every item in the value, including the one the template creates.
	   return getValue().size();
   }
   
   
   /**
    * Returns the TextFormatting object at the given index, or null if not in range, or
    * not set.
    * @param index
    * 	The index to return.
    * @return
    * 	The relevant TextFormatting.
    */
   public TextFormatting getTextFormatting(int index) {
	   if (index < 0 || index >= numberOfFormattings())
		   return null;
	   
	   Item formatting = getValue().getItem(index);
	   // An item of another type at a valid index also yields null.
	   if (formatting instanceof TextFormatting) return (TextFormatting)formatting;
	   else return null;
   }
   
   
   /**
    * Sets the given TextFormatting at the given index. A copy is set,
    * in order to preserve integrity. Fails if the index is out of range or
    * formatting is null.
    * 
    * @param index
    * 	The index where the TextFormatting is to be set.
    * @param formatting
    * 	The TextFormatting to set.
    * @return
    * 	True if successful.
    */
   public boolean setTextFormatting(int index, TextFormatting formatting) {
	   if (formatting==null) return false;
	   if (index < 0 || index >= numberOfFormattings())
		   return false;
	   
	   // Replaces an existing entry only; to grow the list use addTextFormatting.
	   getValue().setItem(index,formatting.copy()); 
	   return true;
   }
   
   
   /**
    * Sets the given TextFormatting at the front of the list. Shorthand
    * for setTextFormatting(0,formatting).
    * 
    * @param formatting
    * 	The formatting to set.
    * @return
    * 	True if successful.
    */
   public boolean setTextFormatting(TextFormatting formatting) {
	   // Fails when the list is empty, since index 0 is then out of range.
	   return setTextFormatting(0,formatting);
   }
   
   
   /**
    * Returns the first TextFormatting, or null if none set.
    */
   public TextFormatting getTextFormatting() {
	   return getTextFormatting(0);
   }
   
   
   /**
    * Removes the formatting at the given index. Fails if the index
    * is out of bounds.
    * 
    * @param index
    * 	The index to remove the formatting from.
    * 	
    * @return
    * 	True if successful.
    */
   public boolean removeTextFormatting(int index) {
	   if (index < 0 || index >= numberOfFormattings()) return false;
	   // Later entries move down by one, so indexes held by callers shift.
	   getValue().removeItem(index);
	   return true;
   }
   
   
   /**
    * Dynamic template to parse the TLV.
    * 
    *
    */
   private static class Template extends DynamicDataTemplate {
	   
	   /** Serial version UID. */
	   static final long serialVersionUID = 5680271289635141806L;

	@Override
	protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {
		// Each new item during parsing is a TextFormatting, whatever the index or data, so the
		// value is read as a run of formattings until the data ends.
		return new TextFormatting();
	}
	   
   }
}
