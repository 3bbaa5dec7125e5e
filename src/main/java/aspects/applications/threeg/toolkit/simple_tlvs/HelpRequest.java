/*
 * Models tag 21, which has no value fields of its own. createDefaultTemplate returns null, so this
 * class defines no data items beyond its name and tag.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataTemplate;

public class HelpRequest extends TKT_SIMPLE_TLV {
	
	static final long serialVersionUID = 3900479757610332193L;

	public static final String TLV_NAME = "Help request";
	public static final int TLV_TAG = 21;

	public static final String HELP_REQ_STR = "Help request";

	public HelpRequest() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return null;
	}
}
