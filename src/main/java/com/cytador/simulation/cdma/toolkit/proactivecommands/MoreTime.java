package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;

/**
 * Proactive command that asks the terminal to allow more time for a previous proactive command to be completed.
 * 
 */

public class MoreTime extends ProactiveCommand {
    private static final long serialVersionUID = -2361109086167614720L;

    /**
     * Name of this TLV
     */
    public static final String TLV_NAME = "MoreTime";

    /**
     * The command type coding for this proactive command
     */
    public static final int CMD_TYPE = 2;

    /**
     * Static template for this class.
     */
    private static ProactiveCommandTemplate template;

    /**
     * See TKT_SimpleTLV#createDefaultTemplate()
     * 
     * @return the template
     */

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Creates a static template for this class
     * 
     * @return the template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // Built once and shared; synchronized so it is only ever built once. It holds no mandatory
        // items beyond those of ProactiveCommandTemplate.
        if (template == null) {
            template = new ProactiveCommandTemplate();
        }
        return template;
    }

    /**
     * Creates a MoreTime proactive command. Just sets the name of the item.
     */

    public MoreTime() {
        super(TLV_NAME);

        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        // Sets the command type to 2, the MoreTime command type. Source 129 and destination 130 as
        // in the other commands here.
        setTypeOfCommand(CMD_TYPE);
        setSource(129);
        setDestination(130);
    }
}
