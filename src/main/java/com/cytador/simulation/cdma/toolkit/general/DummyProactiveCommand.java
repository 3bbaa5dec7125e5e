package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * The Proactive Command is a BER-TLV Data Object containing set command
 * information.
 */
public final class DummyProactiveCommand extends ProactiveCommand {

    private static final long serialVersionUID = -8934182957820509565L;

    /**
     * Constructs an empty, uninitialised instance of a DummyProactiveCommand.
     */
    public DummyProactiveCommand() {
        super("<Proactive Command>");
    }

    /**
     * Constructs a Proactive Command object that uses the given map.
     * 
     * @param map the TLVMap to use when parsing or serialising the data object
     */
    public DummyProactiveCommand(TLVMap map) {
        // Runs the no-arg constructor first so the name and command tag are set before the map is
        // applied.
        this();
        setMap(map);
    }

    // --------------------- aspects.structure.Item methods ----------------------------------------------------------

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is built once on first use and shared by every instance; synchronized keeps two
     * threads from each building one.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null)
            template = new ProactiveCommandTemplate();
        return template;
    }

    private static DataTemplate template;

}
