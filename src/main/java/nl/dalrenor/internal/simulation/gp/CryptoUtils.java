package nl.dalrenor.internal.simulation.gp;

import com.cytador.util.Bytes;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.List;
import java.util.Optional;

import javax.crypto.KeyAgreement;

import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.api.simulation.crypto.DigestAlgorithm;
import nl.dalrenor.api.simulation.crypto.DigestOperations;
import nl.dalrenor.api.simulation.crypto.EllipticCurveParameters;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Utilities for dealing with cryptographic data and operations
 */
public class CryptoUtils
{
  /**
   * Creates an RSA {@link PrivateKey} object from its modulus and private exponent
   *
   * @param modulusRaw The modulus, as unsigned big-endian bytes
   * @param privateExponentRaw The private exponent, as unsigned big-endian bytes
   * @return {@link PrivateKey} object
   */
  public static PrivateKey encodeRSAPrivateKeyPKCS8(byte[] modulusRaw, byte[] privateExponentRaw)
  {
    try
      {
        BigInteger modulus = new BigInteger(1, modulusRaw);
        BigInteger privateExponent = new BigInteger(1, privateExponentRaw);
        RSAPrivateKeySpec rsaKeySpec = new RSAPrivateKeySpec(modulus, privateExponent);

        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(rsaKeySpec);
      }
    catch (NoSuchAlgorithmException | InvalidKeySpecException e)
      {
        // Provider and key-spec failures are rethrown wrapped in CryptographicOperationException.
        throw new CryptographicOperationException("Error encoding RSA private key", e);
      }
  }

  /**
   * Creates an RSA {@link PublicKey} object from its modulus and public exponent
   *
   * @param modulusRaw The modulus, as unsigned big-endian bytes
   * @param publicExponentRaw The public exponent, as unsigned big-endian bytes
   * @return {@link PublicKey} object
   */
  public static PublicKey encodeRSAPublicKeyX509(byte[] modulusRaw, byte[] publicExponentRaw)
  {
    try
      {
        BigInteger modulus = new BigInteger(1, modulusRaw);
        BigInteger publicExponent = new BigInteger(1, publicExponentRaw);
        RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(modulus, publicExponent);

        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(rsaKeySpec);
      }
    catch (NoSuchAlgorithmException | InvalidKeySpecException e)
      {
        throw new CryptographicOperationException("Error encoding RSA public key", e);
      }
  }

  /**
   * Generates a new random RSA key pair, using BouncyCastle if available
   *
   * @param keySize The desired length of the keys in bits
   * @return {@link KeyPair} containing the private and public keys
   */
  public static KeyPair generateRSAKeyPair(int keySize)
  {
    try
      {
        try
          {
            // addProvider returns -1 and changes nothing when a provider with that name is already
            // installed, so repeated calls leave a single BC entry.
            Security.addProvider(new BouncyCastleProvider());
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC");
            keyPairGenerator.initialize(keySize);
            return keyPairGenerator.generateKeyPair();

          }
        catch (NoSuchProviderException e)
          {
            // ignored, the default provider will be used instead
          }

        // Reached only when the BC lookup threw NoSuchProviderException.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(keySize);
        return keyPairGenerator.generateKeyPair();
      }
    catch (NoSuchAlgorithmException e)
      {
        throw new CryptographicOperationException("Error generating RSA keys", e);
      }
  }

  /**
   * Looks up a curve reference that matches the parameters provided in the {@link java.security.spec.ECParameterSpec} supplied
   *
   * @param ecParameterSpec The parameters to match with the curve reference
   * @return Reference for the curve matching the parameters as a byte[], empty if none matches
   */
  public static byte[] lookupCurveReference(ECParameterSpec ecParameterSpec)
  {
    // If several references match, the last one visited wins. Because that order comes from a
    // HashMap key set, it is not fixed.
    byte[] matchingCurveReference = new byte[0];
    for (byte[] curveReference : ECCUtils.getAllCurveReferences())
      {
        // get() cannot be empty here, since every reference comes from the same map that
        // getStandardCurveParameters reads.
        ECParameterSpec possibleMatchingSpec = encodeECParameterSpec(ECCUtils.getStandardCurveParameters(curveReference).get());

        if (ecParameterSpecEquals(ecParameterSpec, possibleMatchingSpec))
          {
            matchingCurveReference = curveReference;
          }
      }

    return matchingCurveReference;
  }

