package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * <code>EncapsulatedSessionControl</code> is a ProactiveCommand.
 *
 * <p>The command is initialised with a type of command byte.
 */

public class EncapsulatedSessionControl extends ProactiveCommand{

	public static final String TLV_NAME = "Encapsulated Session Control";
	/**
	 * TYPE_OF_COMMAND value (in decimal) for this command type. Value is {@value}.
	 */
	public static final int CMD_TYPE=0x73;

	/**
	 * Built lazily and shared; it holds no extra data items, only those of
	 * ProactiveCommandTemplate.
	 */
	private static ProactiveCommandTemplate template;

	public static final int END_ENCAPSULATED_COMMAND_SESSION_COMMAND_QUALIFIER=0;

	/**
	 * Shared by every instance; 0 is the only value that has a name, and any other value shows as
	 * "Unknown Command Qualifier".
	 */
	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierCoding(); 

	/**
	 * Create an empty command.
	 */
	public EncapsulatedSessionControl(){
		super(TLV_NAME);
		initialise();
	}

	protected DataTemplate createDefaultTemplate()  {
		return getStaticTemplate();
	}

	/**
	 * Create a template for use in finding TLVs in this command.
	 * @return a template that contains the DataItems common to all 
	 * EncapsulatedSessionControls
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate(); 			
		}

		return template;
	}

	public DataItem createCommandQualifier(){
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	protected void initialiseImpl(){
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(130);
	}

	/**
	 * Maps qualifier 0 to "End encapsulated command session".
	 */
	private static class CommandQualifierCoding extends ByteEnumCoding{
		public CommandQualifierCoding(){
			setUnknownText("Unknown Command Qualifier");

			addEnumItem(END_ENCAPSULATED_COMMAND_SESSION_COMMAND_QUALIFIER,
			"End encapsulated command session");

		}
	}
}
