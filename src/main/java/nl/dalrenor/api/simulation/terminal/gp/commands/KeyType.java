/*
 * Maps single-byte key type codes to KeyType objects that carry the code and a readable
 * description. Known codes are shared constants, while codes in the private-use and reserved
 * ranges get a fresh instance from one of three factory methods, each of which range-checks its
 * input. getKeyType is the lookup entry point: it returns the matching constant or hands the value
 * to the factory whose range covers it. Instances compare and hash by code alone, so a fresh
 * instance equals any other instance with the same code, whatever its description.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

public class KeyType {

  /**
   * Accepts 0x00 to 0x7F; getKeyType sends every unnamed value up to 0x7F here, negatives
   * included, so negative input ends in this range check.
   */
  public static KeyType createReservedForPrivateUse(int value) {
  /* '01' - '7F': These numbers denote keys that can be used in algorithms and modes that are not specified in this document. These key types are reserved for private use. */
    Preconditions.checkRange("value", value, 0x00, 0x7F);
    return new KeyType(value, "Reserved for private use '" + HexStrings.toHexWord(value) + "'");
  }

  public static final KeyType DES_MODE_IMPLICITLY_KNOWN = new KeyType(0x80,
      "DES - mode (ECB/CBC) implicitly known");
  public static final KeyType RESERVED_TRIPLE_DES = new KeyType(0x81, "Reserved (Triple DES)");
  public static final KeyType TRIPLE_DES_CBC = new KeyType(0x82, "Triple DES in CBC mode");
  public static final KeyType DES_ECB = new KeyType(0x83, "DES in ECB mode");
  public static final KeyType DES_CBC = new KeyType(0x84, "DES in CBC mode");
  public static final KeyType PSK_FOR_TLS = new KeyType(0x85, "Pre-Shared Key for Transport Layer Security");

  /* '86', '87', '89' - '8F', '92' - '9F': These values are reserved for future use (for symmetric key
algorithms). */
  public static KeyType createRFUSymmetricAlgorithms(int value) {
    // The accepted set has gaps at 0x88, 0x90 and 0x91, which are the AES and HMAC constants; for
    // example 0x8A passes, while 0x88 or 0x90 throws IllegalArgumentException.
    if (!((value == 0x86) || (value == 0x87) || ((value >= 0x89) && (value <= 0x8F)) || ((value >= 0x92) && (value <= 0x9F)))) {
      throw new IllegalArgumentException("value of is not allowed: " + HexStrings.toHexWord(value, 1));
    }
    //we can't preconditions because can't use or allow both 0x88 and 0x90
    return new KeyType(value, "RFU (symmetric algorithms)'" + HexStrings.toHexWord(value) + "'");
  }

  public static final KeyType AES = new KeyType(0x88, "AES (16, 24, or 32 long keys)");
  public static final KeyType HMAC_SHA1 = new KeyType(0x90, "HMAC-SHA1 \u2013 length of HMAC is implicitly known");
  public static final KeyType HMAC_SHA1_160 = new KeyType(0x91, "HMAC-SHA1-160 \u2013 length of HMAC is 160 bits");

  public static final KeyType RSA_PUBLIC_KEY_EXPONENT = new KeyType(0xA0,
      "RSA Public Key - public exponent e component (clear text)");
  public static final KeyType RSA_PUBLIC_KEY_MODULUS = new KeyType(0xA1,
      "RSA Public Key - modulus N component (clear text)");
  public static final KeyType RSA_PRIVATE_KEY_MODULUS = new KeyType(0xA2,
      "RSA Private Key - modulus N component");
  public static final KeyType RSA_PRIVATE_KEY_EXPONENT = new KeyType(0xA3,
      "RSA Private Key - private exponent d component");
  public static final KeyType RSA_PRIVATE_KEY_P = new KeyType(0xA4,
      "RSA Private Key - Chinese Remainder P component");
  public static final KeyType RSA_PRIVATE_KEY_Q = new KeyType(0xA5,
      "RSA Private Key - Chinese Remainder Q component");
  public static final KeyType RSA_PRIVATE_KEY_PQ = new KeyType(0xA6,
      "RSA Private Key - Chinese Remainder PQ component ( q ^-1 mod p )");
  public static final KeyType RSA_PRIVATE_KEY_DP1 = new KeyType(0xA7,
      "RSA Private Key - Chinese Remainder DP1 component ( d mod (p-1) )");
  public static final KeyType RSA_PRIVATE_KEY_DQ1 = new KeyType(0xA8,
      "RSA Private Key - Chinese Remainder DQ1 component ( d mod (q-1) )");

  public static final KeyType ECC_PUBLIC_KEY = new KeyType(0xB0, "ECC public key");
  public static final KeyType ECC_PRIVATE_KEY = new KeyType(0xB1, "ECC private key");
  public static final KeyType ECC_FIELD_PARAMETER_P = new KeyType(0xB2, "ECC field parameter P (field specification)");
  public static final KeyType ECC_FIELD_PARAMETER_A = new KeyType(0xB3, "ECC field parameter A (first coefficient)");
  public static final KeyType ECC_FIELD_PARAMETER_B = new KeyType(0xB4, "ECC field parameter B (second coefficient)");
  public static final KeyType ECC_FIELD_PARAMETER_G = new KeyType(0xB5, "ECC field parameter G (generator)");
  public static final KeyType ECC_FIELD_PARAMETER_N = new KeyType(0xB6, "ECC field parameter N (order of generator)");
  public static final KeyType ECC_FIELD_PARAMETER_K = new KeyType(0xB7, "ECC field parameter k (cofactor of order of generator)");

  /* 'A9' - 'FE': These numbers denote keys of asymmetric algorithms that are not specified in this document. These key types are reserved for future use. */
  public static KeyType createRFUAsymmetricAlgorithms(int value) {
    // This range overlaps the named codes 0xB0 to 0xB7 and 0xF0; called directly with one of
    // those, the factory returns a new instance that still equals the named constant, because
    // equality uses only the value.
    Preconditions.checkRange("value", value, 0xA9, 0xFE);
    return new KeyType(value, "RFU (asymmetric algorithms) '" + HexStrings.toHexWord(value) + "'");
  }

  /**
   * Resolves codes from the switch first; any value above 0xFF falls through the default branch
   * into createRFUAsymmetricAlgorithms and fails its range check.
   */
  public static KeyType getKeyType(int singleByteValue) {
    switch (singleByteValue) {
      case 0x80:
        return DES_MODE_IMPLICITLY_KNOWN;
      case 0x81:
        return RESERVED_TRIPLE_DES;
      case 0x82:
        return TRIPLE_DES_CBC;
      case 0x83:
        return DES_ECB;
      case 0x84:
        return DES_CBC;
      case 0x85:
        return PSK_FOR_TLS;
      case 0x88:
        return AES;
      case 0x90:
        return HMAC_SHA1;
      case 0x91:
        return HMAC_SHA1_160;
      case 0xA0:
        return RSA_PUBLIC_KEY_EXPONENT;
      case 0xA1:
        return RSA_PUBLIC_KEY_MODULUS;
      case 0xA2:
        return RSA_PRIVATE_KEY_MODULUS;
      case 0xA3:
        return RSA_PRIVATE_KEY_EXPONENT;
      case 0xA4:
        return RSA_PRIVATE_KEY_P;
      case 0xA5:
        return RSA_PRIVATE_KEY_Q;
      case 0xA6:
        return RSA_PRIVATE_KEY_PQ;
      case 0xA7:
        return RSA_PRIVATE_KEY_DP1;
      case 0xA8:
        return RSA_PRIVATE_KEY_DQ1;
      case 0xB0:
        return ECC_PUBLIC_KEY;
      case 0xB1:
        return ECC_PRIVATE_KEY;
      case 0xB2:
        return ECC_FIELD_PARAMETER_P;
      case 0xB3:
        return ECC_FIELD_PARAMETER_A;
      case 0xB4:
        return ECC_FIELD_PARAMETER_B;
      case 0xB5:
        return ECC_FIELD_PARAMETER_G;
      case 0xB6:
        return ECC_FIELD_PARAMETER_N;
      case 0xB7:
        return ECC_FIELD_PARAMETER_K;
      // KEY_PARAMETER_REFERENCE and EXTENDED_FORMAT are declared below this method, and static
      // fields initialize in textual order, so a static initializer placed above them that calls
      // getKeyType(0xF0) or getKeyType(0xFF) would get null.
      case 0xF0:
        return KEY_PARAMETER_REFERENCE;
      case 0xFF:
        return EXTENDED_FORMAT;
      default:
        // The three default branches together cover every unnamed code: up to 0x7F is private use,
        // 0xA9 and above is asymmetric RFU, and the remaining gaps between 0x80 and 0xA8 (0x86,
        // 0x87, 0x89 to 0x8F, 0x92 to 0x9F) are exactly the set createRFUSymmetricAlgorithms
        // accepts.
        if (singleByteValue <= 0x7F) {
          return createReservedForPrivateUse(singleByteValue);
        }
        if (singleByteValue >= 0xA9) {
          return createRFUAsymmetricAlgorithms(singleByteValue);
        }
        return createRFUSymmetricAlgorithms(singleByteValue);
    }
  }

  /**
   * FF: Key usage qualifier and Key access both available. If this value is indicated, a tag '84', usage qualifier,
   * a tag '84', access and a key check value are contained in the key information given by tag 'E0'.
   */
  public static final KeyType EXTENDED_FORMAT = new KeyType(0xFF, "Extended format");
  /**
   * F0: Key parameter reference. If this value is indicated a value identifying some algorithm dependent parameters
   * follows.
   */
  public static final KeyType KEY_PARAMETER_REFERENCE = new KeyType(0xF0, "Key parameter reference");

  /**
   * Display text only; it takes no part in equals or hashCode.
   */
  private final String description;
  private final int value;

  /**
   * Private, so instances come only from the constants and the factory methods.
   */
  private KeyType(int value, String description) {
    this.description = description;
    this.value = value;
  }

  public String getDescription() {
    return description;
  }

  public int getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return this.description;
  }

  /**
   * Equality is by code with an exact class match, so two separately created instances for, say,
   * 0x10 are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if ((o == null) || (getClass() != o.getClass()))
      return false;

    KeyType keyType = (KeyType) o;

    if (this.value != keyType.value)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashing by the code keeps hashCode consistent with equals; AES, for example, hashes to 0x88.
    return this.value;
  }
}
