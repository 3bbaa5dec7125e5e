package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.DDFRuntime.CodingDecimal;

/**
 * This class models a SMS-PP download TLV's SIM/ME Interface Transport Level.
 * It contains the transport protocol type and the port number of the
 * application on the SIM/ME Interface.
 * 
 *
 */
public class SIMMEInterfaceTransportLevel extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = -6854002045893151815L;
   
   /** Name of this SIM/ME Interface transport level TLV */
   public static final String TLV_NAME 			= "SIM/ME interface transport level";
   
   /** Tag of this SIM/ME Interface transport level TLV */
   public static final int TLV_TAG 				= 0x3C;
   
   /** DataItem name of the SIM/ME Interface Transport Protocol Type */
   public static final String TRANSPORT_PROTOCOL_TYPE = "Transport Protocol Type";
   
   /** DataItem name of the Port Number */
   public static final String PORT_NUMBER 			= "Port Number";
   
   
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
      // The template is built once per class loader and shared by every instance, so it must only
      // be read after this point; the synchronized modifier keeps two threads from building it
      // twice.
      if (template==null) {
         template = new DataItemTemplate();

         // The protocol type coding is borrowed from UiccMeInterfaceTransportLevel, so both TLVs
         // decode the first byte the same way.
         template.addItem( new ByteDI( TRANSPORT_PROTOCOL_TYPE, new UiccMeInterfaceTransportLevel.TransportProtocolTypeCoding()));
         // The port number is a fixed two-byte field, so a value passed to setPortNumber is
         // expected to be exactly two bytes long.
         template.addItem( new ByteFieldDI( PORT_NUMBER, CodingDecimal.getInstance(),2));
      }
      return template;
   }

   
   protected void initialiseImpl() {
      super.initialiseImpl();
      // Runs after the parent defaults so these values override anything super.initialiseImpl
      // sets.
      setTransportProtocolType(1);
      // Default port number 2422 (0x0976)
      setPortNumber(new byte[] { 9, 118 });
   }
      
   /**
    * The contructor taking a name argument. Allows use as superclass.
    * 
    * @param	tlvName	Name of this TLV.
    */
   protected SIMMEInterfaceTransportLevel( String tlvName) {
      // This constructor does not call initialise, so a subclass must do so itself before using
      // the accessors.
      super( tlvName, TLV_TAG);
   }
   
   /**
    * Gets the SIM/ME interface transport protocol type.
    */
   public int getTransportProtocolType() {
      return getByteDIAsInt( TRANSPORT_PROTOCOL_TYPE);
   }
   
   /**
    * Gets the port number field. 
    */
   public byte[] getPortNumber() {
      return getDataItemAsByteArray(PORT_NUMBER);
   }
   
   /**
    * Sets the SIM/ME Interface transport protocol type.
    */
   public boolean setTransportProtocolType(int tpt) {
      return setByteDIValue( TRANSPORT_PROTOCOL_TYPE, tpt);
   }
   
   /**
    * Sets the port number field.
    */
   public boolean setPortNumber(byte[] data) {
      return setByteFieldDIValue( PORT_NUMBER, data);
   }
   
   /**
    * Class constructor. Containing the String TLV_NAME within header.
    */
   public SIMMEInterfaceTransportLevel() {
      super( TLV_NAME, TLV_TAG);
      // Without this call the shared template is never attached and every getter finds no data
      // item.
      initialise();  // Forces default template instantiation.
   }
   
   /** Base-16 numeric coding. */
   public static class HexCoding extends NumericCoding {
	   
	   /** Serial version UID. */
	   static final long serialVersionUID = 5328944818348478553L;
	   
       /**
        * Base-16 dependent constructor.
        */
       HexCoding() {
           super(  16, false);
       }
   }

}
