package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ATCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ATResponse;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

/**
 *This class holds the RUN_AT_COMMAND proactive command to be send from the UICC to ME
 *
 */
public class RunATCommand extends ProactiveCommand {

	private static final long serialVersionUID = 6418010331318309984L;

	public static final String TLV_NAME = "Run AT Command";

	public static final int CMD_TYPE = 0x34; 

	
	/**
	 * Prototype definition for a RUN AT COMMAND proactive command.
	 */
	private static ProactiveCommandTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The prototype includes an ATCommand, so every instance starts with one. setATCommand and
	 * getAtCommand rely on it being there.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if(template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem( new ATCommand() );		
		}
		return template;
	}

	/**
	 * Creates a new instance of a RUN AT COMMAND proactive command.
	 */
	public RunATCommand() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		// Base initialisation first, so the command details exist before the type and destination
		// are set.
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		// The destination device identity is fixed at 130.
		setDestination(130);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The terminal response always carries an ATResponse, whatever the qualifier.
		return new DataItem[] { new ATResponse() };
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
	 * Sets the given AT command string in this proactive command.
	 * 
	 * @param command	This is the AT command string to set in this proactive command.
	 * @return			True if the given AT command was set successfully in this proactive
	 * 					command, otherwise false.
	 */
	public boolean setATCommand(String command) { 
		// Returns false when no AT Command TLV is present; otherwise the result comes from
		// setATString.
		ATCommand atCommand = getAtCommand();
		if( atCommand != null )
			return atCommand.setATString(command);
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
		// The icon identifier is placed after the AT Command TLV.
		return addSimpleTlv("AT Command", icon);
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
	 * Returns the AT command set in this proactive command, if it is present.
	 * 
	 * @return	ATCommand	This is the AT command set in this proactive command, 
	 * 						if it is present. Otherwise null.
	 */
	public ATCommand getAtCommand() {
		return (ATCommand) find("AT Command");
	}
	
	/**
	 * Adds the given TEXT attribute to this proactive command.
	 * 
	 * @param textAttribute	This is the TEXT attribute to add in this proactive command.
	 * @return				True if the the TEXT attribute was added successfully,
	 * 						otherwise false. 
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// The text attribute goes after Alpha identifier and AT Command, and before any Icon
		// Identifier.
		return addSimpleTlv( new String[] {"Alpha identifier","AT Command"}, 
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
// end class RunATCommand
