package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.DCSTextCoding;
import aspects.applications.gsm.elements.SMS_DCS;

/**
 * UCS2 coding of text to be used for SIMToolkit.
 **/
class UCS2TextCoding extends DCSTextCoding {
	/**
	 * One DCS shared by all instances, set to UCS2 once when the class loads.
	 */
	private static SMS_DCS DCS = new SMS_DCS();
	
	static {
		DCS.ucs2();
	}

	public UCS2TextCoding() {
		super(DCS);
	}
}
