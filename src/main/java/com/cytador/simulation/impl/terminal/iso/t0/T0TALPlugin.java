package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.iso7816.ISOCommand;

/**
 * Specifies that an implementer is able to plug-into {@link PluginT0TALSelector} and able to provide
 * T0-specific TAL behavior for particular commands and responses.
 * 
 * @see PluginT0TALSelector
 */
public interface T0TALPlugin {

    /**
     * Inform a <code>T0TALPlugin</code> of its <code>T0TTL</code>, allowing the plugin to send commands as required.
     * 
     * @param ttl TTL to send commands to as required of the TAL plugin.
     */
    void setT0TTL(T0TTL ttl);

    /**
     * Request an optional {@link T0TAL} to select for the specified command.
     * 
     * @param command Requst TAL for this specified command
     * @return TAL plugin should return <code>null</code> if it does not wish to handle this command
     */
    T0TAL requestT0TAL(ISOCommand command);

    /**
     * Settings applied to every plug-in by PluginT0TALSelector, which reads the getter from the
     * first plug-in only.
     */
    void setAutoGetResponse(boolean on);
    boolean isAutoGetResponse();
    void setAutoResend(boolean on);
}
