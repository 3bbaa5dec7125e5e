/*
 * Describes a simple TLV whose whole value is one hex-coded byte field that takes all available
 * value bytes. The constructor hands the name and tag to the base class and initialises it, and
 * the value layout comes from one template built lazily and shared by every instance.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class IMSRequestURI extends TKT_SIMPLE_TLV {

	public static final String TLV_NAME = "IMS Request-URI";

	public static final int TLV_TAG = 0x31;

	public IMSRequestURI() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Builds the layout on the first call only and is synchronized, so concurrent first
	 * constructions all get the same template object.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {

			template = new DataItemTemplate();

			template.addDataItem(new ByteFieldDI(TLV_NAME, NumericCoding.HEX,
					new AvailableDataLP()));

		}
		return template;
	}

}
