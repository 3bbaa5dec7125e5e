package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.AttributeInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Implementation of the Get Service Information proactive command.
 */
public class GetServiceInformation extends ProactiveCommand {

	static final long serialVersionUID = -2975660808768666929L;

	/** Template Name */
	public static final String TLV_NAME = "Get Service Information";

	/** Type of command */
	public static final int CMD_TYPE = 0x46;
	
	/** Static template */
	private static ProactiveCommand.ProactiveCommandTemplate template;
	
	/**
	 * Return the static template
	 * 
	 * @return DataTemplate
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		// All instances share the one template built by getStaticTemplate.
		return getStaticTemplate();
	}
	
	/**
	 * Create or return the static template
	 * 
	 * @return DataTemplate
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		// Attribute Information is the only item added to the base template, so it is present in
		// every new command.
		if(template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
			template.addDataItem(new AttributeInformation());
		}
		return template;
	}	

	/**
	 * Г── Get Service Information (D)
	 * Г───┼── Command Details (M)
	 * Г───┼── Device Identities (M)
	 * Г───┼── Alpha Identifier (MDEF *)
	 * Г───┼── Icon Identifier (OCH)
	 * Г───┼── Attribute Information (MDEF *)
	 * Г───┼── Text Attribute (OCH)
	 *     └── Frame Identifier (OCH)
	 *
	 */	
	public GetServiceInformation() {
		super(TLV_NAME);
		
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setTypeOfCommand(CMD_TYPE);
	}


	/**
	 * Create the command qualifier
	 */
	@Override
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate byt = new ReverseBitItemTemplate();
		
		// All eight qualifier bits are RFU, so the qualifier is a single 8-bit field.
		byt.addBitItem(
				new BitFieldDI("RFU", NumericCoding.HEX, 8));
		
		return new BitContainer("Command qualifier",byt);
	}

	/**
	 * Create the data items of the terminal response.
	 *    
	 * @param cmdQualifier
	 * @return DataItem[]
	 */
	@Override
	public DataItem[] createTerminalResponseDIs(int cmdQualifier) {
		// A single Service Record is the response for every qualifier.
		return new DataItem[]{
				new ServiceRecord()};
	}	
	
	/**
	 * Add an alpha identifier.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addAlphaIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier id) {
		// Alpha Identifier goes directly after Device identities.
		return addSimpleTlv(
				"Device identities",
				id);		
	}	
	
	/**
	 * Add an icon identifier.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addIconIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier id) {
		// Icon Identifier follows Device identities and any Alpha identifier already present.
		return addSimpleTlv(
				"Device identities",
				new String[]{
					"Alpha identifier"},
				id);
	}	
		
	/** Add a text attribute.
	 * 
	 *  @param id
	 *  @return boolean
	 */
	public boolean addTextAttribute(
			aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute id) {
		// There must be an alpha identifier in order to add text attributes
		if(getAlphaIdentifier() == null) {
			// Returns false and adds nothing when there is no alpha identifier.
			return false;
		}else {
			// Text Attribute is placed after Attribute Information.
			return addSimpleTlv(
					"Attribute Information",
					id);
		}
	}
	
	/**
	 * Return the alpha identifier.
	 * 
	 * @return AlphaIdentifier
	 */
	@Override
	public aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier)find("Alpha identifier");
	}
	
	/**
	 * Return the icon identifier.
	 * 
	 * @return IconIdentifier
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier getIconIdentifier() {
		return (IconIdentifier)find("Icon Identifier");
	}

	/**
	 * Return the attribute information
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.AttributeInformation getAttributeInformation() {
		return (AttributeInformation)find("Attribute Information");
	}	
	
	/**
	 * Return the text attribute.
	 * 
	 * @return TextAttribute
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute getTextAttribute() {
		return (TextAttribute)find("Text Attribute");
	}

	/**
	 * Add frame identifier
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addFrameIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier id) {
		// Frame Identifier follows Attribute Information and any Text Attribute.
		return addSimpleTlv(
				"Attribute Information",
				new String[]{
					"Text Attribute"},
				id);
	}		
	
	/**
	 * Return the frame identifier if present.
	 * 
	 * @return FrameIdentifier
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier)find("Frame identifier");
	}	
}
