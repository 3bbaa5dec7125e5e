/*
 * Defines a simple TLV whose value has no data items: its shared template is an empty
 * DataItemTemplate rather than null. The TLV therefore carries only its name and tag.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class LastEnvelope extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 5808188447369297398L;

	public static final String TLV_NAME = "Last Envelope";

	public static final int TLV_TAG = 0x70;

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Builds the empty template once under the class lock and returns that same object on every
	 * call.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
		}
		return template;
	}

	public LastEnvelope() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
}
