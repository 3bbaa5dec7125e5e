/*
 * Represents the AT Command simple TLV, tag 0x28, whose body is a single text data item named "AT
 * Command". All instances share one static template that is built on first use, and the string
 * accessors read and write that item by the name the template registered.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

/**
 * This class implements AT Command structure.
 * 
 */
public class ATCommand extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -7654425013527087447L;
	
	public static final String TLV_NAME = "AT Command";
	
	public static final int TLV_TAG = 0x28;

	public static final String AT_COMMAND_STR = "AT Command";
	
	private static DataItemTemplate template;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Synchronized so that concurrent first callers cannot build two templates; later calls return
	 * the cached one.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(AT_COMMAND_STR, TextCoding.TEXT, new AvailableDataLP()));
		}
		
		return template;
	}
	
	public ATCommand() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public String getATString() {
		return getDataItemAsString(AT_COMMAND_STR);
	}
	
	public boolean setATString(String atString) {
		return setByteFieldDIFromString(AT_COMMAND_STR, atString, TextCoding.TEXT);
	}
}
