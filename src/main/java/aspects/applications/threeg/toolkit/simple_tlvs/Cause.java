package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x1A holding a cause of any length, including empty.
 */
public class Cause extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = -9048507367126488612L;

	/** tlv name */
	public static final String TLV_NAME = "Cause";
	/** tlv tag */
	public static final int TLV_TAG = 0x1A;
	
	public static final String CAUSE_STR = "Cause";
	
	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Create static template. Only generate it once, during initialisation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// An empty value is allowed, and that case is what isRadioLinkTimeout checks for.
			template.addDataItem(new ByteFieldDI(CAUSE_STR, NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public Cause () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	/**
	 * Sets the cause 
	 * 
	 * @param cause the cause
	 * @return true if successful
	 */
	public boolean setCause (byte[] cause) {
		return setByteFieldDIValue(CAUSE_STR, cause);
	}
	
	/**
	 * Gets the cause
	 * 
	 * @return the cause
	 */
	public byte[] getCause () {
		return getDataItemAsByteArray(CAUSE_STR);
	}
	
	/**
	 * Returns true if the cause equals radio link timeout.
	 * 
	 * Note: In the case of a radio link timeout, as no bytes are present the data item
	 * returns null.
	 * 
	 * @return true if the cause indicates radio link timeout, false otherwise.
	 */
	public boolean isRadioLinkTimeout() {
		// A null cause, meaning no value bytes, is read as radio link timeout; any cause bytes at
		// all give false.
		return (getCause() == null);
	}

}
