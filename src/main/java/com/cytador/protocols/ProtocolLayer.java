package com.cytador.protocols;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ProtocolLayer
{
  /**
   * Both ports and internalSendMessage feed this one queue, so a single receiver sees every
   * message in arrival order but must tell the sources apart itself.
   */
  private BlockingQueue<ProtocolMessage> allMsgQueue = new LinkedBlockingQueue<ProtocolMessage>();
  private BufferingProtocolPort lowerPort = new BufferingProtocolPort( allMsgQueue );
  private BufferingProtocolPort upperPort = new BufferingProtocolPort( allMsgQueue );

  public ProtocolLayer()
  {
  }
  
  /**
   * Self appointed receiver can call this method to get messages.
   * 
   * @return the next message from either port or from
   *         {@link #internalSendMessage(ProtocolMessage)}, waiting until one is available.
   * @throws InterruptedException
   */
  protected final ProtocolMessage receiveMessage() throws InterruptedException
  {
    return this.allMsgQueue.take();
  }
  
  protected final void upperLayerSend( ProtocolMessage msg )
  {
    // Throws IllegalStateException if the upper port has not been connected.
    this.upperPort.sendMessage( msg );
  }

  public final ProtocolPort getUpperLayerPort()
  {
    return this.upperPort;
  }
  
  protected final void lowerLayerSend( ProtocolMessage msg )
  {
    this.lowerPort.sendMessage( msg );
  }

  public final ProtocolPort getLowerLayerPort()
  {
    return this.lowerPort;
  }

  protected final void internalSendMessage( ProtocolMessage msg )
  {
    // Unbounded queue, so add never blocks or fails for capacity.
    this.allMsgQueue.add( msg );
  }
}
