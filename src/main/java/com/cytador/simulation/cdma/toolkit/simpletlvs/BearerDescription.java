/*
 * Models a bearer description TLV with tag 0x35. Its value holds a bearer-type byte, a PPP payload
 * compression CCP option byte and a hex QOS blob. The chosen codes live in the fields bearerType
 * and pppPayloadCompressionCCPOption. Each setter checks its code against its coding, stores it,
 * clears the value's template and calls initialise; initialiseImpl then writes both fields into
 * the byte items. The getters read those items back, not the fields, and parseByteArray takes the
 * bearer type from the incoming bytes before the parent parses them.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class BearerDescription extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -108213760029796540L;
	public static final String TLV_NAME = "Bearer Description";
	public static final int TLV_TAG = 0x35;
	
	private static final String BEARER_TYPE_STR = "Bearer Type";
	private static final String PPP_PAYLOAD_COMPRESSION_CCP_OPTION_STR = 
			"PPP Payload Compression CCP Option";
	
	/**
	 * Built once under the class lock and shared by all instances. The item names added here are
	 * the keys the getters and setters use.
	 */
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(BEARER_TYPE_STR, 
					BEARER_TYPE_CODING, (byte)0x00));
			template.addDataItem(new ByteDI(PPP_PAYLOAD_COMPRESSION_CCP_OPTION_STR,
					PPP_PAYLOAD_COMPRESSION_CCP_OPTION_CODING, (byte)0x00));
			// AvailableDataLP sizes the blob from whatever value bytes follow the two code bytes,
			// not from a fixed count.
			template.addDataItem(new ByteFieldDI("QOS BLOB", NumericCoding.HEX, 
					new AvailableDataLP()));
		}
		return template;
	}
	
	public final static int NA_1 = 0x01;
	public final static int NA_2 = 0x02;
	public final static int DEFAULT_BEARER_TYPE = 0x03;
	public final static int LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE = 0x04;
	public final static int BLUETOOTH_TYPE = 0x05;
	public final static int IRDA_TYPE = 0x06;
	public final static int RS232_TYPE = 0x07;
	public final static int TIA_EIA_IS_PDS_TYPE = 0x08;
	private final static int THREE_G_UTRAN_TYPE = 0x09;
	public final static int USB_TYPE = 0x10;
	
	private static class BearerTypeCoding extends ByteEnumCoding {
		BearerTypeCoding() {
			super();
			setUnknownText("reserved");
			addEnumItem(NA_1, NA_1 + " - NA");
			addEnumItem(NA_2, NA_2 + " - NA");
			addEnumItem(DEFAULT_BEARER_TYPE, "Default bearer");
			addEnumItem(LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE, 
					"local link technology independent");
			addEnumItem(BLUETOOTH_TYPE, "Bluetooth");
			addEnumItem(IRDA_TYPE, "IrDA");
			addEnumItem(RS232_TYPE, "RS232");
			addEnumItem(TIA_EIA_IS_PDS_TYPE, "TIA/EIA/IS-820");
			addEnumItem(THREE_G_UTRAN_TYPE, "reserved for GSM/3GPP");
			addEnumItem(USB_TYPE, "USB");
		}
	}
	
	private static final ByteEnumCoding BEARER_TYPE_CODING = new BearerTypeCoding();
	/**
	 * Stored bearer code that initialiseImpl copies into the value each time it runs. It starts at
	 * NA_1.
	 */
	private int bearerType = NA_1;
	
	public final static int OUI_CCP_TYPE = 0x00;
	public final static int PREDICTOR_TYPE_1_CCP_TYPE = 0x01;
	public final static int PREDICTOR_TYPE_2_CCP_TYPE = 0x02;
	public final static int PUDDLE_JUMPER_CCP_TYPE = 0x03;
	public final static int HEWLETT_PACKARD_CCP_TYPE = 0x10;
	public final static int STAC_ELECTRONICS_LZS_CCP_TYPE = 0x11;
	public final static int MICROSOFT_CCP_TYPE = 0x12;
	public final static int GANDALF_FZA_CCP_TYPE = 0x13;
	public final static int V_42BIS_COMPRESSION_CCP_TYPE = 0x14;
	public final static int BSD_LZW_COMPRESS_CCP_TYPE = 0x15;
	
	/**
	 * Unlike BearerTypeCoding, this coding sets no unknown text. Codes 4 to 15 and 255 are listed
	 * one by one so that the coding has text for each of them.
	 */
	private static class PPP_CCP_OptionTypeCoding extends ByteEnumCoding {
		PPP_CCP_OptionTypeCoding() {
			super();
			addEnumItem(OUI_CCP_TYPE, "OUI");
			addEnumItem(PREDICTOR_TYPE_1_CCP_TYPE, "Predictor type 1");
			addEnumItem(PREDICTOR_TYPE_2_CCP_TYPE, "Predictor type 2");
			addEnumItem(PUDDLE_JUMPER_CCP_TYPE, "Puddle Jumper");
			// Codes 4 to 15 are unassigned.
			addEnumItem(4, "4 - unassigned");
			addEnumItem(5, "5 - unassigned");
			addEnumItem(6, "6 - unassigned");
			addEnumItem(7, "7 - unassigned");
			addEnumItem(8, "8 - unassigned");
			addEnumItem(9, "9 - unassigned");
			addEnumItem(10, "10 - unassigned");
			addEnumItem(11, "11 - unassigned");
			addEnumItem(12, "12 - unassigned");
			addEnumItem(13, "13 - unassigned");
			addEnumItem(14, "14 - unassigned");
			addEnumItem(15, "15 - unassigned");
			addEnumItem(HEWLETT_PACKARD_CCP_TYPE, "Hewlett-Packard PPC");
			addEnumItem(STAC_ELECTRONICS_LZS_CCP_TYPE, "Stac Electronics LZS");
			addEnumItem(MICROSOFT_CCP_TYPE, "Microsoft PPC");
			addEnumItem(GANDALF_FZA_CCP_TYPE, "Gandalf FZA");
			addEnumItem(V_42BIS_COMPRESSION_CCP_TYPE, "V.42bis compression");
			addEnumItem(BSD_LZW_COMPRESS_CCP_TYPE, "BSD LZW Compress");
			addEnumItem(255, "Reserved");
		}
	}
	
	private static final ByteEnumCoding PPP_PAYLOAD_COMPRESSION_CCP_OPTION_CODING =
		new PPP_CCP_OptionTypeCoding();
	/**
	 * Stored CCP option code that initialiseImpl writes into the value. It starts at OUI_CCP_TYPE.
	 */
	private int pppPayloadCompressionCCPOption = OUI_CCP_TYPE;
	
	public BearerDescription() {
		this(NA_1);
	}
	
	/**
	 * Throws IllegalArgumentException when setBearerType refuses the code. It then sets the CCP
	 * option to OUI_CCP_TYPE, so every new instance starts with that option.
	 */
	public BearerDescription(int bearerType) {
		super(TLV_NAME, TLV_TAG);
		initialise();
		if (!setBearerType(bearerType))
			throw new IllegalArgumentException();
		setPPPPayloadCompressionCCPOptionType(OUI_CCP_TYPE);
	}
	
	/**
	 * A null text from the coding marks the code as unknown and leaves everything unchanged.
	 * Otherwise the template is dropped and initialise rewrites the value with the new code.
	 */
	public boolean setBearerType(int bearerType) {
		if (BEARER_TYPE_CODING.getText(bearerType) == null)
			return false;
		this.bearerType = bearerType;
		getValue().setTemplate(null);
		initialise();
		return true;
	}
	
	public int getBearerType() {
		return getByteDIAsInt(BEARER_TYPE_STR);
	}
	
	/**
	 * Follows the same steps as setBearerType, with the CCP option coding deciding which codes are
	 * accepted.
	 */
	public boolean setPPPPayloadCompressionCCPOptionType(int pppPayloadCompressionCCPOption) {
		if (PPP_PAYLOAD_COMPRESSION_CCP_OPTION_CODING.getText(
				pppPayloadCompressionCCPOption) == null)
			return false;
		this.pppPayloadCompressionCCPOption = pppPayloadCompressionCCPOption;
		getValue().setTemplate(null);
		initialise();
		return true;
	}
	
	public int getPPPPayloadCompressionCCPOptionType() {
		return getByteDIAsInt(PPP_PAYLOAD_COMPRESSION_CCP_OPTION_STR);
	}
	
	/**
	 * Runs after the parent's own initialisation, so the two stored codes replace the template's
	 * 0x00 defaults.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setByteDIValue(BEARER_TYPE_STR, bearerType);
		setByteDIValue(PPP_PAYLOAD_COMPRESSION_CCP_OPTION_STR, 
				pppPayloadCompressionCCPOption);
	}
	
	/**
	 * For b = {0x35, 0x03, 0x85, ...} the type read is 0xFF & 0x85 = 133, not the signed -123.
	 * Arrays of two bytes or fewer skip this step and go straight to the parent.
	 */
	public int parseByteArray(byte[] b) {
		// the bearer type is the first value byte, after tag and length
		if ((b!=null) && (b.length > 2)) {
			setBearerType(0xFF&b[2]);
			getValue().setTemplate(null);
		}
			
		return super.parseByteArray(b);
	}
}
