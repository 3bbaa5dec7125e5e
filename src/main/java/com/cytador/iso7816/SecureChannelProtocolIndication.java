/*
 * Names a secure channel protocol and declares a shared Key constant typed to this interface.
 */
package com.cytador.iso7816;

import com.cytador.utilities.Key;

/**
 * Identifies a secure channel protocol.
 */
public interface SecureChannelProtocolIndication {
    static Key<SecureChannelProtocolIndication> KEY = new Key<SecureChannelProtocolIndication>();

    String getName();
}
