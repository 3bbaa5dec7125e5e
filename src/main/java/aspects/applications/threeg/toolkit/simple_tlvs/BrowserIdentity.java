/*
 * Models the Browser Identity simple TLV (tag 0x30), a single byte naming which browser type is to
 * be used. Instances share one lazily built template whose only field defaults to 0x00, the
 * default browser. The accessors read and write that field by BROWSER_IDENTITY_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class BrowserIdentity extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -6149181155939282598L;
	
	public static final String TLV_NAME = "Browser Identity";
	public static final int TLV_TAG = 0x30;

	
	public static final String BROWSER_IDENTITY_STR = "Browser Identity";

	private static DataItemTemplate template;

	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Public and synchronized: the first caller builds the template under the lock, and every
	 * caller gets that same object.
	 */
	public static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			ByteEnumCoding browserCoding = new ByteEnumCoding("RFU");
            browserCoding.addEnumItem(0x00, "Default Browser shall be used");
            browserCoding.addEnumItem(0x01, "WML Browser shall be used");
            browserCoding.addEnumItem(0x02, "HTML Browser shall be used");
            browserCoding.addEnumItem(0x03, "XHTML Browser shall be used");
            browserCoding.addEnumItem(0x04, "CHTML Browser shall be used");
			template = new DataItemTemplate();
			// Codes outside 0x00 to 0x04 have no entry of their own in this coding.
			template.addDataItem(new ByteDI(BROWSER_IDENTITY_STR, browserCoding, (byte)0x00));
		}
		return template;
	}


	public BrowserIdentity() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	public boolean setBrowserIdentity(int browserID) {
		return setByteDIValue(BROWSER_IDENTITY_STR, browserID);
	}
	
	public int getBrowserIdentity() {
		return getByteDIAsInt(BROWSER_IDENTITY_STR);
	}
}
