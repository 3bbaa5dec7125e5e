package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class models a BIP Service Record TLV.
 * 
 *
 */
public class ServiceRecord extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 937048744695217624L;
   
   /** Name of this Service Record TLV */
   public static final String TLV_NAME = "Service Record";
   
   /** Tag of this service record TLV */
   public static final int TLV_TAG = 0x41;
   
   /** DataItem name of the Local Bearer Technology Identifier */
   public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";
   
   /** DataItem name of the Service Identifier */
   public static final String SERVICE_IDENTIFIER_STR = "Service Identifier";
  
   /** DataItem name of the Service Record */
   public static final String SERVICE_RECORD_STR = "Service Record";
   
   /** Local Bearer Technology Identifier Coding */
   public static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = 
	   new LocalBearerTechnologyIdentifierCoding();
   
   /** Service Identifier Coding */
   public static final ByteCoding SERVICE_IDENTIFIER_CODING =
	   new ServiceIdentifierCoding();
   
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
         // Field order on the wire is bearer identifier byte, service identifier byte, then the
         // record taking all bytes that remain.
         template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
        		 LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING));
         template.addDataItem(new ByteDI(SERVICE_IDENTIFIER_STR,
        		 SERVICE_IDENTIFIER_CODING));
         template.addDataItem(new ByteFieldDI(SERVICE_RECORD_STR,NumericCoding.HEX,
        		 new AvailableDataLP()));
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public ServiceRecord() {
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
		   // Only the low 8 bits of the argument are kept; 0x1FF stores 0xFF.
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
		   // Returned unsigned, so a stored 0xFF reads back as 255, never as -1.
		   return Conversions.toUnsigned(temp.toByte()); 
	   }
	   else {
		   return -1;
	   }
	   
   }
   
   /**
    * Sets the service identifier.
    * 
    * @param	serviceIdentifier
    * 	Integer expression of the data.
    * @return	True if successful.
    */
   public boolean setServiceIdentifier(int serviceIdentifier) {
	   ByteDI temp = (ByteDI)find(SERVICE_IDENTIFIER_STR);
	   if (temp != null) {
		   // Only the low 8 bits are kept, as with the bearer identifier.
		   temp.setValue((byte)serviceIdentifier);
		   return true;
	   }
	   else {
		   return false;
	   }
   }
   
   /**
    * Gets the service identifier.
    * @return
    * 	-1 if not instantiated.
    */
   public int getServiceIdentfier() {
	   ByteDI temp = (ByteDI)find(SERVICE_IDENTIFIER_STR);
	   if (temp != null) {
		   return Conversions.toUnsigned(temp.toByte()); 
	   }
	   else {
		   return -1;
	   }
   }
   
   /**
    * Sets the service record.
    * 
    * @param	serviceRecord	Coded field for the service record.
    * @return	True if successful.
    */
   public boolean setServiceRecord(byte[] serviceRecord) {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICE_RECORD_STR);
	   if (item != null) {
		   item.setValue(serviceRecord);
		   return true;
	   }
	   return false;
   }
   
   /**
    * Returns the value of the service record.
    * If not instantiated, null will be returned
    */
   public byte[] getServiceRecord() {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICE_RECORD_STR);
	   if (item != null) {
		   return item.toByteArray();
	   }
	   return null;
   }
   
   
   /**
    * Encapsulates the service identifier coding.
    */
   protected static class ServiceIdentifierCoding extends ByteEnumCoding {
   	
      /** Serial version UID */
      static final long serialVersionUID = -4116631872672670770L;

      /**
       * default constructor.
       */
      public ServiceIdentifierCoding() {
         // Values not listed below are shown as RFU.
         setUnknownText("RFU");
         addEnumItem(0x00,"Service 0");
         addEnumItem(0x01,"Service 1");
         addEnumItem(0x02,"Service 2");
         addEnumItem(0x03,"Service 3");
         addEnumItem(0x04,"Service 4");
         addEnumItem(0x05,"Service 5");
         addEnumItem(0x06,"Service 6");
         addEnumItem(0x07,"Service 7");
         // 0xFF is the one value above 0x07 with its own label.
         addEnumItem(0xFF,"Service Record related to the service provided by a remote device");
      }
   }
}
