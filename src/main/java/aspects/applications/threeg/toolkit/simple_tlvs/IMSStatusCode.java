/*
 * Wraps an IMS status code as a simple TLV holding one hex byte field of any length, which is set
 * and read as raw bytes. The template and both accessors find the field by the IMS_STATUS_STR
 * label, not by TLV_NAME, so the label must stay identical in all three places.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class IMSStatusCode extends TKT_SIMPLE_TLV {

	public static final String TLV_NAME = "IMS Status Code";

	public static final int TLV_TAG = 0x78;

	/**
	 * Label of the only data item, deliberately distinct from the TLV name, and the key the setter
	 * and getter look up.
	 */
	private static final String IMS_STATUS_STR = "IMS Status-code";

	public IMSStatusCode() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {

			template = new DataItemTemplate();

			template.addDataItem(new ByteFieldDI(IMS_STATUS_STR,
					NumericCoding.HEX, new AvailableDataLP()));

		}
		return template;
	}

	/**
	 * Stores the bytes unchanged in the field and returns the base setter's success flag.
	 */
	public boolean setIMSStatusCode(byte[] hex) {

		return setByteFieldDIValue(IMS_STATUS_STR, hex);

	}

	public byte[] getIMSStatusCode() {
		return getDataItemAsByteArray(IMS_STATUS_STR);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
	}

}
