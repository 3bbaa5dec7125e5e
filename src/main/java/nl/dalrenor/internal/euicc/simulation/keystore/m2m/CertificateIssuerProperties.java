/*
 * Holds an issuer identifier and the public, private and curve-reference parts of a signature key
 * as byte arrays. Every array is cloned on the way in and again on the way out, so neither the
 * caller's array nor a returned array can change the stored bytes.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import static com.cytador.utilities.Preconditions.checkForNull;

/**
 * Defines the attributes and keys needed for the simulator to act as a Certificate Issuer.
 */
public class CertificateIssuerProperties {
  private final byte[] identifier;
  private final byte[] signatureKeyPublicComponent;
  private final byte[] signatureKeyPrivateComponent;
  private final byte[] signatureKeyCurveReference;

  public CertificateIssuerProperties(byte[] identifier,
                                     byte[] signatureKeyPublicComponent,
                                     byte[] signatureKeyPrivateComponent,
                                     byte[] signatureKeyCurveReference) {
    checkForNull("signatureKeyPublicComponent", signatureKeyPublicComponent);
    checkForNull("signatureKeyPrivateComponent", signatureKeyPrivateComponent);
    checkForNull("signatureKeyCurveReference", signatureKeyCurveReference);

    // The identifier is the only optional argument: null becomes an empty array, so getIdentifier
    // never returns null and callers test its length instead.
    this.identifier = identifier != null
                      ? identifier.clone()
                      : new byte[0];

    this.signatureKeyPublicComponent = signatureKeyPublicComponent.clone();
    this.signatureKeyPrivateComponent = signatureKeyPrivateComponent.clone();
    this.signatureKeyCurveReference = signatureKeyCurveReference.clone();
  }

  public byte[] getIdentifier() {
    return identifier.clone();
  }

  public byte[] getSignatureKeyPublicComponent() {
    return signatureKeyPublicComponent.clone();
  }

  public byte[] getSignatureKeyPrivateComponent() {
    return signatureKeyPrivateComponent.clone();
  }

  public byte[] getSignatureKeyCurveReference() {
    return signatureKeyCurveReference.clone();
  }
}
