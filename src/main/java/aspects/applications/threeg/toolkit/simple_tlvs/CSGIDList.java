package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.internal.RepeatingDataTemplate;
import aspects.structure.tlv.BER_TLV;

/**
 * Simple TLV with tag 0x7E: a repeating list of entries, each a 4-byte CSG ID followed by an HNB
 * Name TLV with tag 0x80.
 */
public class CSGIDList extends TKT_SIMPLE_TLV {
	
	/**
	 * Constructor
	 */
	public CSGIDList() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/*
	 * Clears the repeating contents on initialisation.
	 */
	@Override
	protected void initialiseImpl() {
		// Repeating entries are dropped after base initialisation, so a new list starts with zero
		// entries rather than one default entry.
		super.initialiseImpl();
		//clear repeatings
		getValue().clear();
	}
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Create static template. Only generate it once, during initialisation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		
		if (template == null) {
			template = new RepeatingDataTemplate();
			
			// The order matters: in each entry the ID precedes the name TLV.
			template.addDataItem(new ByteFieldDI("CSG ID", NumericCoding.HEX, 4));
			template.addDataItem(new BER_TLV("HNB Name", 0x80));
		}
		
		return template;
		
	}
	
	/** TLV Name. */
	public static final String TLV_NAME = "CSG ID list";
	
	/** TLV Tag. */
	public static final int TLV_TAG = 0x7E;
	
	/** The template, only generated once (during the first initialise). */
	private static RepeatingDataTemplate template = null;
	
}
