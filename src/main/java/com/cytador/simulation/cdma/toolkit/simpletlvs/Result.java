package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Result simple TLV, tag 0x03: one general result byte followed by optional additional
 * information.
 */
public class Result extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 8765554536091203082L;
	public static final String TLV_NAME = "Result";
	public static final int TLV_TAG = 0x03;
	private static final String	GEN_STR = "General result";
	private static final String	ADD_STR = "Additional information on result";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			// The general result byte uses the shared generalResultList coding for its display
			// text.
			template.addDataItem(new ByteDI(GEN_STR, generalResultList));
			// The additional information takes every byte after the general result and may be
			// empty.
			template.addDataItem(new ByteFieldDI(ADD_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	/** General Result Values for Proactive Response  \n \n
	 * (00) Command performed successfully \n
	 * (01) Command performed with partial comprehension \n
	 * (02) Command performed, with missing information \n
	 * (03) REFRESH performed with additional EFs read \n
	 * (04) Command performed successfully, icon not displayed \n
	 * (05) Command performed, but modified by Call Control  \n
	 * (06) Command performed successfully, limited service \n
	 * (07) Command performed with modification \n
	 * (08) REFRESH performed but indicated NAA was not active  \n
	 * (09) Command performed successfully, tone not played \n
	 * (16) Proactive UICC session terminated \n
	 * (17) Backward move requested \n
	 * (18) No response \n
	 * (19) Help information required \n
	 * (20) reserved for GSM/3G \n
	 * (32) ME currently unable to process command \n
	 * (33) Network currently unable to process command \n
	 * (34) User did not accept the proactive command \n
	 * (35) User cleared down call \n
	 * (36) Action in contradiction with current timer state \n
	 * (37) Interaction with Call Control by NAA, temporary problem  \n
	 * (38) Launch Browser generic error \n
	 * (39) reserved for GSM/3G \n
	 * (48) Command beyond ME's capabilities \n
	 * (49) Command type not understood \n
	 * (50) Command data not understood \n
	 * (51) Command number not known \n
	 * (52) reserved for GSM/3G \n
	 * (53) reserved for GSM/3G \n
	 * (54) Error, required values are missing \n
	 * (55) reserved for GSM/3G \n
	 * (56) MultipleCard commands error \n
	 * (57) Interaction with Call Control, permanent problem \n
	 * (58) Bearer Independent Protocol error \n
	 * (59) Access Technology unable to process command \n
	 * (60) Frames error \n
	 * (61) reserved for GSM/3G */
	public static ByteCoding generalResultList = new GeneralResultList();

	/** Constructs a Result type-length-value. */
	public Result(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * A new Result defaults to 0x00, "Command performed successfully".
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setGeneralResult(0x00);
	}

	/**
	 * The int is passed to setByteDIValue, which decides how values outside a byte are handled.
	 */
	public boolean setGeneralResult(int result){
		return setByteDIValue(GEN_STR, result);
	}

	public int getGeneralResult(){
		return getByteDIAsInt(GEN_STR);
	}

	public boolean setAdditionalInfo(byte[] moreData){
		return setByteFieldDIValue(ADD_STR, moreData);
	}

	public byte[] getAdditionalInfo(){
		return getDataItemAsByteArray(ADD_STR);
	}

	/**
	 * The enum keys are hex, so the decimal numbers in the list above are the same codes; 0x10 is
	 * listed there as 16 and 0x3A as 58. Codes with no entry, such as 0x0A to 0x0F, have no named
	 * text.
	 */
	public static class GeneralResultList extends ByteEnumCoding{
		static final long serialVersionUID = -1894818530016518165L;

		public GeneralResultList(){
			addEnumItem(0x00, "Command performed successfully");
			addEnumItem(0x01, "Command performed with partial comprehension");
			addEnumItem(0x02, "Command performed, with missing information");
			addEnumItem(0x03, "REFRESH performed with additional EFs read");
			addEnumItem(0x04, "Command performed successfully, icon not displayed");
			addEnumItem(0x05, "Command performed, but modified by Call Control");
			addEnumItem(0x06, "Command performed successfully, limited service");
			addEnumItem(0x07, "Command performed with modification");
			addEnumItem(0x08, "REFRESH performed but indicated NAA was not active");
			addEnumItem(0x09, "Command performed successfully, tone not played");
			addEnumItem(0x10, "Proactive UICC session terminated");
			addEnumItem(0x11, "Backward move requested");
			addEnumItem(0x12, "No response");
			addEnumItem(0x13, "Help information required");
			addEnumItem(0x14, "reserved for GSM/3G");
			addEnumItem(0x20, "ME currently unable to process command");
			addEnumItem(0x21, "Network currently unable to process command");
			addEnumItem(0x22, "User did not accept the proactive command");
			addEnumItem(0x23, "User cleared down call");
			addEnumItem(0x24, "Action in contradiction with current timer state");
			addEnumItem(0x25, "Interaction with Call Control by NAA, temporary problem");
			addEnumItem(0x26, "Launch Browser generic error");
			addEnumItem(0x27, "reserved for GSM/3G");
			addEnumItem(0x30, "Command beyond ME's capabilities");
			addEnumItem(0x31, "Command type not understood");
			addEnumItem(0x32, "Command data not understood");
			addEnumItem(0x33, "Command number not known");
			addEnumItem(0x34, "reserved for GSM/3G");
			addEnumItem(0x35, "reserved for GSM/3G");
			addEnumItem(0x36, "Error, required values are missing");
			addEnumItem(0x37, "reserved for GSM/3G");
			addEnumItem(0x38, "MultipleCard commands error");
			addEnumItem(0x39, "Interaction with Call Control, permanent problem");
			addEnumItem(0x3A, "Bearer Independent Protocol error");
			addEnumItem(0x3B, "Access Technology unable to process command");
			addEnumItem(0x3C, "Frames error");
			addEnumItem(0x3D, "reserved for GSM/3G");
		}
	}
}
