/*
 * Reports that an originating message could not be delivered, optionally with the throwable that
 * caused it. Both constructors require a non-null originating message, and only the two-argument
 * form stores a cause.
 */
package com.cytador.protocols;

import com.cytador.utilities.Preconditions;

public final class DeliveryFailure extends ProtocolMessage
{
  private final ProtocolMessage originatingMessage;
  private final Throwable relatedThrowable;
  
  public DeliveryFailure( ProtocolMessage originatingMessage, Throwable relatedException )
  {
    Preconditions.checkForNull( "originatingMessage", originatingMessage );
    Preconditions.checkForNull( "relatedException", relatedException );
    this.originatingMessage = originatingMessage;
    this.relatedThrowable = relatedException;
  }

  public DeliveryFailure( ProtocolMessage originatingMessage )
  {
    Preconditions.checkForNull( "originatingMessage", originatingMessage );
    this.originatingMessage = originatingMessage;
    this.relatedThrowable = null;
  }

  public ProtocolMessage getOriginatingMessage()
  {
    return this.originatingMessage;
  }

  public Throwable getRelatedThrowable()
  {
    return this.relatedThrowable;
  }

  /**
   * Two failures are equivalent when both are exactly this class and their originating messages
   * are equivalent by their own isEquivalentTo. The cause is ignored, so failures of one message
   * with different throwables are equivalent.
   */
  @Override
  public boolean isEquivalentTo( ProtocolMessage obj )
  {
    if ( this == obj ) return true;
    if ( obj == null ) return false;
    if ( getClass() != obj.getClass() ) return false;
    DeliveryFailure other = (DeliveryFailure) obj;
    if ( originatingMessage == null )
    {
      if ( other.originatingMessage != null ) return false;
    }
    else if ( !originatingMessage.isEquivalentTo( other.originatingMessage ) ) return false;
    return true;
  }

  @Override
  public String toString()
  {
    // The cause adds only its class name, so a failure of STOP with an IOException prints
    // "DeliveryFailure [STOP, java.io.IOException]".
    return "DeliveryFailure [" + this.originatingMessage.toString() + 
            (this.relatedThrowable == null ? "" : ", " + relatedThrowable.getClass().getName()) + "]";
  }
}
