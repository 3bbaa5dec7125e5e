/*
 * Models tag 119 as a template holding one URITLV item. The template is shared by all instances
 * and built once under the class lock. getURITLV finds that item by the name URI.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class IMPUList extends TKT_SIMPLE_TLV {
	public static final String TLV_NAME = "IMPU List";
	public static final int TLV_TAG = 119;

	private static DataItemTemplate template = null;

	public IMPUList() {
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
			template.addDataItem(new URITLV());
		}
		return template;
	}

	public URITLV getURITLV() {
		// Any exception from the lookup or the cast results in null being returned instead.
		try {
			return (URITLV) this.find("URI");
		} catch (final Exception any) {
			return null;
		}
	}
}
