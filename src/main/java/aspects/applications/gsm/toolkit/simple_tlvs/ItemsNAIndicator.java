/*
 * Models the items next action indicator simple TLV (tag 0x18). Its value is one variable-length
 * field that is read and written as raw bytes, with no decoding of individual entries. The
 * template is built once and shared, and new instances are marked as not requiring comprehension.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemsNAIndicator extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 500168745251675254L;

   public static final String TLV_NAME = "Items Next Action Indicator";

   public static final int TLV_TAG = 0x18;

   public static final String ITEMS_STR = "Items Next Action Indicator";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         template.addDataItem(new ByteFieldDI(ITEMS_STR, NumericCoding.HEX,
               new AvailableDataLP()));
      }
      return template;
   }

   /**
    * Constructs a new simple TLV.
    */
   public ItemsNAIndicator() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // Cleared after the superclass step, so whatever that step sets for this flag is overridden
      // for this TLV.
      setComprehensionRequired(false);
   }

   /**
    * Returns the field setter's result; no check on length or content is made here.
    */
   public boolean setItemsNAIndicator(byte[] ind) {
      return setByteFieldDIValue(ITEMS_STR, ind);
   }

   public byte[] getItemsNAIndicator() {
      return getDataItemAsByteArray(ITEMS_STR);
   }
}
