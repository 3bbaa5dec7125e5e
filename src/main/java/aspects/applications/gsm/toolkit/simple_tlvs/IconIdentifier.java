/*
 * Models the icon identifier simple TLV (tag 0x1e), whose value is a qualifier byte followed by a
 * one-byte icon ID. All instances share one lazily built static template. In that template the
 * qualifier byte is a bit container: its first item is the self-explanatory flag and its other
 * seven bits are RFU. A new instance starts with icon ID 0 and the flag cleared, and each setter
 * reports the result of the underlying field setter.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class IconIdentifier extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 7153031849379459760L;

   public static final String TLV_NAME = "Icon Identifier";
   
   public static final int TLV_TAG = 0x1e;

   public static final String ICON_QUAL = "Bit 1";

   public static final String ICON_ID = "Icon ID";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   /**
    * Synchronized so that concurrent first calls build the shared template only once; after that,
    * every instance gets the same object.
    */
   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();

         ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
         // The 1-bit qualifier and the 7-bit RFU field together fill 8 bits, so the container
         // covers exactly one byte.
         bitTemplate.addBitItem(new BitDI(ICON_QUAL, ICON_QUALIFIER_BIT_1_CODING));
         bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));

         BitContainer bitContainer = new BitContainer("Icon Qualifier",
               bitTemplate);

         template.addDataItem(bitContainer);
         template.addDataItem(new ByteDI(ICON_ID, NumericCoding.HEX));
      }
      return template;
   }

   /**
    * Static fields are initialised in textual order when the class loads, so this coding exists
    * before any instance can reach getStaticTemplate, even though it is declared after it.
    */
   private static IconQualifierBit1Coding ICON_QUALIFIER_BIT_1_CODING =
      new IconQualifierBit1Coding();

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
   public IconIdentifier() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // Defaults are applied after the superclass step: icon ID 0 and qualifier false, which the
      // coding shows as "icon is self-explanatory".
      setIconID(0);
      replacesText();
   }

   public boolean setIconID(int id) {
      return setByteDIValue(ICON_ID, id);
   }

   public int getIconID() {
      return getByteDIAsInt(ICON_ID);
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
