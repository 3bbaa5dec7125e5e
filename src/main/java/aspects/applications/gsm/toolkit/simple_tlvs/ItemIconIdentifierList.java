/*
 * Models the item icon identifier list simple TLV (tag 0x1f): a qualifier byte followed by a
 * variable-length list of icon IDs. The qualifier byte is a bit container holding one
 * self-explanatory flag and seven RFU bits, and one lazily built template is shared by every
 * instance. A new instance only has the flag cleared. The list is set and read as a whole int
 * array, not one entry at a time.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemIconIdentifierList extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -3921785346922607101L;

   public static final String TLV_NAME = "Item Icon Identifier List";

   public static final int TLV_TAG = 0x1f;

   public static final String ICON_QUAL = "Bit 1";

   public static final String ICON_ID = "Icon ID List";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {

      return getStaticTemplate();

   }

   /**
    * Synchronized so that concurrent first calls build the shared template only once.
    */
   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();

         ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
         bitTemplate.addBitItem(new BitDI(ICON_QUAL, ICON_QUALIFIER_BIT_1_CODING, false));
         bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));

         BitContainer bitContainer = new BitContainer("Icon list qualifier",
               bitTemplate);

         template.addDataItem(bitContainer);
         // The ID list has no fixed length and always follows the one-byte qualifier.
         template.addDataItem(new ByteFieldDI(ICON_ID, NumericCoding.HEX,
               new AvailableDataLP()) );
      }
      return template;
   }

   /**
    * Initialised at class load, in textual order, so it exists before any instance calls
    * getStaticTemplate.
    */
   private static IconQualifierBit1Coding ICON_QUALIFIER_BIT_1_CODING =
      new IconQualifierBit1Coding();

   /**
    * Holds the same two-value mapping as IconIdentifier's private coding; the two are separate
    * classes, so a change to the wording has to be made in both.
    */
   private static class IconQualifierBit1Coding
      extends BitEnumCoding {
      IconQualifierBit1Coding() {
         addEnumItem(false, "icon is self-explanatory");
         addEnumItem(true, "icon is not self-explanatory");
      }
   }

   /**
    * Constructs a new simple TLV.
    */
   public ItemIconIdentifierList() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // Only the qualifier gets a default (false, self-explanatory); the ID list is left as the
      // template creates it.
      replacesText();
   }

   /**
    * Replaces the whole list and returns the field setter's result; nothing is checked here.
    */
   public boolean setIconIDList(int[] id) {
      return setByteFieldDIValue(ICON_ID, id);
   }

   public int[] getIconID() {
      return getDataItemAsIntArray(ICON_ID);
   }

   public boolean replacesText() {
      return setBitDIValue(ICON_QUAL, false);
   }

   public boolean withText() {
      return setBitDIValue(ICON_QUAL, true);
   }

   public boolean isWithText() {
      return getBitDIAsBoolean(ICON_QUAL);
   }
}
