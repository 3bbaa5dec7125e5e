/*
 * Models the simple TLV with tag 0x2C, which carries a BCD-coded digit string. The string is set
 * from text, read back as text or as raw bytes, and marked comprehension required when the object
 * is initialised.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class DTMFString extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 5297205187239647316L;
	public static final String TLV_NAME = "DTMF String";
	public static final int TLV_TAG = 0x2C;

	// - DTMF String Elements -
	public static final String DTMF_STR = "DTMF String";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			template.addDataItem(
				new ByteFieldDI(DTMF_STR, BCDCoding.BCD,
								new AvailableDataLP()));
		}

		return template;
	}

	public DTMFString() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		// Flags every new object as comprehension required.
		setComprehensionRequired(true);
	}
	
	public boolean setDTMFString(String dtmf){
		DataItem temp = (DataItem) find(DTMF_STR);
		if (temp != null){
			// The text is encoded with the same BCD coding the template item uses and then parsed
			// into the item; true is returned once the item exists.
			byte[] data = BCDCoding.BCD.toByteArray(dtmf,null);
			temp.parseByteArray(data);
			return true;
		} else {
			return false ;
		}
	}
	
	public String getDTMFString(){
		// Returns the item's text form as produced by its BCD coding.
		return getDataItemAsString(DTMF_STR);
	}
	
	/**
	 * Returns the stored bytes without decoding them.
	 */
	public byte[] getDTMFStringAsByteArray(){
		return getDataItemAsByteArray(DTMF_STR);	
	}
}
