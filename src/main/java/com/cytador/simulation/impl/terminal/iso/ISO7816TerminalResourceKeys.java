package com.cytador.simulation.impl.terminal.iso;

import com.cytador.devices.CardReader;
import com.cytador.protocol.t1.legacy.T1_Terminal;
import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.impl.ResourceKeyImpl;
import com.cytador.simulation.impl.terminal.iso.t0.T0TerminalProvider;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.Key;

/**
 * Definition of the resource keys used internally by the iso7816 simulation.
 *
 */
public final class ISO7816TerminalResourceKeys {

    /**
     * Key for the ISO7816 application layer.
     * @see ISO7816ApplicationTerminalLayer
     */
    public static final ResourceKey<ISO7816ApplicationTerminalLayer> ISO7816_APPLICATION_LAYER = new ResourceKeyImpl<>(new Key<>(ISO7816ApplicationTerminalLayer.class.getSimpleName()));
    
    /**
     * Key for the terminal control.
     */
    public static final ResourceKey<TnTerminalControl> TN_TERMINAL_CONTROL = new ResourceKeyImpl<>(new Key<>("TerminalControl"));

    /**
     * Key for the T=1 protocol terminal.
     */
    public static final ResourceKey<T1_Terminal> T1_TERMINAL = new ResourceKeyImpl<>(new Key<>("T1_Terminal"));

    /**
     * Key for the ISO byte level protocol stack.
     */
    public static final ResourceKey<ISOByteLevelTerminalLayer> ISO7816_BYTE_LAYER = new ResourceKeyImpl<>(new Key<>("ISOByteLevelTerminalLayer"));

    /**
     * Key for the card reader.
     */
    public static final ResourceKey<CardReader> CARD_READER = new ResourceKeyImpl<>(new Key<>("CardReader"));

    /**
     * Key for the T=0 protocol terminal data provider.
     */
    public static final ResourceKey<T0TerminalProvider> T0_TERMINAL_PROVIDER = new ResourceKeyImpl<>(new Key<>("T0TerminalProvider"));

    private ISO7816TerminalResourceKeys() {
    }
}
