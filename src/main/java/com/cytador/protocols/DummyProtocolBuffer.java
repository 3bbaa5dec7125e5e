package com.cytador.protocols;

/**
 * Placeholder for a real implementation of {@link ProtocolBuffer}. This
 * implementation ignores all messages added through {@link #add(ProtocolMessage)}.
 * 
 */
public final class DummyProtocolBuffer implements ProtocolBuffer
{
  /**
   * Messages are discarded without any check, so a null message is accepted.
   */
  @Override
  public void add( ProtocolMessage message )
  {
    // do nothing
  }
}