  /**
   * Creates an ECC {@link PrivateKey} object from its raw private value
   *
   * @param privateKeyRaw The private value, as unsigned big-endian bytes
   * @param curveReference Curve reference to use when encoding this private key
   * @return {@link PrivateKey} object
   */
  public static PrivateKey encodeECCPrivateKeyPKCS8(byte[] privateKeyRaw, byte[] curveReference)
  {
    try
      {
        ECParameterSpec curveParams = getParameterSpecFromCurveReference(curveReference);
        BigInteger s = new BigInteger(1, privateKeyRaw);
        ECPrivateKeySpec keySpec = new ECPrivateKeySpec(s, curveParams);

        try
          {
            // The BC KeyFactory is tried first; the default EC KeyFactory below is used only if
            // the BC provider name cannot be found.
            Security.addProvider(new BouncyCastleProvider());
            KeyFactory kf = KeyFactory.getInstance("EC", "BC");
            return kf.generatePrivate(keySpec);
          }
        catch (NoSuchProviderException e)
          {
            // ignored, the default provider will be used instead
          }

        KeyFactory kf = KeyFactory.getInstance("EC");
        return kf.generatePrivate(keySpec);
      }
    catch (NoSuchAlgorithmException | InvalidKeySpecException e)
      {
        throw new CryptographicOperationException("Error encoding ECC private key", e);
      }
  }

  /**
   * Decodes an ECC {@link PrivateKey} into a byte array representation
   *
   * @param privateKey Private key object to decode
   * @return The private value padded to the coordinate size of the curve, or an empty array if the key is not an EC key
   */
  public static byte[] decodeECCPrivateKeyPKCS8(PrivateKey privateKey)
  {
    byte[] privateKeyBytes = new byte[0];

    if (privateKey instanceof ECPrivateKey)
      {
        ECPrivateKey ecPrivateKey = (ECPrivateKey)privateKey;

        int intSize = getCoordinateIntegerSize(ecPrivateKey);
        // getS() may carry a sign byte or be shorter than the curve's coordinate size; normalizing
        // makes the output a fixed width.
        byte[] s = normalizeIntegerLength(ecPrivateKey.getS().toByteArray(), intSize);

        privateKeyBytes = s;
      }

    return privateKeyBytes;
  }

  /**
   * Creates an ECC {@link PublicKey} object from its raw point
   *
   * @param publicKeyRaw The public point, in uncompressed 04 cat X cat Y format
   * @param curveReference Curve reference to use when encoding this public key
   * @return {@link PublicKey} object
   */
  public static PublicKey encodeECCPublicKeyX509(byte[] publicKeyRaw, byte[] curveReference)
  {
    try
      {
        ECParameterSpec curveParams = getParameterSpecFromCurveReference(curveReference);
        // The curve reference is resolved first, so an unknown curve fails before the point is
        // parsed.
        BigInteger wx = new BigInteger(1, getXFromUncompressedFormat(publicKeyRaw));
        BigInteger wy = new BigInteger(1, getYFromUncompressedFormat(publicKeyRaw));
        ECPoint w = new ECPoint(wx, wy);
        ECPublicKeySpec keySpec = new ECPublicKeySpec(w, curveParams);

        try
          {
            Security.addProvider(new BouncyCastleProvider());
            KeyFactory kf = KeyFactory.getInstance("EC", "BC");
            return kf.generatePublic(keySpec);
          }
        catch (NoSuchProviderException e)
          {
            // ignored, the default provider will be used instead
          }

        KeyFactory kf = KeyFactory.getInstance("EC");
        return kf.generatePublic(keySpec);
      }
    catch (NoSuchAlgorithmException | InvalidKeySpecException e)
      {
        throw new CryptographicOperationException("Error encoding ECC public key", e);
      }
  }

