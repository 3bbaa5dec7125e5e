package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

import com.cytador.DDFRuntime.CodingDecimal;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/* Length: VAR
 * Content: 
 * Description:
 * Attribute name	Value
 * -	Transport Protocol Type
 * -	Port number
 * -	Data Coding Scheme
 * -	Application Type
 * -	Application Name (length of name is defined by the TLV length)
 * 
 * 
 * Transport Protocol Type is payload transport protocol type. Possible values are:
 * Value = Transport Protocol Type Definition
 * 04  UDP, UICC in client mode, local connection
 * 05  TCP, UICC in client mode, local connection
 * 06  Direct communication channel
 * FF  Unspecified Transport Protocol Type
 * Other values RFU
 * 
 * Application Type is the application protocol that will run on top of the payload transport protocol. Possible values are:
 *  Value = Application Type Definition
 *  00  Email application
 *  01  Synchronisation application other than '09'
 *  02  Network monitoring application
 *  03  Video Streaming Application
 *  04  Audio Streaming Application
 *  05  Game application
 *  06  Browsing Application
 *  07  Device Management application per OMA Device Management V1.2 specifications
 *  08	Device Management application other than '07'
 *  09  Data Synchronization Application as per OMA Data Synchronization V1.2.1 specifications
 *  FF  Unspecified Application Type
 *  Other values RFU
 *  
 *  The Data Coding Scheme determines the coding of the Application Name.
 */

public class ExtendedRegistryApplicationData extends TKT_SIMPLE_TLV {
	
	/* Constants */
	public final static String FULL_TLV_NAME = "Extended Registry Application Data";
	/**
	 * Value layout: protocol type, 2-byte port, DCS, application type, then the name filling the
	 * rest.
	 */
	public final static int TLV_TAG = 0x7A;
	
	private static final String TRANSPORT_PROTOCOL_TYPE = "Transport Protocol Type";

	/* Transport Protocol Types */
	public final static int UDP_UICC = 4;
	public final static int TCP_UICC = 5;
	public final static int DIRECT_COMMUNICATION_CHANNEL = 6;
	public final static int UNSPECIFIED_TRANSPORT_PROTOCOL = 255;

	/* Application Types */
	public final static int EMAIL_APP = 0;
	public final static int SYNCHRONIZATION_APP = 1;
	public final static int NETWORK_MONITORING_APP = 2;
	public final static int VIDEO_STREAMING_APP = 3;
	public final static int AUDIO_STREAMING_APP = 4;
	public final static int GAME_APP = 5;
	public final static int BROWSING_APP = 6;
	private final static int DEVICE_MANAGEMENT_APP_OMA = 7;
	private final static int DEVICE_MANAGEMENT_APP_OTHER = 8;
	private final static int DATA_SYNCHRONIZATION_APP_OMA = 9;
	public final static int UNSPECIFIED_APP = 255;

	private static final String APPLICATION_PORT_NUMBER = "Application Port Number";
	private static final String DATA_CODING_SCHEME = "Data Coding Scheme";
	private static final String APPLICATION_TYPE = "Application Type";
	private static final String APPLICATION_NAME = "Application Name";

	private static DynamicDataTemplate template;
	private static final ApplicationType appTypeEnum = new ApplicationType();
	private static final TransportProtocolType transportProtocolTypeEnum = new TransportProtocolType();
	private static final ThreadLocal<ByteCoding> decodeCoding = new ThreadLocal<ByteCoding>();

	/**
	 * Text coding for the name, taken from the DCS; set by setDataCodingScheme, and must exist
	 * before a name item is made by setApplicationName.
	 */
	private ByteCoding coding;

