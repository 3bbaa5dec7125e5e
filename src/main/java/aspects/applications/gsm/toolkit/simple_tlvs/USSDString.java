/*
 * Models a USSD string TLV made of a cell broadcast DCS item followed by the encoded text. Each
 * get or set builds a fresh DCSTextCoding from the current DCS item, so the text is interpreted
 * with whatever DCS is stored at that moment.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.CB_DCS;
import aspects.applications.gsm.elements.DCSTextCoding;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class USSDString extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 4243222939479390877L;

	public static final String TLV_NAME = "USSD String";

	public static final int TLV_TAG = 0x0A;

	public static final String USSD_STR = "USSD String";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new CB_DCS());
			template.addDataItem(new ByteFieldDI(USSD_STR, TextCoding.TEXT, new AvailableDataLP()));
		}
	
		return template;
	}
	
	public USSDString() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}

	public byte getDCS() {
		// The DCS item is looked up by this literal name rather than a constant, so every lookup
		// depends on it matching the name the CB_DCS item carries.
		return (byte) getByteDIAsInt("Cell Broadcast DCS");
	}

	public boolean setDCS(byte dcs) {
		// Masks to 0 to 255, so (byte) 0xF0 is passed as 240; the stored text is not re-encoded,
		// so set the DCS before the string.
		return setByteDIValue("Cell Broadcast DCS", dcs & 0xFF);
	}

	public String getUSSDString() {
		CB_DCS dcs = (CB_DCS) find("Cell Broadcast DCS");

		DCSTextCoding coding = new DCSTextCoding(dcs);

		ByteFieldDI ussdString = (ByteFieldDI) find(USSD_STR);
		if (ussdString != null) {
			return coding.toString(ussdString.toByteArray());
		}
		
		return null;
	}

	public boolean setUSSDString(String ussdString) {
		CB_DCS dcs = (CB_DCS) find("Cell Broadcast DCS");

		DCSTextCoding coding = new DCSTextCoding(dcs);
		
		ByteFieldDI tempUssdString = (ByteFieldDI) find(USSD_STR);
		if (tempUssdString != null) {
			if (ussdString != null) {
				tempUssdString.setValue(coding.toByteArray(ussdString));
			} else {
				// A null string clears only the text; the DCS item keeps its value.
				tempUssdString.clear();
			}
			return true;
		}
		
		return false;
	}

}
