/*
 * Models the item identifier simple TLV (tag 0x10), a single byte that identifies the chosen item;
 * the template is built once and shared by all instances.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemIdentifier extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -7099652432551216643L;

   public static final String TLV_NAME = "Item identifier";

   public static final int TLV_TAG = 0x10;

   public static final String IID_STR = "Identifier of chosen item";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {

      return getStaticTemplate();

   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         // The template's default of 0x00 is overwritten by initialiseImpl, so a new instance
         // reports item ID 1.
         template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX,
               (byte) 0x00));
      }
      return template;
   }

   public ItemIdentifier() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // Applied after the superclass step, so this value is the one a new instance ends up with.
      setItemID(1);
   }

   public boolean setItemID(int itemID) {
      return setByteDIValue(IID_STR, itemID);
   }

   public int getItemID() {
      return getByteDIAsInt(IID_STR);
   }

}
