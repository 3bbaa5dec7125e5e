package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.impl.terminal.iso.t0.T0TALPlugin;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the T=0 TAL plugins used to configure the protocol stack. Note that plugins themselves may
 * be mutable, as they are intended to assist with the configuration of e.g. mutable ISOCommand implementations.
 */
public class ProtocolConfiguration {
    private final List<T0TALPlugin> talPlugins = new ArrayList<>();
    
    public ProtocolConfiguration(T0TALPlugin... plugins) {
        // A null varargs array is rejected; calling with no arguments yields an empty plugin list.
        Preconditions.checkForNull("talPlugins", plugins);
        talPlugins.addAll(Arrays.asList(plugins));
    }
    
    public List<T0TALPlugin> getT0TALPlugins() {
        // The live list is returned, so callers that change it change this configuration.
        return this.talPlugins;
    }

    
}
