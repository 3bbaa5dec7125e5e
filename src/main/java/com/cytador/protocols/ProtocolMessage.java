package com.cytador.protocols;

public abstract class ProtocolMessage
{
  /**
   * Designed to be subclassed. Messages are compared with
   * {@link #isEquivalentTo(ProtocolMessage)} rather than {@code equals()};
   * {@link #hashCode()} is final and keeps the identity hash code.
   */
  protected ProtocolMessage() { }
  
  /**
   * Indicates that this object is functionally equivalent to another object.
   *
   * @param other
   * @return {@code true} if this object is considered functionally equivalent to the given object.
   */
  public abstract boolean isEquivalentTo( ProtocolMessage other);
  
  /**
   * Final so subclasses cannot pair hashCode with an overridden equals; equivalence is expressed
   * only through isEquivalentTo.
   */
  @Override
  public final int hashCode()
  {
    return super.hashCode();
  }
}
