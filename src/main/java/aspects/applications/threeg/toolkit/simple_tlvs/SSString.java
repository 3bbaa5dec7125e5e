package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class models the SS string TLV.
 * 
 */
public class SSString extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 7029959385397468482L;
   
   /** Name of this SS string TLV */
   public static final String TLV_NAME = "SS string";
   
   /** Tag of this SS string TLV */
   public static final int TLV_TAG = 0x09;
   
   /** DataItem name of the TON */
   public static final String TON_STR = "Type of number";
   
   /** DataItem name of the NPI */
   public static final String NPI_STR = "Numbering plan identification";
   
   /** DataItem name of the SS String */
   public static final String SS_STR = "SS or USSD string";
   
   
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
         // Bits are added from the least significant end: 4 bits of NPI, 3 bits of TON, then the
         // top bit, making one byte.
         ReverseBitItemTemplate tonAndNPI = new ReverseBitItemTemplate();
         tonAndNPI.addBitItem(
        		 new BitFieldDI(NPI_STR,NumericCoding.DECIMAL,4));
         BitEnumCoding tonCoding = new BitEnumCoding();
         tonCoding.addEnumItem(0x00,3,"National");
         tonCoding.addEnumItem(0x01,3,"International");
         tonAndNPI.addBitItem(
        		 new BitFieldDI(TON_STR,tonCoding,3));
         tonAndNPI.addBitItem(
        		 new BitDI("MSB",NumericCoding.HEX,true));
         BitContainer tonAndNPIContainer = new BitContainer("TON and NPI",tonAndNPI);
         template.addDataItem(tonAndNPIContainer);
         // The string takes all bytes left in the TLV and is coded as BCD, two digits per byte.
         template.addDataItem(new ByteFieldDI(SS_STR,BCDCoding.BCD,new AvailableDataLP()));
      }
      return template;
   }

         
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public SSString() {
      super( TLV_NAME, TLV_TAG);
      initialise();
   }
   
   protected void initialiseImpl() {
	   super.initialiseImpl();
	   // Defaults give TON 0 and NPI 1; setString later changes TON to 1 when the text holds a
	   // plus sign.
	   setTON(0);
	   setNPI(1);
   }
   
   /**
    * Gets the Type of Number associated with the
    * SS String.
    * 
    * @return
    * 	-1 if not instantiated.
    */
   public int getTON() {
	   BitFieldDI ton = (BitFieldDI)find(TON_STR);
	   if (ton!=null) {
		   boolean[] array = ton.toBitArray();
		   // The 3 bits come back as an int in the range 0 to 7.
		   int tonAsInt = Conversions.toInt(array,null);
		   return tonAsInt;
	   }
	   return -1;
   }
   
   /**
    * Gets the Numbering Plan Identification field 
    * associated with the SS String.
    * 
    * @return
    * 	-1 if not instantiated.
    */
   public int getNPI() {
	   BitFieldDI npi = (BitFieldDI)find(NPI_STR);
	   if (npi!=null) {
		   boolean[] array = npi.toBitArray();
		   int npiAsInt = Conversions.toInt(array,null);
		   return npiAsInt;
	   }
	   return -1;
   }
   
   /**
    * Gets the SS String as a byte array.
    * 
    * @return
    * 	null if not instantiated.
    */
   public byte[] getString() {
	   ByteFieldDI string = (ByteFieldDI)find(SS_STR);
	   if (string!=null) {
		   // The stored BCD bytes are rendered as hex text and returned as that text's bytes, not
		   // as the raw field.
		   return NumericCoding.HEX.toString(string.toByteArray()).getBytes();
	   }
	   return null;
   }
   
   
   /**
    * Sets the type of number associated with the SS String.
    * @param ton
    * 	Type of number. Value between 0 and 7
    * 
    * @return
    * 	false if ton is invalid or this SSString is not instantiated.
    */
   public boolean setTON(int ton) {
	   if (ton >=0 && ton <= 7) {
		   BitFieldDI tempTON = (BitFieldDI)find(TON_STR);
		   if (tempTON!=null) {
			   boolean bits[] = Conversions.toBitArray((byte)ton,3,null);
			   tempTON.setValue(bits);
			   return true;
		   }
		   else {
			   return false;
		   }
	   }
	   else {
		   return false;
	   }
   }
   
   /**
    * Sets the Numbering Plan Identification associated with the
    * SS String.
    * 
    * @param npi
    * 	NPI identifier. Value between 0 and 15.
    * 
    * @return
    * 	false if npi is invalid or this SSString is not instantiated.
    */
   public boolean setNPI(int npi) {
	   if (npi >= 0 && npi <= 15) {
		   BitFieldDI tempNPI = (BitFieldDI)find(NPI_STR);
		   if (tempNPI!=null) {
			   boolean bits[] = Conversions.toBitArray((byte)npi,4,null);
			   tempNPI.setValue(bits);
			   return true;
		   }
		   else {
			   return false;
		   }
	   }
	   else {
		   return false;
	   }
   }
   
   /**
    * Sets the SS String as a byte array.
    * 
    * @param string
    * 	SS String.
    * 
    * @return
    * 	false if string is invalid or this SSString is not instantiated.
    */
   public boolean setString(byte[] string) {
	   // The bytes are decoded with the platform default charset before parsing.
	   return setString(new String(string));
   }
   
   /**
    * Sets the SS String.
    * 
    * @param string
    * 	SS String.
    * 
    * @return
    * 	false if string is invalid or this SSString is not instantiated.
    */
   public boolean setString(String string) {
	   try {
		   boolean result = true;
		   // Only the first plus sign is taken out and turns TON into 1; for example "+123"
		   // becomes "123" with TON 1. A second plus stays in the string.
		   int plusIndex = string.indexOf("+");
		   if (plusIndex!=-1) {
			   result = setTON(1);
			   String beginningString = "";
			   String endString = "";
			   if (plusIndex > 0) {
				   beginningString = string.substring(0,plusIndex);
			   }
			   if ((plusIndex+1) < string.length()) {
				   endString = string.substring(plusIndex+1);
			   }
			   string = beginningString + endString;
		   }
		   if (! result) {
			   return false;
		   }
		   // NPI is always reset to 1 here, overwriting any earlier setNPI call.
		   result = setNPI(1);
		   if (! result) {
			   return false;
		   }
		   ByteFieldDI tempNUM = (ByteFieldDI)find(SS_STR);
		   // The current field bytes are passed to the BCD coder along with the new text.
		   tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(string,tempNUM.toByteArray()));
	       return result; 
	   }
	   catch (Exception e) {
		   return false;
	   }
   }
   
}
