/*
 * Holds an SCP80 key set: key type, key version number, and the KIc, KID and KIK keys. It also
 * holds a counter mode and a five-byte counter. Every field is fixed at construction except the
 * counter, which getNextCounterValue advances on each call. The getters return copies of the
 * arrays.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.ota;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;

public class SCP80Keys
{
  public static final CounterMode DEFAULT_COUNTER_MODE = CounterMode.TIME;
  /**
   * Five-byte start value used by the short constructor; it matches the length the full
   * constructor requires.
   */
  public static final byte[] DEFAULT_COUNTER_VALUE = Bytes.bytes("00 00 00 00 01");
  private final int keyType;
  private final int keyVersionNumber;
  private final byte[] kic;
  private final byte[] kid;
  private final byte[] kik;
  private final CounterMode counterMode;
  /**
   * The only mutable field; getNextCounterValue replaces it on each call until it saturates.
   */
  private byte[] nextCounter;

  public SCP80Keys(int keyType, int keyVersionNumber, byte[] kic, byte[] kid, byte[] kik)
  {
    // Uses the TIME mode and the default counter, so only the ids and keys need to be given.
    this(keyType, keyVersionNumber, kic, kid, kik, DEFAULT_COUNTER_MODE, DEFAULT_COUNTER_VALUE);
  }

  public SCP80Keys(int keyType, int keyVersionNumber, byte[] kic, byte[] kid, byte[] kik, CounterMode counterMode, byte[] nextCounter) {
    Preconditions.checkForNull("keyType", Integer.valueOf(keyType));
    Preconditions.checkRange("keyType must be single byte value", keyType, 0, 255);
    Preconditions.checkForNull("keyVersionNumber", Integer.valueOf(keyVersionNumber));
    Preconditions.checkRange("keyVersionNumber must be single byte value", keyVersionNumber, 0, 255);
    Preconditions.checkForNull("kic", kic);
    Preconditions.check(isStandardKeyLength(kic), "kic must be standard key length.");
    Preconditions.checkForNull("kid", kid);
    Preconditions.check(isStandardKeyLength(kid), "kid must be standard key length.");
    Preconditions.checkForNull("kik", kik);
    Preconditions.check(isStandardKeyLength(kik), "kik must be standard key length.");
    Preconditions.checkForNull("nextCounter", nextCounter);
    // The counter must be exactly five bytes, which is the width getNextCounterValue keeps when it
    // stores the new value.
    Preconditions.check(nextCounter.length == 5, "counter length must be 5");

    this.keyType = keyType;
    this.keyVersionNumber = keyVersionNumber;
    this.kic = kic.clone();
    this.kid = kid.clone();
    this.kik = kik.clone();
    this.counterMode = counterMode;
    this.nextCounter = nextCounter.clone();
  }

  public int getKeyType() {
    return this.keyType;
  }

  public int getKeyVersionNumber() {
    return this.keyVersionNumber;
  }

  public byte[] getKIc() {
    return this.kic.clone();
  }

  public byte[] getKID() {
    return this.kid.clone();
  }

  public byte[] getKIK() {
    return this.kik.clone();
  }

  public CounterMode getCounterMode()
  {
    return this.counterMode;
  }

  public byte[] getCounter() {
    return this.nextCounter.clone();
  }

  /**
   * Returns the current counter and then stores counter plus one. For example, 00 00 00 00 01 is
   * returned and 00 00 00 00 02 is stored. At FF FF FF FF FF the counter saturates: that value is
   * returned again on every call and never wraps to zero.
   */
  public byte[] getNextCounterValue() {
    if (Bytes.isEqual(this.nextCounter, Bytes.bytes("FF FF FF FF FF"))) {
      return this.nextCounter;
    }
    // The old array is kept to be returned, because the field is reassigned below.
    byte[] counterToReturn = this.nextCounter;
    BigInteger incrementValue = new BigInteger(Bytes.bytes("01"));
    // Signum 1 reads the bytes as unsigned, so a counter such as 80 00 00 00 00 is taken as
    // positive and not negative.
    BigInteger currentCounterValue = new BigInteger(1, this.nextCounter);
    BigInteger newCounterValue = currentCounterValue.add(incrementValue);
    // toByteArray can add a leading sign byte. For example, FF FF FF FF FE plus one comes out as
    // six bytes, 00 FF FF FF FF FF. The result is trimmed and padded so the stored counter is
    // again five bytes wide.
    byte[] nextCounterValue = Bytes.leftTrim(newCounterValue.toByteArray());
    this.nextCounter = Bytes.leftPad(nextCounterValue, 5);
    return counterToReturn; } 
  public static enum CounterMode { TIME("Counter for SCP80 Secure Packets use current time"), 
    VALUE("Counter for SCP80 Secure Packets use incrementing user value");

    private String description;

    private CounterMode(String description) {
      this.description = description;
    }

    /**
     * Lower-case constant name, for example "time" or "value".
     */
    public String getName() {
      return name().toLowerCase();
    }

    public String getDescription() {
      return this.description;
    }

    /**
     * Matches the constant name ignoring case, so "Value" gives VALUE. Any other string, including
     * null, ends in IllegalArgumentException, because equalsIgnoreCase(null) is false.
     */
    public static CounterMode fromString(String counterMode) {
      for (CounterMode cm : values()) {
        if (cm.name().equalsIgnoreCase(counterMode)) {
          return cm;
        }
      }
      throw new IllegalArgumentException("SCP80Keys.CounterMode: Unknown value " + counterMode);
    }
  }

  /**
   * Same accepted sizes as for SCP03 keys: 32, 24 or 16 bytes.
   */
  private static boolean isStandardKeyLength(byte[] data) {
    return (data.length == 32) || (data.length == 24) || (data.length == 16);
  }
}
