/*
 * Models the menu item simple TLV (tag 0x0f): a one-byte item identifier followed by the item
 * text, which fills the rest of the value. The template is built once and shared by every
 * instance. A new item gets identifier 1, and no text is set here. Text can be stored by encoding
 * a String with a chosen AlphaIDCoding or by passing bytes that are already coded, and it is read
 * back as a String.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.DDFRuntime.CodingAlphaText;

public class Item extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 8991407716151400472L;

   public static final String TLV_NAME = "Item";
   
   public static final int TLV_TAG = 0x0f;

   public static final String IID_STR = "Identifier of item";

   public static final String ITS_STR = "Text string of item";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {

      return getStaticTemplate();

   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX));
         // The text item comes last so that it can take whatever data remains after the identifier
         // byte.
         template.addDataItem(new ByteFieldDI(ITS_STR, CodingAlphaText
               .getInstance(), new AvailableDataLP()));
      }
      return template;
   }

   public Item() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // Runs after the superclass step, so identifier 1 replaces whatever the template gives the
      // byte.
      setItemID(1);
   }

   public boolean setItemID(int itemID) {
      return setByteDIValue(IID_STR, itemID);
   }

   public int getItemID() {
      return getByteDIAsInt(IID_STR);
   }

   /**
    * Sets the item text. Uses AlphaIDCoding.DEFAULT_SMS.
    */
   public boolean setItemText(String itemText) {
      return setItemText(AlphaIDCoding.DEFAULT_SMS, itemText);
   }

   /**
    * Sets the item text.
    * 
    * @param coding
    *          the coding scheme that is used to store the text
    */
   public boolean setItemText(AlphaIDCoding coding, String itemText) {
      // A null coding throws a NullPointerException at getCoding(), before the field is touched.
      return setByteFieldDIFromString(ITS_STR, itemText, coding.getCoding());
   }

   /**
    * @param itemText
    *          the coded item text - as the remaining TLV data
    */
   public boolean setItemText(byte[] itemText) {
      // Stores the bytes as given, with no encoding step, and returns the field setter's result.
      return setByteFieldDIValue(ITS_STR, itemText);
   }

   /**
    * @return the item Text
    */
   public String getItemText() {
      return getDataItemAsString(ITS_STR);
   }

}
