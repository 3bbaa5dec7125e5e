package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.StructuredSMSTPDU;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class models a SMS-PP download TLV's SMS-TPDU field. 
 * 
 */
public class SMSTPDU extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 4897232096848625249L;
   
   /** Name of this SMS TPDU TLV */
   public static final String TLV_NAME = "SMS TPDU";
   
   /** Tag of the SMS TPDU TLV */
   public static final int TLV_TAG = 0x0B;
   
   /** DataItem name of the SMS TPDU */
   public static final String TPDU_STR = "Structured SMS TPDU";
   
   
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
         // The whole TLV value is one structured TPDU item, so setTPDU parses the bytes into it
         // rather than storing them raw.
         template.addDataItem(new StructuredSMSTPDU());
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public SMSTPDU() {
      super( TLV_NAME, TLV_TAG);
      initialise();
   }
   
   protected void initialiseImpl() {
	   super.initialiseImpl();
	   // The comprehension required flag is set on every new instance; parsed data may still
	   // change it afterwards.
	   setComprehensionRequired(true);
   }
   
   /**
    * Sets the SMS TPDU field by parsing the given data.
    * 
    * @param	tpdu	SMS TPDU data.
    * @return	True if successful.
    */
   public boolean setTPDU(byte[] tpdu) {
      return parseDataItemFromByteArray(TPDU_STR,tpdu);
   }
   
   /**
    * Gets the SMS TPDU field.
    * @return The data, or null if not instantiated.
    */
   public byte[] getTPDU() {
      return getDataItemAsByteArray(TPDU_STR);
   }
   
   /**
    * Returns the StructuredSMSTPDU part of this SMSTPDU TLV,
    * if instantiated.
    * 
    * @return
    * 	The StructuredSMSTPDU or null, if not instantiated.
    */
   public StructuredSMSTPDU getStructuredSMSTPDU() {
	   // The cast holds because the template only ever adds a StructuredSMSTPDU under this name.
	   return (StructuredSMSTPDU)find(TPDU_STR);
   }
}
