package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x07; its value is one variable-length byte field named after the TLV
 * itself.
 */
public class CapabilityConfigurationParameters extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 3565333876192473548L;

	/** tlv name */
	public static final String TLV_NAME = "Capability configuration parameters";
	/** tlv tag */
	public static final int TLV_TAG = 0x07;
	
	/**
	 * The data-item name equals the TLV name, so lookups use the same string for both.
	 */
	public static final String CCP_STR = TLV_NAME;
	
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

			// The field spans all available value bytes, so any length is accepted.
			template.addDataItem(new ByteFieldDI(CCP_STR, NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public CapabilityConfigurationParameters () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Gets the capability configuration parameters
	 * 
	 * @return the capability configuration parameters
	 */
	public byte[] getCapConfigParams () {
		return getDataItemAsByteArray(CCP_STR);
	}
	
	/**
	 * Sets the capability configuration parameters
	 * 
	 * @param configParams capability configuration parameters
	 * @return true if successful
	 */
	public boolean setCapConfigParams (byte[] configParams) {
		return setByteFieldDIValue(CCP_STR, configParams);
	}
	
}
