/*
 * Sink that a port's adjacent party adds outgoing messages into.
 */
package com.cytador.protocols;

public interface ProtocolBuffer
{
  void add( ProtocolMessage message );
}
