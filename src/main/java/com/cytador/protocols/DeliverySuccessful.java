/*
 * Acknowledges that an originating message was delivered; it holds only that message, which the
 * constructor requires to be non-null.
 */
package com.cytador.protocols;

import com.cytador.utilities.Preconditions;

public final class DeliverySuccessful extends ProtocolMessage
{
  private final ProtocolMessage originatingMessage;
  
  public DeliverySuccessful( ProtocolMessage originatingMessage )
  {
    Preconditions.checkForNull( "originatingMessage", originatingMessage );
    this.originatingMessage = originatingMessage;
  }

  public ProtocolMessage getOriginatingMessage()
  {
    return this.originatingMessage;
  }

  /**
   * Two acknowledgements are equivalent when both are exactly this class and their originating
   * messages are equivalent by their own isEquivalentTo, not by identity.
   */
  @Override
  public boolean isEquivalentTo( ProtocolMessage obj )
  {
    if ( this == obj ) return true;
    if ( obj == null ) return false;
    if ( getClass() != obj.getClass() ) return false;
    DeliverySuccessful other = (DeliverySuccessful) obj;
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
    // Prints the originating message's own text, so an acknowledgement of STOP prints
    // "DeliverySuccessful [STOP]".
    return "DeliverySuccessful [" + this.originatingMessage.toString() + "]";
  }

}
