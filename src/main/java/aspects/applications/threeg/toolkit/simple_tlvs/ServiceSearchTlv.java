package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class models a BIP service search TLV
 * 
 *
 */
public class ServiceSearchTlv extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -888857089984691420L;
   
   /** Name of this Service Search TLV */
   public static final String TLV_NAME = "Service Search";
   
   /** Tag of this service search TLV */
   public static final byte TLV_TAG = 0x43;
   
   /** DataItem name of the Local Bearer Technology Identifier */
   public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";
   
   /** DataItem name of the Service Search field */
   public static final String SERVICE_SEARCH_STR = "Service Search";
   
   /** Local Bearer Technology Identifier Coding */
   public static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = 
	   new LocalBearerTechnologyIdentifierCoding();
   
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
         // Unlike ServiceRecord, the bearer identifier here starts with the value 0x00.
         template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
        		 LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING,(byte)0x00));
         template.addDataItem(new ByteFieldDI(SERVICE_SEARCH_STR,NumericCoding.HEX,
        		 new AvailableDataLP()));
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public ServiceSearchTlv() {
      super( TLV_NAME, TLV_TAG);
      initialise();
   }
   
   /**
    * Sets the local bearer technology identifier.
    * 
    * @param	localBearerTechnologyIdentifier
    * 	Integer expression of the data.
    * @return	True if successful.
    */
   public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier) {
	   ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
	   if (temp != null) {
		   // Only the low 8 bits of the argument are kept.
		   temp.setValue((byte)localBearerTechnologyIdentifier);
		   return true;
	   }
	   else {
		   return false;
	   }
   }
   
   /**
    * Gets the local bearer technology identifier.
    * @return
    * 	-1 if not instantiated.
    */
   public int getLocalBearerTechnologyIdentfier() {
	   ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
	   if (temp != null) {
		   // Returned unsigned in the range 0 to 255, so -1 only means the item is missing.
		   return Conversions.toUnsigned(temp.toByte()); 
	   }
	   else {
		   return -1;
	   }
	   
   }
   
   /**
    * Sets the service search.
    * 
    * @param	serviceSearch	Coded field for the service search.
    * @return	True if successful.
    */
   public boolean setServiceSearch(byte[] serviceSearch) {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICE_SEARCH_STR);
	   if (item != null) {
		   item.setValue(serviceSearch);
		   return true;
	   }
	   return false;
   }
   
   /**
    * Returns the value of the service search data item.
    * If not instantiated, null is returned.
    */
   public byte[] getServiceSearch() {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICE_SEARCH_STR);
	   if (item != null) {
		   return item.toByteArray();
	   }
	   return null;
   }
   
}
