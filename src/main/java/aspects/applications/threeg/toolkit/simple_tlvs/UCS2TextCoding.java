package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;

/**
 * Text coding based on a Data Coding Scheme set to UCS2.
 */
class UCS2TextCoding extends DCSTextCoding {



	/**
	 * One DCS shared by every instance, switched to UCS2 once when the class loads, before any
	 * constructor can use it.
	 */
	private static SMS_DCS DCS = new SMS_DCS();
	static
	{
		DCS.ucs2();
	}


	public UCS2TextCoding() {
		super(DCS);
	}
}
