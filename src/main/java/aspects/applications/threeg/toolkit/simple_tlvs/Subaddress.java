package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class models the subaddress TLV.
 * 
 */
public class Subaddress extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 1218715096264827840L;
   
   /**
    * Name of this Subaddress TLV
    */
   public static final String TLV_NAME = "Subaddress";
   
   /**
    * Tag of the Subaddress TLV
    */
   public static final int TLV_TAG = 0x08;
   
   /**
    * DataItem name of the Subaddress TLV
    */
   public static final String SA_STR = "Subaddress";
   
   
   /**
    * Singleton.
    */
   private static DataItemTemplate template;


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
         template = new DataItemTemplate();
         // The subaddress takes all remaining bytes of the TLV and is shown as hex.
         template.addDataItem(new ByteFieldDI(SA_STR,NumericCoding.HEX,new AvailableDataLP()));
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header
    * and no initial default values.
    */
   public Subaddress() {
      super( TLV_NAME, TLV_TAG);
      initialise();
   }
   
   /**
    * Returns the subaddress as a byte array.
    * 
    * @return
    * 	null if not instantiated.
    */
   public byte[] getSubaddress() {
	   return getDataItemAsByteArray(SA_STR);
   }
   
   /**
    * Sets the Subaddress.
    * 
    * @param subaddress
    * 	the subaddress to set.
    * 
    * @return
    * 	false if this Subaddress TLV is not instantiated.
    */
   public boolean setSubaddress(byte[] subaddress) {
	   // The bytes are stored as given, with no check on length or content.
	   return setByteFieldDIValue(SA_STR,subaddress);
   }
   
}
