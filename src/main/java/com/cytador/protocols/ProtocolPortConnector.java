package com.cytador.protocols;

/**
 * An interface that enables protocol port pairs to be connected without
 * knowledge of either protocol, by simply using the common interface of
 * ProtocolPort.
 *
 */
public interface ProtocolPortConnector
{
  /**
   * Connects the given pair of ProtocolPorts.
   * 
   * @param upperPort
   * @param lowerPort
   */
  public void connect( ProtocolPort upperPort, ProtocolPort lowerPort );
}
