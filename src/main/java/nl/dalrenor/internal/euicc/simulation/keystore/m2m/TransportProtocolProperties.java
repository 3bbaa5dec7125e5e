/*
 * Pairs the primary transport protocol with the one used for profile download; the constructor
 * rejects null for either.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import com.cytador.utilities.Preconditions;

import nl.dalrenor.internal.euicc.EUICCTransportProtocol;

public class TransportProtocolProperties
{
  private EUICCTransportProtocol primary;
  private EUICCTransportProtocol profileDownload;

  public TransportProtocolProperties(EUICCTransportProtocol primary, EUICCTransportProtocol profileDownload)
  {
    Preconditions.checkForNull("primary", primary);
    Preconditions.checkForNull("profileDownload", profileDownload);
    this.primary = primary;
    this.profileDownload = profileDownload;
  }

  public EUICCTransportProtocol getPrimary() {
    return this.primary;
  }

  public EUICCTransportProtocol getProfileDownload() {
    return this.profileDownload;
  }
}
