package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataTemplate;

/**
 * 
 * This class represents the <em> Help Request Simple TLV</em> of GSM 11.14 <br>
 * This TLV is identified by the tag <em>15</em>
 * <p>
 * <br>
 * 
 *
 *
 */
public class HelpRequest extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 6771252032143894834L;
	public static final String TLV_NAME = "Help request";
	public static final int TLV_TAG = 0x15;
	public static final String HELP_REQ_STR = "Help request";

	/**
	 * Constructor
	 */
	public HelpRequest() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * This TLV has no template, so its value carries no data items.
	 */
	protected DataTemplate createDefaultTemplate() {
		return null;
	}
}
