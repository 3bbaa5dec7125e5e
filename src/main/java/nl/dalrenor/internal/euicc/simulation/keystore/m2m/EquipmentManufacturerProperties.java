/*
 * Holds a signature public key and its curve reference as byte arrays, both required. Each is
 * cloned in the constructor and again in its getter, so the stored bytes cannot be changed through
 * any array a caller supplies or receives.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import static com.cytador.utilities.Preconditions.checkForNull;

/**
 * Defines the keys and attributes required for the simulator to emulate a Equipment Manufacturer.
 */
public class EquipmentManufacturerProperties {
  private final byte[] signatureKeyPublicComponent;
  private final byte[] signatureKeyCurveReference;

  public EquipmentManufacturerProperties(byte[] signatureKeyPublicComponent, byte[] signatureKeyCurveReference) {
    checkForNull("signatureKeyPublicComponent", signatureKeyPublicComponent);
    checkForNull("signatureKeyCurveReference", signatureKeyCurveReference);

    this.signatureKeyPublicComponent = signatureKeyPublicComponent.clone();
    this.signatureKeyCurveReference = signatureKeyCurveReference.clone();
  }

  public byte[] getSignatureKeyPublicComponent() {
    return signatureKeyPublicComponent.clone();
  }

  public byte[] getSignatureKeyCurveReference() {
    return signatureKeyCurveReference.clone();
  }
}
