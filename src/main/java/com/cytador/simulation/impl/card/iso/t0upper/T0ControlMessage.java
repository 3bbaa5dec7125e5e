package com.cytador.simulation.impl.card.iso.t0upper;

import com.cytador.protocols.ProtocolControlMessage;

/**
 * T0ControlMessage is a {@link com.cytador.protocols.ProtocolControlMessage} for use with
 * the {@link T0UpperProtocol}.
 */
public abstract class T0ControlMessage extends ProtocolControlMessage {

    // no methods
}
