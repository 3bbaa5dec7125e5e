/*
 * Models the location information simple TLV (tag 0x13): three bytes that pack the MCC and MNC as
 * nibbles, then a two-byte location area code and a two-byte cell ID. The MCC and MNC are not
 * separate items. Their accessors read the packed bytes, change some nibbles and write the whole
 * array back, and both share the middle byte. Each getter returns -1, and each setter false, when
 * its field cannot be found. Digits are hex nibbles, so MCC 234 is passed as 0x234.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class LocationInformation extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -7275061901071637039L;

   public static final String TLV_NAME = "Location information";

   public static final int TLV_TAG = 0x13;

   public static final String MCC_STR = "Mobile country code";

   public static final String MNC_STR = "Mobile network code";

   public static final String LAC_STR = "Location area code";

   public static final String CID_STR = "Cell identity value";

   private static final String MCC_MNC_STR = "MCC and MNC";

   private static DataItemTemplate template;

   protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
   }

   private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
         template = new DataItemTemplate();
         template.addDataItem(
               new ByteFieldDI(MCC_MNC_STR, NumericCoding.HEX,
                     new byte[] { 0, 0, 0 }
               )
         );
         template.addDataItem(
               new ByteFieldDI(LAC_STR, NumericCoding.HEX, 2)
         );
         template.addDataItem(
               new ByteFieldDI(CID_STR, NumericCoding.HEX, 2)
         );
      }
      return template;
   }

   public LocationInformation() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   protected void initialiseImpl() {
      super.initialiseImpl();
      // These defaults leave the packed field as {0x00, 0xF0, 0x00}: MCC 0 and a two-digit MNC of
      // 0.
      setMCC(0);
      set2DigitMNC(0);
      setLAC(0);
      setCellID(0);
   }

   public boolean setMCC(int mcc) {
      ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
      if (mccMncField == null) {
         return false;
      } else {
         byte[] data = mccMncField.toByteArray();
         // The MCC digits go to byte 0 low, byte 0 high and byte 1 low: setMCC(0x234) gives
         // data[0] = 0x02 | 0x30 = 0x32 and puts 4 in data[1]'s low nibble, keeping its high
         // nibble for the MNC.
         data[0] = (byte) (((mcc & 0x000f00) >> 8) | (mcc & 0x0000f0));
         data[1] = (byte) ((data[1] & 0xf0) | (mcc & 0x00000f));
         mccMncField.setValue(data);
         return true;
      }
   }

   public int getMCC() {
      ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
      if (mccMncField == null) {
         return -1;
      } else {
         byte[] data = mccMncField.toByteArray();
         // Reverses setMCC: data[0] = 0x32 and a low nibble of 4 in data[1] give 0x200 | 0x30 |
         // 0x4 = 0x234.
         return ((data[0] & 0x0f) << 8) | (data[0] & 0xf0) | (data[1] & 0x0f);
      }
   }

   public boolean setMNC(int mnc) {
      return set2DigitMNC(mnc);
   }

   public boolean set2DigitMNC(int mnc) {
      ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
      if (mccMncField == null) {
         return false;
      } else {
         byte[] data = mccMncField.toByteArray();

         // A high nibble of F in byte 1 marks a two-digit MNC, and the low nibble (an MCC digit)
         // is kept: set2DigitMNC(0x15) gives data[2] = 0x01 | 0x50 = 0x51.
         data[1] = (byte) ((data[1] & 0x0f) | 0xf0);
         data[2] = (byte) (((mnc & 0xf0) >> 4) | ((mnc & 0x0f) << 4));

         mccMncField.setValue(data);
         return true;
      }
   }

   public boolean set3DigitMNC(int mnc) {
      ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
      if (mccMncField == null) {
         return false;
      } else {
         byte[] data = mccMncField.toByteArray();

         // The third MNC digit takes byte 1's high nibble: set3DigitMNC(0x123) sets that nibble to
         // 3 and gives data[2] = 0x01 | 0x20 = 0x21.
         data[1] = (byte) ((data[1] & 0x0f) | ((mnc & 0x0f) << 4));
         data[2] = (byte) (((mnc & 0x000f00) >> 8) | (mnc & 0x0000f0));

         mccMncField.setValue(data);
         return true;
      }
   }

   public int getMNC() {
      ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
      if (mccMncField == null) {
         return -1;
      } else {
         byte[] data = mccMncField.toByteArray();
         // The F filler selects the two-digit read: 0x51 gives 0x10 | 0x05 = 0x15. Otherwise, a
         // high nibble of 3 in data[1] with data[2] = 0x21 gives 0x100 | 0x20 | 0x3 = 0x123.
         if ((data[1] & 0xf0) == 0xf0) {
            return ((data[2] & 0x0f) << 4) | ((data[2] & 0xf0) >> 4);
         } else {
            return ((data[2] & 0x0f) << 8) | (data[2] & 0xf0) | ((data[1] & 0xf0) >> 4);
         }
      }
   }

   public boolean setLAC(int lac) {
      return setByteFieldDIValue(LAC_STR, Conversions.toByteArray(lac, 2));
   }

   public int getLAC() {
      byte[] lac = getDataItemAsByteArray(LAC_STR);
      if (lac != null) {
         return Conversions.toInt(lac);
      } else {
         return -1;
      }
   }

   public boolean setCellID(int cellID) {
      ByteFieldDI tempCID = (ByteFieldDI) find(CID_STR);

      if (tempCID != null) {
         byte[] tempByteArray = new byte[2];
         // Only the low 16 bits are kept, high byte first: 0x12345 is stored as {0x23, 0x45}.
         tempByteArray[0] = (byte) ((cellID & 0x00FF00) >> 8);
         tempByteArray[1] = (byte) (cellID & 0x0000FF);

         tempCID.setValue(tempByteArray);
         return true;
      } else {
         return false;
      }
   }

   public int getCellID() {
      ByteFieldDI tempCID = (ByteFieldDI) find(CID_STR);

      if (tempCID != null) {
         byte[] byteArray = tempCID.toByteArray();
         return Conversions.toInt(byteArray);
      } else {
         return -1;
      }
   }

}
