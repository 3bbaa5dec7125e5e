package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;

/**
 * Proactive command producing a Terminal Server Mode channel. The channel is defined by the Transport Level TLV.
 * 
 * 
 */
public class OpenTerminalServerModeChannel extends ProactiveCommand {

    private static final long serialVersionUID = -6689513583228941835L;

    /**
     * Name of this TLV
     */
    public static final String TLV_NAME = "Open Terminal Server Mode Channel";

    /**
     * Command type code for this proactive command
     */
    public static final int CMD_TYPE = 0x40;

    /**
     * Static template for this class.
     */
    private static ProactiveCommandTemplate template;

    /**
     * Creates a new command with the name of this TLV set.
     */
    public OpenTerminalServerModeChannel() {
        super(TLV_NAME);

        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);

        // This is a proactive command to the terminal from the ICCS.
        getUICCMEInterfaceTransportLevel().setTransportProtocolType(0x04);
        setSource(129);
        setDestination(130);
    }

    /**
     * See TAG_SimpleTLV#createDefaultTemplate()
     * 
     * @return the template
     */

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Creates the static template.
     * 
     * @return the template created
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // Built once under the class lock. It holds the buffer size and the transport level, which
        // initialiseImpl relies on.
        if (template == null) {
            template = new ProactiveCommandTemplate();

            template.addDataItem(new BufferSize());
            template.addDataItem(new UICCMEInterfaceTransportLevel());
        }
        return template;
    }

    /**
     * Access buffer size associated with channel
     * 
     * @return the buffer size of the channel
     */
    public BufferSize getBufferSize() {
        return (BufferSize) find("Buffer Size");
    }

    /**
     * Access the UICC/ME interface transport level.
     * 
     * @return the UICC/ME interface transport level
     */
    public UICCMEInterfaceTransportLevel getUICCMEInterfaceTransportLevel() {
        return (UICCMEInterfaceTransportLevel) find("UICC/ME interface transport level");
    }
}
