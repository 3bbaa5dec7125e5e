/*
 * Holds an SCP81 pre-shared key with its one-byte key version number and key identifier. The
 * constructor keeps its own copy of the key, and the getter returns a fresh copy each time.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.ota;

import com.cytador.utilities.Preconditions;

public class SCP81Keys
{
  private final int keyVersionNumber;
  private final int keyIdentifier;
  private final byte[] psk;

  public SCP81Keys(int keyVersionNumber, int keyIdentifier, byte[] psk)
  {
    Preconditions.checkForNull("keyVersionNumber", Integer.valueOf(keyVersionNumber));
    Preconditions.checkRange("keyVersionNumber must be single byte value", keyVersionNumber, 0, 255);
    Preconditions.checkForNull("keyIdentifier", Integer.valueOf(keyIdentifier));
    Preconditions.checkRange("keyIdentifier must be single byte value", keyIdentifier, 0, 255);
    // The PSK is only checked for null. Any length, including zero, is accepted.
    Preconditions.checkForNull("psk", psk);

    this.keyVersionNumber = keyVersionNumber;
    this.keyIdentifier = keyIdentifier;
    this.psk = psk.clone();
  }

  public int getKeyVersionNumber() {
    return this.keyVersionNumber;
  }

  public int getKeyIdentifier() {
    return this.keyIdentifier;
  }

  public byte[] getPSK() {
    return this.psk.clone();
  }
}
