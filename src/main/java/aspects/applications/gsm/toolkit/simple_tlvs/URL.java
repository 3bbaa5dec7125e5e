/*
 * Models a TLV that holds a URL as a variable-length byte field. The string is converted with the
 * platform default charset in both directions, and each stored byte is limited to 7 bits.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class URL extends TKT_SIMPLE_TLV {
	
	static final long serialVersionUID = 7772245199776952824L;

	public static final String TLV_NAME = "URL";
	
	public static final int TLV_TAG = 0x31;
	
	public static final String URL_STR = "URL";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(URL_STR, TextCoding.TEXT, new AvailableDataLP()));
		}
	
		return template;
	}
	
	public URL() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}

	/**
	 * Calls setURL after initialise, so a null url throws a NullPointerException from
	 * url.getBytes().
	 */
	public URL(String url) {
		super(TLV_NAME, TLV_TAG);

		initialise();
		
		setURL(url);
	}
	
	/**
	 * Adds nothing beyond the superclass initialisation, so the field starts as the template
	 * leaves it.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();		
	}

	public boolean setURL(String url) {
		ByteFieldDI item = (ByteFieldDI) find(URL_STR);
		if (item != null) {
			byte[] bytes = url.getBytes();			
			// Restrict each byte to 7 bits
			for(int i = 0; i < bytes.length; i++)
				bytes[i] &= 0x7F;
			item.setValue(bytes);
			return true;
		} else {
			return false;
		}
	}
	
	public String getURL() {
		ByteFieldDI item = (ByteFieldDI) find(URL_STR);
		if (item != null) {
			byte[] bytes = item.toByteArray();
			// Decoded with the default charset, with no further masking.
			return new String(bytes);
		} else {
			return null;
		}
	}
	
}
