package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.TextFormatting;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/**
 * Simple TLV with tag 0x51. Its value is a variable-length list of TextFormatting entries.
 */
public class ItemTextAttributeList extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 5783225842345986890L;

   public static final String TLV_NAME = "Item Text Attribute List";

   public static final int TLV_TAG = 0x51;

   private static DynamicDataTemplate template;

   /**
    * Constructor
    */
   public ItemTextAttributeList() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new Template();
      }
      return template;
   }

   /**
    * Adds the specified text attribute to the item text attribute list at the
    * end.
    * 
    * @param textAttribute
    *           the text attribute, a copy of which is added
    * 
    * @return true if the attribute is accepted
    */
   public boolean addTextAttribute(TextFormatting textAttribute) {
      // Appends by inserting at index size().
      return addTextAttribute(getValue().size(), textAttribute);
   }

   /**
    * Adds the specified text attribute to the item text attribute list at the
    * specified position
    * 
    * @param index
    *           the index at which the partial text attribute is inserted
    * @param textAttribute
    *           the text attribute, a copy of which is added
    * 
    * @return true if the attribute is accepted
    */
   public boolean addTextAttribute(int index, TextFormatting textAttribute) {
      if (textAttribute == null) {
         // A null attribute is rejected with an exception rather than a false return.
         throw new NullPointerException(
               "textAttribute added at index " + index + " is null");
      }
      // A copy is stored, so later changes to the caller's object do not affect the list.
      getValue().addItem(index, textAttribute.copy());
      return true;
   }

   public TextFormatting getTextAttribute(int index) {
      return (TextFormatting) getValue().getItem(index);
   }

   public int getListSize() { return getValue().size(); }

   public TextFormatting removeTextAttribute(int index) {
      return (TextFormatting) getValue().removeItem(index);
   }

   /**
    * Creates a new TextFormatting for each entry it meets when the value is parsed, whatever the
    * index or data.
    */
   private static class Template
      extends DynamicDataTemplate {
      static final long serialVersionUID = 5680271289635141806L;

      protected DataItem nextDataItem(int index, byte[] data, CloneManager cm) {
         return new TextFormatting();
      }
   }

}