  /**
   * Decodes an ECC {@link PublicKey} into a byte array representation
   *
   * @param publicKey Public key object to decode
   * @return Byte array representation of the public key in uncompressed 04 cat X cat Y format, or an empty array if
   *         the key is not an EC key
   */
  public static byte[] decodeECCPublicKeyX509(PublicKey publicKey)
  {
    byte[] publicKeyBytes = new byte[0];

    if (publicKey instanceof ECPublicKey)
      {
        ECPublicKey ecPublicKey = (ECPublicKey)publicKey;
        ECPoint w = ecPublicKey.getW();

        int intSize = getCoordinateIntegerSize(ecPublicKey);
        // Both coordinates are padded to the same width, so the result is always 1 + 2 * intSize
        // bytes for fields up to that size.
        byte[] x = normalizeIntegerLength(w.getAffineX().toByteArray(), intSize);
        byte[] y = normalizeIntegerLength(w.getAffineY().toByteArray(), intSize);

        publicKeyBytes = Bytes.concatenate(Bytes.bytes("04"), x, y); // uncompressed format of a public key is 04 cat x cat y
      }

    return publicKeyBytes;
  }

  /**
   * Generates a new random ECC key pair, using BouncyCastle if available
   *
   * @param curveReference Curve reference to use when generating this key pair
   * @return {@link KeyPair} containing the private and public keys
   */
  public static KeyPair generateECCKeyPair(byte[] curveReference)
  {
    try
      {
        try
        {
          Security.addProvider(new BouncyCastleProvider());
          KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "BC");
          // An unknown curve reference throws CryptographicOperationException here, not a provider
          // exception.
          ECParameterSpec spec = getParameterSpecFromCurveReference(curveReference);
          keyPairGenerator.initialize(spec);

          return keyPairGenerator.generateKeyPair();

        }
        catch (NoSuchProviderException e)
        {
          // ignored, the default provider will be used instead
        }

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        ECParameterSpec spec = getParameterSpecFromCurveReference(curveReference);
        keyPairGenerator.initialize(spec);
        return keyPairGenerator.generateKeyPair();
      }
    catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e)
      {
        throw new CryptographicOperationException("Error generating ECC keys", e);
      }
  }

  /**
   * Signs the supplied data using ECDSA
   *
   * @param privateKeyRaw Byte array representation of the private ECC key to use
   * @param curveReference Curve reference to use when signing
   * @param data The data to sign
   * @return ECDSA signature for the supplied data, as two fixed length integers
   */
  public static byte[] signECDSA(byte[] privateKeyRaw, byte[] curveReference, byte[] data)
  {
    try
    {
      PrivateKey privateKey = encodeECCPrivateKeyPKCS8(privateKeyRaw, curveReference);
      // The digest is taken from the curve's recommended digest, not chosen by the caller.
      String algorithm = getECDSAAlgorithmFromCurveReference(curveReference);
      try
      {
        Security.addProvider(new BouncyCastleProvider());
        Signature sig = Signature.getInstance(algorithm, "BC");

        sig.initSign(privateKey);
        sig.update(data);

        // The provider returns a DER SEQUENCE of two INTEGERs; this converts it to r and s
        // concatenated, each padded to the coordinate size of the curve.
        return signatureECCASN1ToFixedLength(signatureECCASN1TLVFromBytes(sig.sign()), curveReference);
      }
      catch (NoSuchProviderException e)
      {
        // ignored, the default provider will be used instead
      }

      Signature sig = Signature.getInstance(algorithm);

      sig.initSign(privateKey);
      sig.update(data);

      return signatureECCASN1ToFixedLength(signatureECCASN1TLVFromBytes(sig.sign()), curveReference);
    }
    catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e)
    {
      throw new CryptographicOperationException("Error verifying signature", e);
    }
  }

  /**
   * Verifies an ECDSA signature
   *
   * @param publicKeyRaw Byte array representation of the public ECC key to use
   * @param curveReference Curve reference to use when verifying
   * @param data The original data
   * @param expectedSignature The ECDSA signature to validate the data against, as two fixed length integers
   * @return true if the signature matches, false otherwise
   */
  public static boolean verifyECDSA(byte[] publicKeyRaw, byte[] curveReference, byte[] data, byte[] expectedSignature)
  {
    try
    {
      PublicKey publicKey = encodeECCPublicKeyX509(publicKeyRaw, curveReference);
      String algorithm = getECDSAAlgorithmFromCurveReference(curveReference);

      // Built before any provider lookup, so a signature with an odd length fails before any
      // provider is looked up.
      TLV expectedSignatureASN1 = signatureECCFixedLengthToASN1(expectedSignature);

      try
      {
        Security.addProvider(new BouncyCastleProvider());
        Signature sig = Signature.getInstance(algorithm, "BC");

        sig.initVerify(publicKey);
        sig.update(data);

        // Signature.verify expects DER, so the fixed-length r and s must be re-encoded first.
        return sig.verify(expectedSignatureASN1.toByteArray());
      }
      catch (NoSuchProviderException e)
      {
        // ignored, the default provider will be used instead
      }

      Signature sig = Signature.getInstance(algorithm);

      sig.initVerify(publicKey);
      sig.update(data);

      return sig.verify(expectedSignatureASN1.toByteArray());
    }
    catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e)
    {
      throw new CryptographicOperationException("Error verifying signature", e);
    }
  }

  /**
   * Calculates a shared secret (ShS) using ECDH key agreement
   *
   * @param privateKeyRaw Byte array representation of the private ECC key to use
   * @param pubicKeyRaw Byte array representation of the public ECC key to use
   * @param curveReference Curve reference to use when calculating this key
   * @return Shared secret as a byte array
   */
  public static byte[] calculateECKAShS(byte[] privateKeyRaw, byte[] pubicKeyRaw, byte[] curveReference)
  {
    try
    {
      PublicKey publicKey = encodeECCPublicKeyX509(pubicKeyRaw, curveReference);
      PrivateKey privateKey = encodeECCPrivateKeyPKCS8(privateKeyRaw, curveReference);

      try
      {
        Security.addProvider(new BouncyCastleProvider());
        // Either key can fail at parse time, before any agreement is attempted, with
        // CryptographicOperationException.
        KeyAgreement ka = KeyAgreement.getInstance("ECDH", "BC");

        ka.init(privateKey);
        ka.doPhase(publicKey, true);

        // This is the raw shared secret, ready to be passed as shs into kdfX963.
        return ka.generateSecret();
      }
      catch (NoSuchProviderException e)
      {
        // ignored, the default provider will be used instead
      }

      KeyAgreement ka = KeyAgreement.getInstance("ECDH");

      ka.init(privateKey);
      ka.doPhase(publicKey, true);

      return ka.generateSecret();
    }
    catch (NoSuchAlgorithmException | InvalidKeyException e)
    {
      throw new CryptographicOperationException("Error calculating ShS", e);
    }
  }

  /**
   * Implements the X9.63 KDF algorithm
   *
   * @param shs Shared Secret, as calculated by {@link #calculateECKAShS(byte[], byte[], byte[])}
   * @param k The required length of output, in bits
   * @param sharedInfo Shared info used to mix into the algorithm to allow function reuse
   * @param digestAlgorithm Digest algorithm to iterate over
   * @return Key data as a byte array, at least k bits long (a whole number of digests)
   */
  public static byte[] kdfX963(byte[] shs, int k, byte[] sharedInfo, DigestAlgorithm digestAlgorithm) {
    // l is the digest length in bits, and j = ceil(k / l) is the number of digests to produce.
    // Example: with SHA-256, l = 256 and k = 384, so j = 2 and the result is 64 bytes. The result
    // is never cut down to k bits, and k = 0 still yields one digest.
    int l = digestAlgorithm.getDigestLength() * 8;

    int counter = 1;
    int j = k / l;
    if (k % l > 0)
      {
        j++;
      }

    byte[] keyData = new byte[0];

    // The first j - 1 blocks use counters 1 to j - 1; the final block below always runs and takes
    // counter j.
    for (int i = 1; i <= (j - 1); i++)
    {
      // Each block hashes shs, then the counter as 4 big-endian bytes, then sharedInfo, in that
      // order.
      byte[] data = Bytes.concatenate(shs, intToByteArray(counter), sharedInfo);
      byte[] Hi = DigestOperations.createDigest(digestAlgorithm, data);
      keyData = Bytes.concatenate(keyData, Hi);
      counter++;
    }

    byte[] data = Bytes.concatenate(shs, intToByteArray(counter), sharedInfo);
    byte[] Hj = DigestOperations.createDigest(digestAlgorithm, data);
    keyData = Bytes.concatenate(keyData, Hj);

    return keyData;
  }

  /**
   * Compares only the field size, generator, cofactor and order. The prime and the coefficients a
   * and b are not compared.
   */
  private static boolean ecParameterSpecEquals(ECParameterSpec a, ECParameterSpec b)
  {
    boolean match = true;

    match &= (a.getCurve().getField().getFieldSize() == b.getCurve().getField().getFieldSize());
    match &= (a.getGenerator().getAffineX().equals(b.getGenerator().getAffineX()));
    match &= (a.getGenerator().getAffineY().equals(b.getGenerator().getAffineY()));
    match &= (a.getCofactor() == b.getCofactor());
    match &= (a.getOrder().equals(b.getOrder()));

    return match;
  }

  private static byte[] getXFromUncompressedFormat(byte[] publicKeyRaw)
  {
    // An empty array fails here with ArrayIndexOutOfBoundsException before the format check can
    // throw.
    if (publicKeyRaw[0] != 0x04) // uncompressed format starts with 04
      {
        throw new CryptographicOperationException("EC component not in uncompressed format");
      }

    // Each coordinate takes half of what follows the 04 prefix, so a 65-byte point gives 32-byte X
    // and Y. An even total length leaves one byte that X never covers.
    int intLength = (publicKeyRaw.length-1)/2;
    return Bytes.sub(publicKeyRaw, 1, intLength); // X is the first half after the 04 prefix
  }

  private static byte[] getYFromUncompressedFormat(byte[] publicKeyRaw)
  {
    if (publicKeyRaw[0] != 0x04) // uncompressed format starts with 04
      {
        throw new CryptographicOperationException("EC component not in uncompressed format");
      }

    // Y is the last intLength bytes, so with an even total length the X and Y halves skip one
    // middle byte.
    int intLength = (publicKeyRaw.length-1)/2;
    return Bytes.tail(publicKeyRaw, intLength); // Y is start of second half to end
  }

  private static ECParameterSpec getParameterSpecFromCurveReference(byte[] curveReference)
  {
    // A reference that is absent from ECCUtils ends in CryptographicOperationException rather than
    // an empty result.
    Optional<EllipticCurveParameters> possibleECP = ECCUtils.getStandardCurveParameters(curveReference);

    if (!possibleECP.isPresent())
      {
        throw new CryptographicOperationException("Unknown curve reference: " + Bytes.hexString(curveReference));
      }

    ECParameterSpec curveParams = encodeECParameterSpec(possibleECP.get());
    return curveParams;
  }

  private static ECParameterSpec encodeECParameterSpec(EllipticCurveParameters ecp) {
    return encodeECParameterSpec(ecp.getA(), ecp.getB(), ecp.getX(), ecp.getY(),
                                 ecp.getH(), ecp.getN(), ecp.getP());

  }

  /**
   * All byte inputs are read as unsigned big-endian. The field is always a prime field (Fp) built
   * from p, and h becomes the cofactor.
   */
  private static ECParameterSpec encodeECParameterSpec(byte[] a, byte[] b, byte[] x, byte[] y, int h, byte[] n, byte[] p) {
    BigInteger pInt = new BigInteger(1, p);

    ECField field = new ECFieldFp(pInt);
    BigInteger aInt = new BigInteger(1, a);
    BigInteger bInt = new BigInteger(1, b);

    EllipticCurve curve = new EllipticCurve(field, aInt, bInt);

    BigInteger xInt = new BigInteger(1, x);
    BigInteger yInt = new BigInteger(1, y);
    ECPoint g = new ECPoint(xInt, yInt);

    BigInteger nInt = new BigInteger(1, n);

    return new ECParameterSpec(curve, g, nInt, h);
  }

  private static byte[] intToByteArray(int i) {
    return intToByteArray(i, 4);
  }

  /**
   * Big-endian, keeping only the low length bytes. Example: 1 with length 4 gives 00 00 00 01.
   */
  private static byte[] intToByteArray(int value, int length)
  {
    byte[] bytes = new byte[length];

    for (int i = 0; i < length; i++)
      {
        bytes[(length-1)-i] = (byte) (value & 0xff);
        value = value >> 8;
      }

    return bytes;
  }

  private static String getECDSAAlgorithmFromCurveReference(byte[] curveReference)
  {
    Optional<EllipticCurveParameters> possibleECP = ECCUtils.getStandardCurveParameters(curveReference);

    if (!possibleECP.isPresent())
      {
        throw new CryptographicOperationException("Unknown curve reference: " + Bytes.hexString(curveReference));
      }

    EllipticCurveParameters ecp = possibleECP.get();
    DigestAlgorithm da = ecp.getRecommendedDigestAlgorithm();

    // Only SHA-256, SHA-384 and SHA-512 map to a JCA signature name; any other recommended digest
    // throws.
    String algorithm = "";
    switch (da)
    {
      case SHA256:
        algorithm = "SHA256withECDSA";
        break;
      case SHA384:
        algorithm = "SHA384withECDSA";
        break;
      case SHA512:
        algorithm = "SHA512withECDSA";
        break;
      default:
        throw new CryptographicOperationException("Invalid digest algorithm " + da.getAlgorithmName());
    }

    return algorithm;
  }

  /**
   * Splits the input into two equal halves, r and s, and wraps them as SEQUENCE (0x30) of two
   * INTEGERs (0x02). An odd length is rejected.
   */
  private static ConstructedTLV signatureECCFixedLengthToASN1(byte[] signatureFixedLength)
  {
    if (signatureFixedLength.length % 2 > 0)
      {
        throw new CryptographicOperationException("Invalid ECC signature format, expected 2 fixed length integers");
      }

    int intLength = signatureFixedLength.length / 2;
    byte[] a = Bytes.sub(signatureFixedLength, 0, intLength);
    byte[] b = Bytes.sub(signatureFixedLength, intLength, intLength);

    // DER integers are minimal, so the padding 00 bytes of a short r or s go first
    a = Bytes.leftTrim(a);
    b = Bytes.leftTrim(b);

    // ASN.1 integers are signed, so prefix 00 when the high bit is set
    if (a.length > 0 && (a[0] & 0x80) == 0x80)
      {
        a = Bytes.concatenate(Bytes.bytes("00"), a);
      }

    if (b.length > 0 && (b[0] & 0x80) == 0x80)
      {
        b = Bytes.concatenate(Bytes.bytes("00"), b);
      }

    ConstructedTLV signatureASN1 = new ConstructedTLV(0x30, new PrimitiveTLV(0x02, a), new PrimitiveTLV(0x02, b));
    return signatureASN1;
  }

  private static byte[] signatureECCASN1ToFixedLength(ConstructedTLV signatureASN1, byte[] curveReference)
  {
    if (signatureASN1.getTag() != 0x30)
      {
        throw new CryptographicOperationException("Invalid ECC signature format");
      }

    // Exactly two INTEGER children are required; anything more or fewer is rejected.
    if (signatureASN1.getTLV(0x02).size() != 2)
      {
        throw new CryptographicOperationException("Invalid ECC signature format, expected 2 integers");
      }

    // The width comes from the curve reference rather than the signature, so both halves always
    // have the same length.
    int intSize = getCoordinateIntegerSize(curveReference);
    byte[] a = normalizeIntegerLength(signatureASN1.getTLV(0x02).get(0).getValue(), intSize);
    byte[] b = normalizeIntegerLength(signatureASN1.getTLV(0x02).get(1).getValue(), intSize);

    return Bytes.concatenate(a, b);
  }

  private static ConstructedTLV signatureECCASN1TLVFromBytes(byte[] signatureECCASN1Bytes)
  {
    // Exactly one top-level TLV is accepted, and it must be constructed for the cast below to
    // hold.
    List<TLV> signatureTLVs = TLVUtils.parseBytes(signatureECCASN1Bytes);

    if (signatureTLVs.size() != 1)
      {
        throw new CryptographicOperationException("Invalid number of ECC signatures found " + signatureTLVs.size());
      }

    if (!signatureTLVs.get(0).isConstructed())
      {
        throw new CryptographicOperationException("Invalid ECC signature number");
      }

    ConstructedTLV signatureECCASN1 = (ConstructedTLV)signatureTLVs.get(0);
    return signatureECCASN1;
  }

  private static int getCoordinateIntegerSize(ECPublicKey ecPublicKey)
  {
    return getCoordinateIntegerSize(ecPublicKey.getParams().getCurve().getField().getFieldSize());
  }

  private static int getCoordinateIntegerSize(ECPrivateKey ecPrivateKey)
  {
    return getCoordinateIntegerSize(ecPrivateKey.getParams().getCurve().getField().getFieldSize());
  }

  /**
   * The curve reference is checked first so that get() on the next line cannot throw
   * NoSuchElementException.
   */
  private static int getCoordinateIntegerSize(byte[] curveReference)
  {
    if (!ECCUtils.getStandardCurveParameters(curveReference).isPresent())
      {
        throw new CryptographicOperationException("Unknown curve reference: " + Bytes.hexString(curveReference));
      }

    return getCoordinateIntegerSize(ECCUtils.getStandardCurveParameters(curveReference).get().getFieldSize());
  }

  /**
   * Rounds the field size in bits up to whole bytes, so 256 gives 32, 384 gives 48 and 521 gives
   * 66.
   */
  private static int getCoordinateIntegerSize(int fieldSize)
  {
    int intSize = fieldSize / 8;
    if (fieldSize % 8 != 0)
      {
        intSize++;
      }

    return intSize;
  }

  /**
   * Removes at most one leading 00, the sign byte BigInteger.toByteArray adds when the top bit is
   * set, then left-pads with 00 up to size. Input longer than size is returned as it is, never
   * truncated. Example: a 33-byte 00 8F ... value with size 32 becomes 32 bytes, and a 30-byte
   * value becomes 32 bytes with two leading 00.
   */
  private static byte[] normalizeIntegerLength(byte[] integer, int size)
  {
    byte[] i = integer;
    if (Bytes.isEqual(Bytes.head(i, 1), Bytes.bytes("00")))
      {
        i = Bytes.allButFirst(i, 1);
      }

    while (i.length < size)
      {
        i = Bytes.concatenate(Bytes.bytes("00"), i);
      }

    return i;
  }

}
