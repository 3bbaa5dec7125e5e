package com.cytador.protocols;

import com.cytador.utilities.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ProtocolPort that stores each message read into a {@link BlockingQueue},
 * making the messages available via {@link #receiveMessage()}. Messages may be
 * sent using {@link #sendMessage(ProtocolMessage)}, but only once the outgoing
 * buffer has been {@link #setOutgoingProtocolBuffer(ProtocolBuffer) set}.
 * 
 */
public final class BufferingProtocolPort implements ProtocolPort
{
  /**
   * Empty until setOutgoingProtocolBuffer is called; sendMessage reads it once per call, so a
   * buffer set from another thread is seen without extra locking.
   */
  private final AtomicReference<ProtocolBuffer> outgoingProtocolBuffer;// set later
  private final ProtocolBuffer incomingProtocolBuffer;// use queue
  private final BlockingQueue<ProtocolMessage> msgQueue;

  /**
   * Equivalent to calling
   * {@code this(new {@link java.util.concurrent.LinkedBlockingQueue LinkedBlockingQueue}<ProtocolMessage>())}
   */
  public BufferingProtocolPort()
  {
    this( new LinkedBlockingQueue<ProtocolMessage>() );
  }

  /**
   * Supports using a custom pre-configured queue.
   * 
   * @param msgQueue
   *          non-null
   */
  public BufferingProtocolPort( BlockingQueue<ProtocolMessage> msgQueue )
  {
    this.outgoingProtocolBuffer = new AtomicReference<ProtocolBuffer>();
    Preconditions.checkForNull( "msgQueue", msgQueue );
    this.msgQueue = msgQueue;
    // The incoming buffer writes into the same queue that receiveMessage takes from, so messages
    // from the adjacent port become available in arrival order.
    this.incomingProtocolBuffer = new QueueProtocolBuffer( msgQueue );
  }

  @Override
  public final ProtocolBuffer getIncomingProtocolBuffer()
  {
    return this.incomingProtocolBuffer;
  }
  
  /**
   * Self appointed receiver can call this method to get messages.
   * 
   * @return the next received message, waiting until one is available.
   * @throws InterruptedException
   */
  public final ProtocolMessage receiveMessage() throws InterruptedException
  {
    // Blocks with no timeout; a thread waiting here returns only when a message arrives or it is
    // interrupted.
    return this.msgQueue.take();
  }
  
  @Override
  public final void setOutgoingProtocolBuffer( ProtocolBuffer protocolBuffer )
  {
    // A null argument is accepted and makes later sendMessage calls fail the state check.
    this.outgoingProtocolBuffer.set( protocolBuffer );
  }
  
  /**
   * Self appointed sender can call this method to send messages to the other
   * party.
   * 
   * @param message
   * @throws IllegalStateException if {@link ProtocolBuffer} has not been set.
   */
  public final void sendMessage( ProtocolMessage message )
  {
    ProtocolBuffer protocolBuffer = this.outgoingProtocolBuffer.get();
    // Fails with IllegalStateException if the port was never connected, rather than dropping the
    // message.
    Preconditions.checkState( protocolBuffer  != null, "outgoingProtocolBuffer has not been set." );
    ///CLOVER:OFF ... acceptable failure
    assert protocolBuffer != null;
    ///CLOVER:ON
    protocolBuffer.add( message );
  }
}
