/*
 * Represents the AT Response simple TLV, tag 0x29, which carries one text data item named "AT
 * Response" whose length comes from an AvailableDataLP. Instances share a static template built on
 * first use, and getATString and setATString find that item by the same name string.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

/**
 * This class implements AT Response structure.
 * 
 */
public class ATResponse extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 3918607019547891371L;

	public static final String TLV_NAME = "AT Response";
	
	public static final int TLV_TAG = 0x29;

	public static final String AT_RESPONSE_STR = "AT Response";
	
	private static DataItemTemplate template;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(AT_RESPONSE_STR, TextCoding.TEXT, new AvailableDataLP()));
		}
		
		return template;
	}
	
	public ATResponse() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public String getATString() {
		return getDataItemAsString(AT_RESPONSE_STR);
	}
	
	/**
	 * Returns the helper's success flag; the text is encoded with TextCoding.TEXT, the same coding
	 * the template gave the field.
	 */
	public boolean setATString(String atString) {
		return setByteFieldDIFromString(AT_RESPONSE_STR, atString, TextCoding.TEXT);
	}
}
