package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AttributeInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceRecord;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

/**
 * This class represents the Proactive Command <i>Get Service Information</i>.
 */
public class GetServiceInformation extends ProactiveCommand {

	private static final long serialVersionUID = 596612486344055334L;

	public static final String TLV_NAME = "Get Service Information";
	public static final int CMD_TYPE = 0x46;

	private static ProactiveCommandTemplate template;
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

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

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
	}
	
	@Override
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// All eight qualifier bits are shown as a single RFU field.
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 8));
		return new BitContainer("Command qualifier", template);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {	
		// The response item list does not depend on the qualifier.
		return new DataItem[] { new ServiceRecord() };
	}

	/**
	 * Adds an {@link AlphaIdentifier} object to this
	 * Get Service Information command. Nothing is added
	 * if the object already exists, or if the mandatory
	 * Device identities object is not already 
	 * present.
	 * @param alphaId
	 * @return	true if the addition was successful, 
	 * 			false otherwise.
	 */
	public boolean addAlphaIdentifier(AlphaIdentifier alphaId) {
		// Anchored on Device identities.
		return addSimpleTlv("Device identities", alphaId);
	}
	
	/**
	 * Adds an {@link IconIdentifier} object to this
	 * Get Service Information command. Nothing is added
	 * (and false is returned) if the object already 
	 * exists, or if the mandatory Device identities
	 * and optional {@link AlphaIdentifier} objects are 
	 * not already present.
	 * @param icon
	 * @return	true if the addition was successful, 
	 * 			false otherwise.
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		return addSimpleTlv(
				"Device identities",
				new String[] { "Alpha identifier" },
				icon);
	}
	
	/**
	 * Adds a {@link TextAttribute} object after the
	 * {@link AttributeInformation}. Returns false without
	 * adding anything if no {@link AlphaIdentifier} is present.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A Text Attribute is only added when an Alpha identifier is already present.
		if (getAlphaIdentifier() == null) {
			return false;
		}
		// Anchored after Attribute Information rather than Device identities.
		return addSimpleTlv("Attribute Information", textAttribute);
	}
		
	/**
	 * Returns the {@link AlphaIdentifier} object, if
	 * present.
	 * 
	 * @return the {@link AlphaIdentifier}, or <code>null</code> 
	 * 			if not present.
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}
	
	/**
	 * Returns the {@link IconIdentifier} object, if
	 * present.
	 * 
	 * @return the {@link IconIdentifier}, or <code>null</code> 
	 * 			if not present.
	 */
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
