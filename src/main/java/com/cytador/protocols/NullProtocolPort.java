package com.cytador.protocols;

/**
 * A {@link ProtocolPort} that is connected to nothing. Messages added to its
 * incoming protocol buffer are ignored, and setting its outgoing protocol
 * buffer has no effect.
 *
 */
public final class NullProtocolPort implements ProtocolPort
{
  /**
   * Only instance; it holds no state, so sharing it is harmless.
   */
  public static final ProtocolPort INSTANCE = new NullProtocolPort();

  /**
   * Prevents additional instances of this class from being instantiated.
   */
  private NullProtocolPort()
  {
  }

  /**
   * Returns a {@link ProtocolBuffer} that will ignore all messages added.
   *
   * @return ProtocolBuffer that does nothing.
   */
  @Override
  public ProtocolBuffer getIncomingProtocolBuffer()
  {
    // A new throwaway buffer is returned on each call, so callers must not rely on identity.
    return new ProtocolBuffer()
    {
      @Override
      public void add( ProtocolMessage message )
      {
        // do nothing
      }

    };
  }

  /**
   * Has no effect on this port's behavior or state.
   */
  @Override
  public void setOutgoingProtocolBuffer( ProtocolBuffer protocolBuffer )
  {
    // do nothing
  }
}
