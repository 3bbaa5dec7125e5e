/*
 * Models the IARI TLV as a single hex byte field named after the TLV. The field's length comes
 * from an AvailableDataLP length provider rather than a fixed count. The template is shared by all
 * instances and built once under the class lock.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class IARI extends TKT_SIMPLE_TLV {
	public static final String TLV_NAME = "IARI";
	public static final int TLV_TAG = 118;

	private static DataItemTemplate template;

	public IARI() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(TLV_NAME, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}
}
