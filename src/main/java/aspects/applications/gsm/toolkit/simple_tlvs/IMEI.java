package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.applications.telecoms.codings.MobileIdentityIEIValueCoding;

/**
 * Simple TLV with tag 0x14 whose value is one 8-byte field holding the IMEI. The field is read and
 * written raw, BCD-swapped or as mobile-identity digits, depending on the accessor.
 */
public class IMEI extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 4659516176611933643L;

   public static final String TLV_NAME = "IMEI";

   public static final int TLV_TAG = 0x14;

   public static final String IMEI_STR = "IMEI of ME";

   private static DataItemTemplate template;

   private static MobileIdentityIEIValueCoding coding = null;

   protected DataTemplate createDefaultTemplate() {

      return getStaticTemplate();

   }

   /**
    * The template is built once and shared by every instance. It captures whatever coding holds at
    * the moment it is first built.
    */
   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         template.addDataItem(new ByteFieldDI(IMEI_STR, coding, 8));
      }
      return template;
   }

   /**
    * Constructs a new simple TLV.
    */
   public IMEI() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      // The coding is static and created only once. Later instances reuse the same object, with
      // type of identity IMEI and odd indication set.
      if (coding == null) {
         coding = new MobileIdentityIEIValueCoding();
         coding
               .setTypeOfIdentity(MobileIdentityIEIValueCoding.TypeOfIdentity.IMEI);
         coding
               .setOddEvenIndication(MobileIdentityIEIValueCoding.OddEvenIndication.ODD);
      }
      // Runs after the coding is set up so that the superclass initialisation sees it.
      super.initialiseImpl();
   }

   /**
    * Sets the value of the IMEI DataItem. Simply sets the byte array value,
    * there is no dechipering into the IMEI digits. Returns true if successful
    */
   public boolean setIMEI(byte[] imei) {
      // Must be length 8
      if (imei.length == 8) {
         return setByteFieldDIValue(IMEI_STR, imei);
      } else {
         return false;
      }
   }

   /**
    * Returns the value of the IMEI DataItem as a byte array. Simply returns the
    * byte array value, there is no dechipering into the IMEI digits.
    */
   public byte[] getIMEI() {
      return getDataItemAsByteArray(IMEI_STR);
   }

   /**
    * Sets the value of the IMEI DataItem from a hex digit String using GSM BCD
    * coding. Each pair of digits is inverted Returns true if successful
    */
   public boolean setIMEIString(String imei) {
      return setByteFieldDIFromString(IMEI_STR, imei, BCDCoding.BCD);
   }

   /**
    * Returns the value of the IMEI DataItem as a String using GSM BCD coding.
    * Each pair of digits is inverted
    */
   public String getIMEIString() {
      byte[] bytes = getDataItemAsByteArray(IMEI_STR);

      return BCDCoding.BCD.toString(bytes);
   }

   /**
    * Sets the value of the IMEI DataItem from a digit String using
    * MobileIdentityIEIValueCoding coding. Performs actual coding of digits as a
    * GSM 24.008IMEI, i.e. first digit is odd and all other digits alternate
    * even, even Returns true if successful
    */
   public boolean setIMEIDigits(String imei) {
      // Only 15 symbols are accepted, with optional surrounding whitespace. A null or any other
      // length returns false without touching the field.
      if (imei == null || !imei.matches("\\s*[0-9|*|#|C|E]{15}\\s*")) {
         return false;
      }

      return setByteFieldDIFromString(IMEI_STR, imei, coding);
   }

   /**
    * Returns the value of the IMEI DataItem as a digit String using
    * MobileIdentityIEIValueCoding coding. Performs decoding of actual digits
    * from the values as a GSM 24.008 IMEI, i.e. first digit is odd and all
    * other digits alternate even, even
    */
   public String getIMEIDigits() {
      return getDataItemAsString(IMEI_STR);
   }

}
