package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.Pair;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the key data field of a key command, one entry per key or key component followed by the
 * check value and, in format 2 only, the usage and access bytes.
 */
public class KeyDataField {

  private boolean format1;
  private final List<Pair<Integer, byte[]>> keyData;
  private byte[] keyCheckValue = new byte[0];
  private byte[] keyUsageQualifier = new byte[0];
  private byte[] keyAccess = new byte[0];

  private boolean keyLengthBER = false;
  private boolean removeKeyCheckValueLength = false;

  public KeyDataField() {
    format1 = true;
    keyData = new ArrayList<Pair<Integer, byte[]>>();
  }

  public KeyDataField format1() {
    this.format1 = true;
    return this;
  }

  public KeyDataField format2() {
    this.format1 = false;
    return this;
  }

  public KeyDataField addKeyOrKeyComponent(int keyType, byte[] keyOrKeyComponent) {
    // A primitive int is boxed here, so this null check cannot fail.
    Preconditions.checkForNull("Key type", keyType);
    // 0xFF is excluded, so every type fits in one byte.
    Preconditions.checkRange("Key type", keyType, 0, 254);

    Preconditions.checkForNull("Key component", keyOrKeyComponent);
    keyData.add(Pair.pair(Integer.valueOf(keyType), keyOrKeyComponent));
    return this;
  }

  public KeyDataField keyCheckValue(byte[] keyCheckValue) {
    Preconditions.checkForNull("Key check value", keyCheckValue);
    // The upper bound of 127 keeps the plain length byte written by bytes() below 0x80.
    Preconditions.checkRange("Key check value length", keyCheckValue.length, 0, 127);

    // The array is cloned, so later edits by the caller do not change the encoded field.
    this.keyCheckValue = keyCheckValue.clone();
    return this;
  }

  public KeyDataField keyUsageQualifier(int keyUsageQualifier) {
    Preconditions.checkForNull("Key usage qualifier", keyUsageQualifier);
    Preconditions.checkRange("Key usage qualifier length", keyUsageQualifier, 0, 255);
    // Wraps the value as a one-byte array, which has length 1 and passes the array overload's
    // length check.
    return keyUsageQualifier(Bytes.bytes(new int[]{keyUsageQualifier}));
  }

  public KeyDataField keyUsageQualifier(byte[] keyUsageQualifier) {
    Preconditions.checkForNull("Key usage qualifier", keyUsageQualifier);
    Preconditions.checkRange("Key usage qualifier length", keyUsageQualifier.length, 0, 127);

    this.keyUsageQualifier = keyUsageQualifier.clone();
    return this;
  }

  public KeyDataField keyAccess(int keyAccess) {
    Preconditions.checkForNull("Key access", keyAccess);
    Preconditions.checkRange("Key access length", keyAccess, 0, 255);
    return keyAccess(Bytes.bytes(new int[]{keyAccess}));
  }

  public KeyDataField keyAccess(byte[] keyAccess) {
    Preconditions.checkForNull("Key access", keyAccess);
    Preconditions.checkRange("Key access length", keyAccess.length, 0, 127);

    this.keyAccess = keyAccess.clone();
    return this;
  }

  /**
   * Specify {@code true} to encode all BER length fields even if the length is 128
   * and {@code false} to encode lengths of 128 as 0x80. Default is {@code false}
   */
  public KeyDataField keyLengthEncoding(boolean berLength) {
    this.keyLengthBER = berLength;
    return this;
  }

  public KeyDataField noKeyCheckValueLength() {
    removeKeyCheckValueLength = true;
    return this;
  }

