/*
 * Models the language simple TLV (tag 0x2D), a two-byte text value such as "EN". A new instance
 * holds "EN". The String constructor then tries the given code; if that code is rejected, "EN"
 * stays. Setting a code keeps only the low seven bits of the first two bytes.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class Language extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 8580247156771182807L;

   public static final String TLV_NAME = "Language";

   public static final int TLV_TAG = 0x2D;

   public static final String LANGUAGE_STR = "Language";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         template.addDataItem(new ByteFieldDI(LANGUAGE_STR, TextCoding.TEXT, 2));
      }
      return template;
   }

   /**
    * Constructs a new simple TLV.
    */
   public Language() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   public Language(String language) {
      super(TLV_NAME, TLV_TAG);
      initialise();
      setLanguage(language);
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      setLanguage("EN");
   }

   public boolean setLanguage(String language) {
      // The length is checked in chars, before the conversion to bytes.
      if (language == null || language.length() != 2) {
         return false;
      }
      ByteFieldDI lang = (ByteFieldDI) find(LANGUAGE_STR);
      if (lang != null) {
         byte[] bytes = language.getBytes();
         // Masking with 0x7f clears the top bit, e.g. 0xC5 becomes 0x45, while an ASCII letter
         // such as 'E' (0x45) is unchanged.
         bytes[0] = (byte) (bytes[0] & 0x7f);
         bytes[1] = (byte) (bytes[1] & 0x7f);
         lang.setValue(bytes);
         return true;
      } else {
         return false;
      }
   }

   public String getLanguage() {
      ByteFieldDI lang = (ByteFieldDI) find(LANGUAGE_STR);
      if (lang != null) {
         byte[] bytes = lang.toByteArray();
         // Decodes with the platform default charset; returns null only when the field cannot be
         // found.
         return new String(bytes);
      } else {
         return null;
      }
   }
}
