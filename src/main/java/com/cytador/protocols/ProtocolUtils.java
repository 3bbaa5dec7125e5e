package com.cytador.protocols;

/**
 * Collection of static methods that are useful with the
 * interfaces/abstract classes/enums defined in this package.
 */
public final class ProtocolUtils
{
  /**
   * Instances of this class may not be created.
   */
  private ProtocolUtils() { }

  /**
   * Connects two {@link ProtocolPort}s for bi-directional communication
   * between the two ports.
   *
   * @param portA
   * @param portB ProtocolPort that &quot;A&quot; writes its messages into. Neither of these ports may be null.
   */
  public static void connectProtocolPorts( ProtocolPort portA, ProtocolPort portB )
  {
    // Each port writes into the other's incoming buffer; both must be non-null or this throws
    // before any connection is made.
    portA.setOutgoingProtocolBuffer( portB.getIncomingProtocolBuffer() );
    // If this second call throws, portA is left connected one way only.
    portB.setOutgoingProtocolBuffer( portA.getIncomingProtocolBuffer() );
  }

}
