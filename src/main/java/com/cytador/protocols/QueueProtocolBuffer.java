package com.cytador.protocols;

import com.cytador.utilities.Preconditions;

import java.util.Queue;

/**
 * Adds all messages added to this protocol buffer to the given queue.
 * 
 */
public class QueueProtocolBuffer implements ProtocolBuffer
{
  /**
   * Where messages added to this buffer are placed.
   */
  private final Queue<ProtocolMessage> messageQueue;

  /**
   * @param messageQueue
   *          non-null queue into which messages added to this buffer will be placed.
   */
  public QueueProtocolBuffer( Queue<ProtocolMessage> messageQueue )
  {
    // The queue may be shared with other writers; this buffer never reads from it.
    Preconditions.checkForNull( "messageQueue", messageQueue );
    this.messageQueue = messageQueue;
  }

  /**
   * Adds the given protocol message into the queue.
   */
  @Override
  public void add( ProtocolMessage message )
  {
    // Uses Queue.add, so a bounded queue that is full throws IllegalStateException instead of
    // blocking the sender.
    this.messageQueue.add( message );
  }
}
