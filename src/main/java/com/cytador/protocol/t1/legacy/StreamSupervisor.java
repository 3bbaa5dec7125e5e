/*
 * Receives events issued by smart streams and returns a result code.
 */
package com.cytador.protocol.t1.legacy;

interface StreamSupervisor {
    public int eventHandler(ProtocolEvent event, int eventParameter);
}
