/*
 * Abstract base for control messages; adds no state or behaviour.
 */
package com.cytador.protocols;

public abstract class ProtocolControlMessage extends ProtocolMessage
{
  protected ProtocolControlMessage()
  {
  }
}