  public byte[] bytes() {
    byte[] keyDataBytes = new byte[0];
    for (Pair<Integer, byte[]> key : keyData) {
      byte[] keyLength;
      // A 128-byte key gets the single raw length byte 0x80 unless BER lengths were requested, in
      // which case the length comes from the BER encoder.
      if ((key.second().length == 128) && !keyLengthBER) {
        keyLength = Bytes.bytes(new int[]{key.second().length});
      } else {
        keyLength = BERUtils.getBERLengthFromData(key.second());
      }
      byte[] keyType;
      // Format 1 writes the key type as one byte, while format 2 prefixes it with 0xFF, so type
      // 0x88 becomes FF 88.
      if (format1) {
        keyType = Bytes.bytes(new int[]{key.first().intValue()});
      } else {
        keyType = Bytes.concatenate(Bytes.bytes("FF"), Bytes.bytes(new int[]{key.first().intValue()}));
      }
      // Entries are appended in the order they were added, and each one is written as type, then
      // length, then value.
      keyDataBytes = Bytes.concatenate(keyDataBytes, keyType, keyLength, key.second());
    }
    byte[] usageAndAccessData = new byte[0];
    // Usage and access are length-prefixed, so an unset field still contributes a single 00 byte.
    if (!format1) {
      usageAndAccessData = Bytes.concatenate(Bytes.bytes(new int[]{keyUsageQualifier.length}), keyUsageQualifier,
          Bytes.bytes(new int[]{keyAccess.length}), keyAccess);
    }
    // The check value is always length-prefixed, so with no check value set this is the single
    // byte 00.
    byte[] keyCheckData = Bytes.concatenate(Bytes.bytes(new int[]{this.keyCheckValue.length}), this.keyCheckValue);

    // The check value length byte is dropped only in format 1, and with it the check value bytes
    // themselves, while format 2 ignores this flag.
    if (format1 && removeKeyCheckValueLength) {
      keyCheckData = Bytes.bytes("");
    }
    // Order is keys, then check data, then usage and access.
    return Bytes.concatenate(keyDataBytes, keyCheckData, usageAndAccessData);
  }

  /**
   * Create a key data field descriptor for key format 1 with the specified key or key
   * component byte array and the specified key check value
   *
   * @param keyType the key type in the range 0 - 254
   * @param key the key or key component
   * @param keyCheckValue the key check value
   * @return the key data field descriptor
   */
  public static KeyDataField format1KeyDataField(int keyType, byte[] key, byte[] keyCheckValue) {
    KeyDataField keyField = new KeyDataField();
    // The builder already defaults to format 1, and calling format1() here only makes the choice
    // explicit.
    keyField.format1();
    keyField.addKeyOrKeyComponent(keyType, key);
    keyField.keyCheckValue(keyCheckValue);
    return keyField;
  }

  /**
   * Create a key data field descriptor for key format 1 with the two key components as
   * specified
   *
   * @param component1Type the first key component type in the range 0-254 incl.
   * @param component1 the first key component byte array. The length of this array is implicitly encoded
   * according to the coding rules of BER-TLV
   * @param component2Type the second key component type in the range 0-254 incl.
   * @param component2 the second key component byte array. The length of this array is implicitly encoded
   * according to the coding rules of BER-TLV
   * @return the key data field descriptor
   */
  public static KeyDataField format1KeyDataField(int component1Type, byte[] component1,
      int component2Type, byte[] component2) {
    KeyDataField keyField = new KeyDataField();
    keyField.format1();
    keyField.addKeyOrKeyComponent(component1Type, component1);
    keyField.addKeyOrKeyComponent(component2Type, component2);
    return keyField;
  }

  /**
   * Create a key data field descriptor for key format 2 with the specified key type, the key
   * or key component, the key check value and the key usage qualifier and access
   *
   * @param keyType the key type in the range 0-254 incl.
   * @param key the key or key component byte array. The length of this array is implicitly encoded
   * according to the coding rules of BER-TLV
   * @param keyCheckValue the key check value
   * @param usageQualifier the key usage qualifier value in the range 0 - 255
   * @param access the key access value in the range 0 - 255
   * @return the key data field descriptor
   */
  public static KeyDataField format2KeyDataField(int keyType, byte[] key, byte[] keyCheckValue,
      int usageQualifier, int access) {
    KeyDataField keyField = new KeyDataField();
    keyField.format2();
    keyField.addKeyOrKeyComponent(keyType, key);
    keyField.keyCheckValue(keyCheckValue).keyUsageQualifier(usageQualifier).keyAccess(access);
    return keyField;
  }

}
