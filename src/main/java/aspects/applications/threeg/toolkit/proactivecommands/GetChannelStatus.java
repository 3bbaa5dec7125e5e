package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatus;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * <code>GetChannelStatus</code> is a ProactiveCommand.
 */

public class GetChannelStatus extends ProactiveCommand{

	static final long serialVersionUID = -3029726953571029452L;

	public static final String TLV_NAME = "Get Channel Status";
	/**
	 * TYPE_OF_COMMAND value (in decimal) for this command type. Value is {@value}.
	 */
	public static final int CMD_TYPE = 0x44;

	private static ProactiveCommandTemplate template;

	protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if (template == null){
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	/**
	 * Constructor to create a Get Channel Status with no qualifier.
	 */
	public GetChannelStatus(){
		super(TLV_NAME);
		initialise();
	}

	/**
	 * Helper method to set the type of command and the destination. This is
	 * ran as the GetChannelStatus command is built.
	 */
	protected void initialiseImpl(){
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Only the destination is set here; the source is left at whatever super.initialiseImpl()
		// sets.
		setDestination(130);
	}

	/**
	 * The qualifier is ignored; every terminal response expects one ChannelStatus item.
	 */
	public DataItem[] createTerminalResponseDIs(int commandQualifier){
		return new DataItem[]{new ChannelStatus()};
	}

}