	public ExtendedRegistryApplicationData() {
		super(FULL_TLV_NAME, TLV_TAG);
		
		initialise();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The template is shared; the name coding found while decoding is kept per thread, not on an
	 * instance.
	 */
	private synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			final ByteDI transportProtoType = new ByteDI(TRANSPORT_PROTOCOL_TYPE, transportProtocolTypeEnum);
			final ByteFieldDI port = new ByteFieldDI(APPLICATION_PORT_NUMBER, CodingDecimal.getInstance(), 2);
			final ByteDI dcs = new ByteDI(DATA_CODING_SCHEME, NumericCoding.HEX);
			final ByteDI appType = new ByteDI(APPLICATION_TYPE, appTypeEnum);
			
			template = new DynamicDataTemplate() {
				@Override
				protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {
					// Items arrive in value order, so index 2 is the DCS and data[0] is taken as
					// that DCS byte.
					switch (index) {
					case 0:
						return (ByteDI)transportProtoType.createCopy(manager);
					case 1:
						return (ByteFieldDI)port.createCopy(manager);
					case 2:
						// the DCS byte determines the coding of the application name
						decodeCoding.set(new DCSTextCoding(new SMS_DCS(data[0])));
						return (ByteDI)dcs.createCopy(manager);
					case 3:
						return (ByteDI)appType.createCopy(manager);
					case 4:
						// The name takes all remaining bytes and is decoded with the coding chosen
						// at index 2.
						return new ByteFieldDI(APPLICATION_NAME, decodeCoding.get(), new AvailableDataLP());
					default:
						// Anything past the name ends the template.
						return null;
					}
				}
			};

			// The default template holds only the four fixed items; the name is added later by
			// setApplicationName.
			template.addDataItem(transportProtoType); 
			template.addDataItem(port);
			template.addDataItem(dcs);
			template.addDataItem(appType);
		}
		return template;
	}


	public int getTransportProtocolType() {
		final ByteDI transportTypeDI = (ByteDI)find(TRANSPORT_PROTOCOL_TYPE);
		return ByteUtils.toInt(transportTypeDI.toByte());
	}
	
	/**
	 *  Byte values defined by (3GPP TS 31.116: Extended Registry Application Data).
	 * @return Transport Protocol Type name, or "RFU" if unknown
	 */
	public String getTransportProtocolName(int transProtType) {
		Preconditions.checkRange(TRANSPORT_PROTOCOL_TYPE, transProtType, 0, 255);
		// Unlisted values in 0..255 give "RFU"; values outside that range fail the range check
		// first.
		return (transportProtocolTypeEnum.getText(transProtType) != null) ? transportProtocolTypeEnum.getText(transProtType) : "RFU";
	}
	
	/**
	 *  Byte values defined by (3GPP TS 31.116: Extended Registry Application Data).
	 * @param transportType Transport Protocol Type
	 */
	public void setTransportProtocolType(int transportType){
		Preconditions.checkRange("Transport ProtocolType", transportType, 0, 255);
		ByteDI transTypeDI = (ByteDI)find(TRANSPORT_PROTOCOL_TYPE);
		transTypeDI.setValue(ByteUtils.toByte(transportType));														 
	}
	
	/**
	 * Application port number
	 * @return port
	 */
	public int getPortNumber(){
		ByteFieldDI port = (ByteFieldDI)find(APPLICATION_PORT_NUMBER); 
		byte[] portNumber = port.toByteArray();
		// Port is read as two bytes, high byte first, e.g. 0x1F 0x90 gives 8080.
		return ByteUtils.twoBytesToInt(portNumber[0], portNumber[1]);
	}

	/**
	 * Sets the port number
	 * @param portNumber
	 */
	public void setPortNumber(int portNumber) {
		// Port must fit in the 2-byte field, 0 to 65535.
		Preconditions.checkRange("Port Number", portNumber, 0, 0xFFFF);
		ByteFieldDI port = (ByteFieldDI)find(APPLICATION_PORT_NUMBER);
		port.setValue(ByteUtils.splitTwoBytes(portNumber));
	}
	
	
	/**
	 * 
	 *  Application Type is the application protocol that will run on top of the payload transport protocol.
	 *  Byte values defined by (3GPP TS 31.116: Extended Registry Application Data)
	 * @return the application type
	 */
	public int getApplicationType() {
		ByteDI appTypeDI = (ByteDI)find(APPLICATION_TYPE);
		return ByteUtils.toInt(appTypeDI.toByte());
	}

	/**
	 *  Byte values defined by (3GPP TS 31.116: Extended Registry Application Data)
	 * @return the application type name, or "RFU" if unknown
	 */
	public static String getApplicationTypeName(int appType){
		Preconditions.checkRange(APPLICATION_TYPE, appType, 0, 255);
		return (appTypeEnum.getText(appType) != null) ? appTypeEnum.getText(appType) : "RFU";
	}
	
	/**
	 *  Byte values defined by (3GPP TS 31.116: Extended Registry Application Data)
	 * @param appType the application type
	 */
	public void setApplicationType(int appType) {
		Preconditions.checkRange(APPLICATION_TYPE, appType, 0, 255);	
		ByteDI appTypeDI = (ByteDI)find(APPLICATION_TYPE);
		appTypeDI.setValue(ByteUtils.toByte(appType));
	}
	
	/**
	 *  Data coding scheme, which determines the coding of the application name.
	 * @return the data coding scheme
	 */
	public int getDataCodingScheme() {
		ByteDI dcs = (ByteDI)find(DATA_CODING_SCHEME);
		return ByteUtils.toInt(dcs.toByte());
		
	}

	/**
	 *   Sets the data coding scheme
	 * @param scheme Data coding scheme
	 */
	public void setDataCodingScheme(int scheme) {
		Preconditions.checkRange(DATA_CODING_SCHEME, scheme, 0, 255);
		ByteDI dcs = (ByteDI)find(DATA_CODING_SCHEME);
		dcs.setValue(ByteUtils.toByte(scheme));
		// The DCS also fixes how a name added later is coded, so set it before setApplicationName.
		coding = new DCSTextCoding(new SMS_DCS(scheme));
	}
	
	/**
	 *   Application name
	 * @return application name, empty if none has been set or decoded
	 */
	public byte[] getApplicationName() {
		// No name item exists until one is set or decoded; the name is empty until then.
		ByteFieldDI appName = (ByteFieldDI)find(APPLICATION_NAME);
		return (appName != null) ? appName.toByteArray() : new byte[0];
	}

	/**
	 *  Sets the application name
	 * @param name Application name 
	 */
	public void setApplicationName(byte[] name) {
		ByteFieldDI appName = (ByteFieldDI)find(APPLICATION_NAME);
		// An existing name item keeps the coding it was made with; a later DCS change does not
		// recode it.
		if (appName != null)
			appName.setValue(name);
		else {
			// A name needs its text coding, which comes only from a DCS, set or decoded.
			if (coding == null && getByteDIAsInt(DATA_CODING_SCHEME) != -1)
				coding = new DCSTextCoding(new SMS_DCS(getDataCodingScheme()));
			if (coding == null)
				throw new IllegalStateException("No Data Coding Scheme has been set!");
			appName = new ByteFieldDI(APPLICATION_NAME, coding, new AvailableDataLP());
			appName.setValue(name);
			getValue().addDataItem(appName);
		}
	}

	private static class TransportProtocolType extends ByteEnumCoding {
		public TransportProtocolType () {
			addEnumItem(UDP_UICC, "UDP, UICC in client mode, local connection");
			addEnumItem(TCP_UICC, "TCP, UICC in client mode, local connection");
			addEnumItem(DIRECT_COMMUNICATION_CHANNEL, "Direct communication channel");
			// Values without an entry are shown as "RFU".
			setUnknownText("RFU");
			addEnumItem(UNSPECIFIED_TRANSPORT_PROTOCOL, "Unspecified Transport Protocol Type");
		}
	}

	private static class ApplicationType extends ByteEnumCoding { 
		public ApplicationType () {
			addEnumItem(EMAIL_APP, "Email Application");
			addEnumItem(SYNCHRONIZATION_APP, "Synchronisation Application other than'\09'");
			addEnumItem(NETWORK_MONITORING_APP, "Network Monitoring Application");
			addEnumItem(VIDEO_STREAMING_APP, "Video Streaming Application");
			addEnumItem(AUDIO_STREAMING_APP, "Audio Streaming Application");
			addEnumItem(GAME_APP, "Game Application");
			addEnumItem(BROWSING_APP, "Browsing Application");
			addEnumItem(DEVICE_MANAGEMENT_APP_OMA, "Device Management Application per OMA Device Management V1.2 specifications");
			addEnumItem(DEVICE_MANAGEMENT_APP_OTHER, "Device Management Application other than '07'");
			addEnumItem(DATA_SYNCHRONIZATION_APP_OMA, "Data Synchronization Application as per OMA Data Synchronization V1.2.1 specifications"); 
			setUnknownText("RFU");
			addEnumItem(UNSPECIFIED_APP, "Unspecified Application Type");
		}		
	}

}
