package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DTMFString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

/**
 *This class holds the SEND_DTMF proactive command to be send from the UICC to ME
 *
 */
public class SendDTMF extends ProactiveCommand {

	private static final long serialVersionUID = 3633165216794907545L;

	public static final String TLV_NAME = "Send DTMF";

	public static final int CMD_TYPE = 0x14;

	/**
	 * Prototype definition for a SEND DTMF proactive command.
	 */
	private static ProactiveCommandTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The prototype includes a DTMFString, so every instance starts with one, which setDTMFString
	 * and getDtmfString depend on.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if(template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem( new DTMFString() );		
		}
		return template;
	}

	/**
	 * Creates a new instance of a SEND DTMF proactive command.
	 */
	public SendDTMF() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		// Base initialisation first, so the command details exist before the type and identities
		// are set.
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);	
		// Source 129 and destination 131 are fixed for this command.
		setSource(129);
		setDestination(131);
	}

	/**
	 * Adds text to be displayed when processing this proactive command.
	 * 
	 * @param title	This is some text to be displayed when processing this proactive command.
	 * @return		True if the the given text was added successfully, otherwise false.
	 */
	public boolean addAlphaID(String title) {
		return addSimpleTlv("Device identities", (new AlphaIdentifier(title)) );
	}

	/**
	 * Sets the given DTMF string in this proactive command.
	 * 
	 * @param dtmf	This is the DTMF string to set in this proactive command.
	 * @return		True if the given DTMF string was set successfully in this proactive
	 * 				command, otherwise false.
	 */
	public boolean setDTMFString(String dtmf) { 
		DTMFString dtmfString = getDtmfString();
		// Returns false when no DTMF String TLV is present; otherwise the result comes from
		// setDTMFString.
		if( dtmfString != null )
			return dtmfString.setDTMFString(dtmf);
		return false;
	}

	/**
	 * Adds the given ICON identifier to this proactive command.
	 * 
	 * @param icon	This is the ICON identifier to add in this proactive command.
	 * @return		True if the the ICON identifier was added successfully, otherwise 
	 * 				false. 
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon identifier is placed after the DTMF String.
		return addSimpleTlv("DTMF String", icon);
	}

	/**
	 * Returns the ICON identifier set in this proactive command, if it is present.
	 * 
	 * @return	IconIdentifier	This is the ICON identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	/**
	 * Returns the ALPHA identifier set in this proactive command, if it is present.
	 * 
	 * @return	AlphaIdentifier	This is the ALPHA identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	/**
	 * Returns the DTMF string set in this proactive command, if it is present.
	 * 
	 * @return	DTMFString	This is the DTMF string set in this proactive command, 
	 * 						if it is present. Otherwise null.
	 */
	public DTMFString getDtmfString() {
		return (DTMFString) find("DTMF String");
	}

	/**
	 * Adds the given TEXT attribute to this proactive command.
	 * 
	 * @param textAttribute	This is the TEXT attribute to add in this proactive command.
	 * @return				True if the the TEXT attribute was added successfully,
	 * 						otherwise false. 
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// The text attribute goes after Alpha identifier and DTMF String, and before any Icon
		// Identifier.
		return addSimpleTlv( new String[] {"Alpha identifier","DTMF String"}, 
				new String[] { "Icon Identifier" }, textAttribute);
	}

	/**
	 * Returns the TEXT attribute set in this proactive command, if it is present.
	 * 
	 * @return	TextAttribute	This is the TEXT attribute set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}

}
// end class SendDTMF
