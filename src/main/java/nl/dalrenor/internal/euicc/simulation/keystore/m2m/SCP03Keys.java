/*
 * Holds one fixed set of SCP03 keys: a one-byte key version number and ENC, MAC and DEK keys. The
 * full constructor checks each value before it keeps its own copy. Each key getter returns a fresh
 * copy, so no caller can change the keys held here. The no-argument constructor builds a
 * placeholder set with key version 48 and uses the same placeholder array for all three keys.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SCP03Keys
{
  /**
   * Accepted key sizes in bytes. The list order only sets how they are listed in the error
   * message.
   */
  private static final List<Integer> STANDARD_KEY_LENGTHS = Collections.unmodifiableList(Arrays.asList(new Integer[] {32, 24, 16}));
  private static final byte[] DUMMY_KEY = Bytes.data(32, 0);
  private final int keyVersionNumber;
  private final byte[] enc;
  private final byte[] mac;
  private final byte[] dek;

  public SCP03Keys()
  {
    this.keyVersionNumber = 48;
    this.enc = DUMMY_KEY;
    this.mac = DUMMY_KEY;
    this.dek = DUMMY_KEY;
  }

  public SCP03Keys(int keyVersionNumber, byte[] enc, byte[] mac, byte[] dek) {
    Preconditions.checkForNull("keyVersionNumber", Integer.valueOf(keyVersionNumber));
    Preconditions.checkRange("keyVersionNumber must be single byte value", keyVersionNumber, 0, 255);
    Preconditions.checkForNull("ENC", enc);
    ensureStandardKeyLength("ENC", enc);
    Preconditions.checkForNull("MAC", mac);
    ensureStandardKeyLength("MAC", mac);
    Preconditions.checkForNull("DEK", dek);
    ensureStandardKeyLength("DEK", dek);

    this.keyVersionNumber = keyVersionNumber;
    // Cloning means a caller that later changes its array cannot change the stored key.
    this.enc = enc.clone();
    this.mac = mac.clone();
    this.dek = dek.clone();
  }

  public int getKeyVersionNumber() {
    return this.keyVersionNumber;
  }

  public byte[] getENC() {
    return this.enc.clone();
  }

  public byte[] getMAC() {
    return this.mac.clone();
  }

  public byte[] getDEK() {
    return this.dek.clone();
  }

  private static void ensureStandardKeyLength(String name, byte[] data) {
    // For a 20-byte ENC the message reads "ENC must be a standard key length. Expected one of:
    // (32, 24, 16), actual was: 20".
    if (!STANDARD_KEY_LENGTHS.contains(Integer.valueOf(data.length)))
      throw new IllegalArgumentException(String.format("%s must be a standard key length. Expected one of: (%s), actual was: %d", new Object[] { name, StringUtils.join(STANDARD_KEY_LENGTHS, ", "), Integer.valueOf(data.length) }));
  }
}
