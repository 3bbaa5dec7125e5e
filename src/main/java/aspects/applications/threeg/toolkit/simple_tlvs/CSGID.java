package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.internal.RepeatingDataTemplate;

/**
 * Simple TLV with tag 0x56 holding 4-byte CSG ID entries in a repeating template.
 */
public class CSGID extends TKT_SIMPLE_TLV {
	
	/**
	 * Constructor
	 */
	public CSGID() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Create static template. Only generate it once, during initialisation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		
		// Built once and shared by all instances under the class lock.
		if (template == null) {
			template = new RepeatingDataTemplate();
			
			template.addDataItem(new ByteFieldDI("CSG ID", NumericCoding.HEX, 4));
		}
		
		return template;
		
	}
	
	/** TLV Name. */
	public static final String TLV_NAME = "CSG ID";
	
	/** TLV Tag. */
	public static final int TLV_TAG = 0x56;
	
	/** The template, only generated once (during the first initialise). */
	private static RepeatingDataTemplate template = null;
	
}
