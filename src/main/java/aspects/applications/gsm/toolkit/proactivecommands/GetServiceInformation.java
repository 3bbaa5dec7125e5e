package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.AttributeInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * <p>
 * Get Service Information.
 * </p>
 * 
 * 
 */
public class GetServiceInformation extends ProactiveCommand {
	static final long serialVersionUID = 3549273914601423870L;

	/*
	 * Class design notes: Constructors: GetServiceInformation();
	 * GetServiceInformation(TLVMap map);
	 * 
	 * DataTemplate: - Get Service Information (getStaticTemplate) 1. Command
	 * Qualifier 2. Command Details 3. Device Identities 4. Attribute
	 * Information* contains: public GetServiceInformation();
	 * GetServiceInformation(TLVMap map);
	 * 
	 * TerminalResponse: contains: public DataItem[]
	 * createTerminalResponseDIs(int commandQualifier); - 
	 * <fixed> 1. Command Details 2. Device Identities 3. Result 4. Service
	 * Record*
	 * 
	 * 
	 * Special methods contained:
	 * 
	 * public boolean addAlphaIdentifier(AlphaIdentifier aId); public boolean
	 * addIconIdentifier(IconIdentifier icon); public boolean
	 * addTextAttribute(TextAttribute textAttribute);
	 * 
	 * public AlphaIdentifier getAlphaIdentifier(); public IconIdentifier
	 * getIconIdentifier(); public AttributeInformation getAttributeInformation();
	 * public TextAttribute getTextAttribute();
	 */

	public static final String TLV_NAME = "Get Service Information";

	public static final int CMD_TYPE = 0x46;

	private static ProactiveCommandTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * One template is built lazily and shared by every instance under the class lock. It adds
	 * Attribute Information after the ProactiveCommandTemplate entries.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new AttributeInformation());
		}
		return template;
	}


	public GetServiceInformation() {
		super(TLV_NAME);
		initialise();
	}


	public GetServiceInformation(TLVMap tlvMap) {
		this();
		setMap(tlvMap);
	}


	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
	}

	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// All eight qualifier bits are one RFU field, so this command has no named qualifier
		// flags.
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 8));
		return new BitContainer("Command qualifier", template);
	}

	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new ServiceRecord() };
	}

	/*
	 * ************************************************************ Methods for
	 * adding TLVs to the ProactiveCommand
	 * ***************************************************************
	 */
	public boolean addAlphaIdentifier(AlphaIdentifier aId) {
		// The alpha identifier is inserted relative to the Device identities entry.
		return addSimpleTlv("Device identities", aId);
	}

	public boolean addIconIdentifier(IconIdentifier iconId) {
		// The icon is placed relative to Device identities and names the alpha identifier as a
		// neighbour, so it can follow that entry when it exists.
		String n[] = { "Alpha identifier" };
		return addSimpleTlv("Device identities", n, iconId);
	}

	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is refused, returning false, unless an alpha identifier is already
		// present, so addAlphaIdentifier has to be called first.
		if (getAlphaIdentifier() == null) {
			return false;
		}
		// The attribute is inserted relative to Attribute Information, not relative to the alpha
		// identifier.
		return addSimpleTlv("Attribute Information", textAttribute);
	}

	/*
	 * ************************************************************ Methods for
	 * retrieving TLVs from the ProactiveCommand
	 * ***************************************************************
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	public AttributeInformation getAttributeInformation() {
		return (AttributeInformation) find("Attribute Information");
	}

	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}
}
