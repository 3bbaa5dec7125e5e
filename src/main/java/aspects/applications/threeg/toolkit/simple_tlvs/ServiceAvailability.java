package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class models the Service Availability TLV.
 * 
 *
 */
public class ServiceAvailability extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -6115087712679301795L;
   
   /** Name of this Service Availability TLV */
   public static final String TLV_NAME = "Service Availability";
   
   /** Tag of this service availability TLV */
   public static final int TLV_TAG = 0x45;
   
   /** DataItem name of the Services field */
   public static final String SERVICES_STR = "Services";
  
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
         // The services field has no fixed length and takes all remaining bytes of the TLV.
         template.addDataItem(new ByteFieldDI(SERVICES_STR,NumericCoding.HEX,new AvailableDataLP()));
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public ServiceAvailability() {
      super( TLV_NAME, TLV_TAG);
      initialise();
   }
  
   /**
    * Sets the services field.
    * 
    * @param	services	Coded field for the services.
    * @return	True if successful.
    */
   public boolean setServices(byte[] services) {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICES_STR);
	   if (item != null) {
		   // The value is stored as given, so an empty array leaves an empty field.
		   item.setValue(services);
		   return true;
	   }
	   return false;
   }
   
   /**
    * Returns the value of the services field.
    */
   public byte[] getServices() {
	   ByteFieldDI item = (ByteFieldDI)find(SERVICES_STR);
	   if (item != null) {
		   return item.toByteArray();
	   }
	   return null;
   }
   
}
