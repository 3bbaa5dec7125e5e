package com.cytador.simulation.impl.card.iso;

/**
 * ProtocolUnitTag represents a tag (an {@link Enum}) to some unit of the protocol.
 */
public interface ProtocolUnitTag {
    // no methods
}
