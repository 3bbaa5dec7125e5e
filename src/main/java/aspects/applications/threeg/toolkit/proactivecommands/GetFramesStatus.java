package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;

/**
 * <code>GetFramesStatus</code> is a ProactiveCommand.
 *
 * <p>The command is initialised with a type of command byte.
 */

public class GetFramesStatus extends ProactiveCommand{

    public static final String TLV_NAME = "Get Frames Status";
    /**
     * TYPE_OF_COMMAND value (in decimal) for this command type. Value is {@value}.
     */
    public static final int CMD_TYPE = 0x51;

    /**
     * Shared by all instances and holds only the items of ProactiveCommandTemplate.
     */
    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate(){
        return getStaticTemplate();
    }

    /**
     * Synchronized so the first concurrent callers get the same template.
     */
    private static synchronized DataTemplate getStaticTemplate(){
        if (template == null){
            template = new ProactiveCommandTemplate();
        }
        return template;
    }

    public GetFramesStatus(){
        super(TLV_NAME);
        initialise();
    }

    protected void initialiseImpl(){
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource(129);
        setDestination(130);
    }

    // no commandqualifier to generate
}
