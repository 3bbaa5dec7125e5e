/*
 * Models the Browser Termination Cause simple TLV (tag 0x34), a single byte saying whether the
 * browser session was ended by the user or by an error. A shared coding object labels the two
 * codes, and a lazily built shared template holds one byte field that uses it. The setter and
 * getter, named setBrowserIdentity and getBrowserIdentity, read and write that field by
 * BROWSER_TERMINATION_CAUSE_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Browser Termination Cause TLV
 */
public class BrowserTerminationCause extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 1774034926068258520L;
	
	public static final String TLV_NAME = "Browser Termination Cause";
	public static final int TLV_TAG = 0x34;

	public static final String BROWSER_TERMINATION_CAUSE_STR = "Browser Termination Cause";
	
	public static final int USER_TERMINATION = 0x00;
	public static final int ERROR_TERMINATION = 0x01;

	public static final String USER_TERMINATION_STR = "User Termination";
	public static final String ERROR_TERMINATION_STR = "Error Termination";

	/**
	 * Set during class initialisation, so it is ready before getStaticTemplate first reads it.
	 */
	public static final CauseCoding CAUSE_CODING = new CauseCoding();

	private static DataItemTemplate template;


	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			// The field starts at 0x00, which the coding labels as user termination.
			template.addDataItem(new ByteDI(BROWSER_TERMINATION_CAUSE_STR, CAUSE_CODING, (byte)0x00));
		}
		return template;
	}

	public BrowserTerminationCause() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	public boolean setBrowserIdentity(int browserID) {
		return setByteDIValue(BROWSER_TERMINATION_CAUSE_STR, browserID);
	}
	
	public int getBrowserIdentity() {
		return getByteDIAsInt(BROWSER_TERMINATION_CAUSE_STR);
	}
	
	public static class CauseCoding extends ByteEnumCoding {
		static final long serialVersionUID = 6153654412785399800L;

		public CauseCoding() {
			setUnknownText("Unknown Browser Termination Cause");
			addEnumItem(USER_TERMINATION, USER_TERMINATION_STR);
			addEnumItem(ERROR_TERMINATION, ERROR_TERMINATION_STR);
  		}
	}
}
