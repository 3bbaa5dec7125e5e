package com.cytador.protocols;

/**
 * Instructs the processor to stop processing messages. Does not include any
 * additional information, other than the fact that all messages in the queue
 * immediately prior to this one should be processed, and all messages in the
 * queue immediately after this must not be processed.
 * <p>
 * This class is a singleton, accessed through {@link #STOP}.
 * <p>
 * This can be used in conjunction with
 * {@link MessageQueueProcessor MessageQueueProcessor}.
 *
 */
public final class StopProtocolMessage extends ProtocolMessage
{
  /**
   * Consumers test for this by identity, so no other instance may exist.
   */
  public static final StopProtocolMessage STOP = new StopProtocolMessage();
  
  private StopProtocolMessage() {}

  @Override
  public boolean isEquivalentTo( ProtocolMessage other )
  {
    // Only STOP itself is equivalent, matching the identity check in the processor loop.
    return other == STOP;
  }

  @Override
  public String toString()
  {
    return "STOP";
  }
}
