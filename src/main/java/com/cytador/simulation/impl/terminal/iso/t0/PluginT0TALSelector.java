package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows a {@link T0TAL} to be provided by one of the plug-in {@link T0TALPlugin}s.
 * 
 */
public class PluginT0TALSelector implements T0TALSelector {

    /**
     * Order matters: the first plug-in whose requestT0TAL returns non-null wins in getT0TAL.
     */
    private final List<T0TALPlugin> plugins = new ArrayList<T0TALPlugin>();
    private T0TTL ttl;
    private StandardT0TAL defaultTAL = null;

    public PluginT0TALSelector(List<T0TALPlugin> plugins) {
        Preconditions.checkForNull("plugins", plugins);
        this.plugins.addAll(plugins);
    }

    @Override
    public void setT0TTL(T0TTL ttl) {
        Preconditions.checkForNull("ttl", ttl);
        this.ttl = ttl;
        
        // Every plug-in gets the same TTL as the default TAL, so all commands share one transport.
        for (T0TALPlugin plugin : plugins)
        {
            plugin.setT0TTL(this.ttl);
        }

        // Create standard TAL as the default catch-all
        defaultTAL = new StandardT0TAL(this.ttl);
    }

    @Override
    public T0TAL getT0TAL(ISOCommand command) {
        // Checked on ttl rather than defaultTAL; both are set together in setT0TTL, so defaultTAL
        // is non-null past this point.
        Preconditions.checkState(this.ttl != null, "setT0TTL must be called before getT0TAL may be invoked");

        for (T0TALPlugin plugin : plugins)
        {
            T0TAL tal = plugin.requestT0TAL(command);
            if (tal != null)
            {
                return tal;
            }
        }

        // Catch-all StandardT0TAL for every command no plug-in takes; setAutoGetResponse and
        // setAutoResend reach it as well as the plug-ins.
        return defaultTAL;
    }

    @Override
    public void setAutoGetResponse(boolean on) {
        for (T0TALPlugin plugin : plugins)
        {
            plugin.setAutoGetResponse(on);
        }
        defaultTAL.setAutomaticGetResponse(on);
    }
    
    /**
     * Reports the first plug-in's setting; with no plug-ins it returns true, matching the default
     * TAL's initial setting.
     */
    @Override
    public boolean isAutoGetResponse() {
        if (!plugins.isEmpty())
        {
            return plugins.get(0).isAutoGetResponse(); // assumes the same value is present on all plugins -- no way to tell otherwise
        }
        else
        {
            // No plug-ins, so we don't know
            return true;
        }
    }
    
    @Override
    public void setAutoResend(boolean on) {
        for (T0TALPlugin plugin : plugins)
        {
            plugin.setAutoResend(on);
        }
        defaultTAL.setAutomaticResend(on);
    }
}
