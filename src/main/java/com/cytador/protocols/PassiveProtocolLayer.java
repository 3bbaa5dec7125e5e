package com.cytador.protocols;

import com.cytador.utilities.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An abstract {@code PassiveProtocolLayer} that has no thread of its own.
 * Messages arriving from either adjacent layer are processed in the caller's
 * thread, one at a time under a fair lock.
 *
 */
public abstract class PassiveProtocolLayer
{
  private final LowerLayerProtocolPort lowerLayerPort;
  private final UpperLayerProtocolPort upperLayerPort;
  /**
   * Shared by both incoming buffers, so upper and lower messages are never processed at the same
   * time; fairness serves waiting threads in arrival order.
   */
  private final Lock synchronisingLock;
  
  public PassiveProtocolLayer()
  {
    this.lowerLayerPort = new LowerLayerProtocolPort();
    this.upperLayerPort = new UpperLayerProtocolPort( );
    // Reentrant so a processing method may send into a connected port whose handler leads back
    // into this layer on the same thread without deadlocking.
    this.synchronisingLock = new ReentrantLock( true );
  }

  public final ProtocolPort getUpperLayerPort()
  {
    return this.upperLayerPort;
  }

  public final ProtocolPort getLowerLayerPort()
  {
    return this.lowerLayerPort;
  }

  /**
   * Override this method to process all messages received from the upper layer
   * protocol entity.
   * 
   * @param llcProtocolMessage
   */
  protected abstract void processReceivedUpperLayerMessage( ProtocolMessage llcProtocolMessage );
  
  /**
   * Override this method to process all messages received from the lower layer
   * protocol entity.
   * 
   * @param llcProtocolMessage
   */
  protected abstract void processReceivedLowerLayerMessage( ProtocolMessage llcProtocolMessage );
  
  /**
   * Call this method in this object to pass messages up to the upper layer
   * protocol entity.
   * 
   * @param hcpProtocolMessage
   */
  protected final void upperLayerSend( ProtocolMessage hcpProtocolMessage )
  {
    this.upperLayerPort.sendUp( hcpProtocolMessage );
  }
  
  /**
   * Call this method in this object to pass messages down to the lower layer
   * protocol entity.
   * 
   * @param llcProtocolMessage
   */
  protected final void lowerLayerSend( ProtocolMessage llcProtocolMessage )
  {
    this.lowerLayerPort.sendDown( llcProtocolMessage );
  }
  
  private class LowerLayerProtocolPort implements ProtocolPort
  {
    private final ProtocolBuffer incomingProtocolBuffer;
    private ProtocolBuffer outgoingProtocolBuffer;
    
    public LowerLayerProtocolPort()
    {
      this.incomingProtocolBuffer = new IncomingProtocolBuffer();
      // Until connected, messages sent down are silently dropped rather than failing.
      this.outgoingProtocolBuffer = new DummyProtocolBuffer();
    }
    
    @Override
    public ProtocolBuffer getIncomingProtocolBuffer()
    {
      return this.incomingProtocolBuffer;
    }

    @Override
    public void setOutgoingProtocolBuffer( ProtocolBuffer protocolBuffer )
    {
      // Null is rejected here, unlike BufferingProtocolPort, because sendDown calls the buffer
      // without checking.
      Preconditions.checkForNull( "protocolBuffer", protocolBuffer );
      this.outgoingProtocolBuffer = protocolBuffer;
    }
    
    public void sendDown( ProtocolMessage llcProtocolMessage )
    {
      // Runs in the caller's thread, and while the caller still holds the lock if called from a
      // processing method.
      this.outgoingProtocolBuffer.add( llcProtocolMessage );
    }
    
    private class IncomingProtocolBuffer implements ProtocolBuffer
    {
      @Override
      public void add( ProtocolMessage llcProtocolMessage )
      {
        synchronisingLock.lock();
        try
        {
          // Processing happens in the sending layer's thread; a slow handler blocks that sender
          // and any other thread waiting on the lock.
          processReceivedLowerLayerMessage( llcProtocolMessage );
        }
        finally
        {
          synchronisingLock.unlock();
        }
      }
    }
  }

  private class UpperLayerProtocolPort implements ProtocolPort
  {
    private final ProtocolBuffer upperLayerIncomingProtocolBuffer;
    private ProtocolBuffer upperOutgoingProtocolBuffer;

    public UpperLayerProtocolPort()
    {
      this.upperLayerIncomingProtocolBuffer = new UpperLayerIncomingProtocolBuffer();
      // Same default as the lower port: upward messages are dropped until connected.
      this.upperOutgoingProtocolBuffer = new DummyProtocolBuffer();
    }
    
    @Override
    public ProtocolBuffer getIncomingProtocolBuffer()
    {
      return this.upperLayerIncomingProtocolBuffer;
    }

    @Override
    public void setOutgoingProtocolBuffer( ProtocolBuffer protocolBuffer )
    {
      Preconditions.checkForNull( "protocolBuffer", protocolBuffer );
      this.upperOutgoingProtocolBuffer = protocolBuffer;
    }

    public void sendUp( ProtocolMessage hcpProtocolMessage )
    {
      // No lock is taken for sending; only incoming processing is serialised.
      this.upperOutgoingProtocolBuffer.add( hcpProtocolMessage );
    }
    
    private class UpperLayerIncomingProtocolBuffer implements ProtocolBuffer
    {
      @Override
      public void add( ProtocolMessage hcpProtocolMessage )
      {
        synchronisingLock.lock();
        try
        {
          processReceivedUpperLayerMessage( hcpProtocolMessage );
        }
        finally
        {
          synchronisingLock.unlock();
        }
      }
    }
  }
}
