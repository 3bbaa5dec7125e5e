package com.cytador.protocols;

/**
 * Provides a generic way to send and receive messages to or from an adjacent layer.
 * <p>
 * Two ports are connected by giving each the other's incoming protocol buffer as
 * its outgoing protocol buffer (see
 * {@link ProtocolUtils#connectProtocolPorts(ProtocolPort, ProtocolPort)}).
 * Because the incoming buffer exists before any connection is made, protocol
 * objects can be created without a circular initialization dependency.
 *
 */
public interface ProtocolPort
{
  /**
   * This method must return a non-null value. If necessary a dummy protocol buffer
   * may be returned which does not record or use messages in any way.
   * 
   * @return
   *    ProtocolBuffer into which the adjacent ProtocolPort adds the messages it sends to this port.
   */
  ProtocolBuffer getIncomingProtocolBuffer();
  
  /**
   * Stores the outgoing protocol buffer, into which messages sent out of this
   * port are added.
   * 
   * @param protocolBuffer
   *          buffer to which outgoing messages will be sent.
   */
  void setOutgoingProtocolBuffer( ProtocolBuffer protocolBuffer );
}
