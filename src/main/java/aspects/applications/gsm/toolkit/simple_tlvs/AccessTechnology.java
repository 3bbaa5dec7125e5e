package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class implements Access Technology structure.
 * 
 */
public class AccessTechnology extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 1766228667065730265L;

	public static final String TLV_NAME = "Access Technology";
	
	public static final int TLV_TAG = 0x3f;
	
	public static final String TECHNOLOGY_STR = "Technology";
	
	public static final int GSM = 0;
	
	public static final int EIA_TIA_553 = 1;
	
	public static final int TIA_EIA_136 = 2;
	
	public static final int UTRAN = 3;
	
	public static final int TETRA = 4;
	
	public static final int TIA_EIA_95 = 5;
	
	public static final int TIA_EIA_IS_2000 = 6;

	private static ByteEnumCoding accessTypes = new ByteEnumCoding();
	
	private static DataItemTemplate template;
	
	static {
		accessTypes.addEnumItem(GSM, "GSM");
		accessTypes.addEnumItem(EIA_TIA_553, "EIA/TIA-553");
		accessTypes.addEnumItem(TIA_EIA_136, "TIA/EIA-136SDS");
		accessTypes.addEnumItem(UTRAN, "UTRAN");
		accessTypes.addEnumItem(TETRA, "TETRA");
		accessTypes.addEnumItem(TIA_EIA_95, "TIA/EIA-95");
		accessTypes.addEnumItem(TIA_EIA_IS_2000 ,"TIA/EIA/IS-2000");
		accessTypes.setUnknownText("RFU");
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(TECHNOLOGY_STR, accessTypes));
		}
		
		return template;
	}
	
	public AccessTechnology() {
		// Defaults to 0, which the table names GSM.
		this(0x00);
	}
	
	public AccessTechnology(int coding) {
		super(TLV_NAME, TLV_TAG);
		initialise();
		// Runs after initialise so the Technology item exists when it is set.
		setAccessTechnology(coding);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	/**
	 * Set Access Technology Coding
	 * 
	 * <p>0 GSM
	 * <p>1 EIA/TIA-553
	 * <p>2 TIA/EIA-136
	 * <p>3 UTRAN
	 * <p>4 TETRA
	 * <p>5 TIA/EIA-95
	 * <p>6 TIA/EIA/IS-2000
	 * <p>other values up to 255 are shown as RFU
	 * 
	 * @param coding Access Technology Coding
	 * @return set operation success
	 */
	public boolean setAccessTechnology(int coding) {
		ByteDI item = (ByteDI)find(TECHNOLOGY_STR);
		if (item == null)
			return false;
		// Any unsigned byte is accepted, not just the named codes; for example 200 is stored and
		// shown as RFU, while 256 or -1 is rejected.
		if (coding >= 0 && coding <= 0xff) {
			item.setValue((byte)coding);
			return true;
		}
		return false;
	}
	
	/**
	 * Get Access Technology Coding
	 * 
	 * <p>0 GSM
	 * <p>1 EIA/TIA-553
	 * <p>2 TIA/EIA-136
	 * <p>3 UTRAN
	 * <p>4 TETRA
	 * <p>5 TIA/EIA-95
	 * <p>6 TIA/EIA/IS-2000
	 * <p>other values up to 255 are shown as RFU
	 * 
	 * @return Access Technology Coding
	 */
	public int getAccessTechnology() {
		return getByteDIAsInt(TECHNOLOGY_STR);
	}
}
