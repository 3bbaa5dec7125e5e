package nl.dalrenor.api.simulation.crypto;

import com.cytador.util.Bytes;
import com.cytador.utilities.ArrayUtils;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA based operations, independent of the underlying cryptographic Provider.
 */
public final class RSAOperations {

	private RSAOperations() {}

	/*
	 * RSA RAW
	 */

	/**
	 * RSA encrypt data with given key.
	 *
	 * @param data data to encrypt
	 * @param modulus modulus of the RSA key
	 * @param publicExponent public exponent
	 * @return encrypted data
	 */
	public static byte[] encryptRSA(byte[] data, byte[] modulus, byte[] publicExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Public exponent", publicExponent); //$NON-NLS-1$
		try {
			// Signum 1 makes the modulus and exponent bytes be read as unsigned, so a leading byte
			// of 0x80 or above does not produce a negative number.
			RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PublicKey key = keyFactory.generatePublic(rsaKeySpec);
			// NoPadding applies raw RSA to the bytes as given. Callers such as the OAEP methods
			// must supply a fully formatted block of modulus length.
			Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding"); //$NON-NLS-1$
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error encrypting data", e); //$NON-NLS-1$
		}
	}

	/**
	 * RSA decrypt data with given key.
	 *
	 * @param data encrypted data
	 * @param modulus modulus of the RSA key
	 * @param privateExponent private exponent
	 * @return decrypted data
	 */
	public static byte[] decryptRSA(byte[] data, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Private exponent", privateExponent); //$NON-NLS-1$
		try {
			RSAPrivateKeySpec rsaKeySpec = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PrivateKey key = keyFactory.generatePrivate(rsaKeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding"); //$NON-NLS-1$
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error decrypting data", e); //$NON-NLS-1$
		}
	}

	/*
	 * RSA PKCS#1
	 */

	/**
	 * RSA PKCS#1 encryption with the provided key pair, using the default JCE Provider.
	 *
	 * @param data data to encrypt
	 * @param modulus modulus of the RSA key
	 * @param publicExponent public exponent
	 * @return encrypted data
	 */
	public static byte[] encryptRSAPKCS1(byte[] data, byte[] modulus, byte[] publicExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Public exponent", publicExponent); //$NON-NLS-1$
		try {
			RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PublicKey key = keyFactory.generatePublic(rsaKeySpec);
			// The provider adds and checks PKCS #1 type 2 padding, so the data length is limited
			// by the key size.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); //$NON-NLS-1$
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error encrypting data", e); //$NON-NLS-1$
		}
	}

	/**
	 * RSA PKCS#1 decryption with the provided key pair, using the default JCE Provider.
	 *
	 * @param data encrypted data
	 * @param modulus modulus of the RSA key
	 * @param privateExponent private exponent
	 * @return decrypted data
	 */
	public static byte[] decryptRSAPKCS1(byte[] data, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Private exponent", privateExponent); //$NON-NLS-1$
		try {
			RSAPrivateKeySpec rsaKeySpec = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PrivateKey key = keyFactory.generatePrivate(rsaKeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); //$NON-NLS-1$
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error decrypting data", e); //$NON-NLS-1$
		}
	}

	/*
	 * RSA OAEP
	 */

	/**
	 * RSA encrypt data with the provided key, using OAEP padding with SHA-256 and MGF1.
	 *
	 * @param data data to encrypt
	 * @param modulus modulus of the RSA key
	 * @param publicExponent public exponent
	 * @return encrypted data
	 */
	// CHECKSTYLE:OFF
	public static byte[] encryptRSAOAEP(byte[] data, byte[] modulus, byte[] publicExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Public exponent", publicExponent); //$NON-NLS-1$
		try {
			DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;
			// Variable names are used here to retain a notation close to PKCS#1
			int hLen = digestAlgorithm.getDigestLength();
			byte[] m = data;
			// k is taken from the byte length of the modulus array, so a leading zero byte in the
			// array counts toward k.
			int k = modulus.length;
			int mLen = m.length;
			// OAEP capacity check. For k = 256 and SHA-256 (hLen 32), at most 256 - 64 - 2 = 190
			// bytes fit.
			if (mLen > (k - (2 * hLen) - 2)) { // $codepro.audit.disable numericLiterals
				throw new CryptographicOperationException("Message too long"); //$NON-NLS-1$
			}
			// The label is always empty, so lHash is the SHA-256 digest of no input. Decryption
			// must use the same label.
			byte[] l = new byte[0];
			byte[] lHash = DigestOperations.createDigest(digestAlgorithm, l);
			// PS is all zero bytes and may be empty when the message exactly fills the capacity.
			byte[] ps = new byte[k - mLen - (2 * hLen) - 2]; // $codepro.audit.disable numericLiterals // $codepro.audit.disable multiplesByteArrayCopies
			// DB is lHash || PS || 01 || M, with length k - hLen - 1. This matches the dbMask
			// length below, so the xor covers DB exactly.
			byte[] db = Bytes.concatenate(lHash, ps, Bytes.bytes("01"), data); // $codepro.audit.disable numericLiterals

			byte[] seed = new byte[hLen];
			// A fresh random seed for each call means the same message encrypts differently each
			// time.
			new SecureRandom().nextBytes(seed);

			DigestAlgorithm mgf1DigestAlgorithm = DigestAlgorithm.SHA256;
			byte[] dbMask = PKCSUtils.mgf1(mgf1DigestAlgorithm, seed, k - hLen - 1);
			byte[] maskedDB = ArrayUtils.xor(db, dbMask);

			// The seed mask is derived from maskedDB, so DB must be masked first. Swapping these
			// steps would make the result undecryptable.
			byte[] seedMask = PKCSUtils.mgf1(mgf1DigestAlgorithm, maskedDB, hLen);
			byte[] maskedSeed = ArrayUtils.xor(seed, seedMask);

			// The leading 00 keeps the encoded block of k bytes numerically below the modulus.
			byte[] encodedMessage = Bytes.concatenate(Bytes.bytes("00"), maskedSeed, maskedDB); // $codepro.audit.disable numericLiterals

			return encryptRSA(encodedMessage, modulus, publicExponent);

		} catch (Exception e) {
			throw new CryptographicOperationException("Error encrypting data", e); //$NON-NLS-1$
		}
	}
	// CHECKSTYLE:ON

	/**
	 * RSA decrypt data with the provided key.
	 *
	 * @param data encrypted data
	 * @param modulus modulus of the RSA key
	 * @param privateExponent private exponent
	 * @return decrypted data
	 */
	// CHECKSTYLE:OFF
	public static byte[] decryptRSAOAEP(byte[] data, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Private exponent", privateExponent); //$NON-NLS-1$
		try {
			DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;
			// Variable names are used here to retain a notation close to PKCS#1
			int hLen = digestAlgorithm.getDigestLength();
			byte[] c = data;
			int k = modulus.length;
			// The ciphertext must be exactly the modulus byte length before any decryption is
			// attempted.
			if (c.length != k) {
				throw new CryptographicOperationException("Decryption error: Invalid length of input"); //$NON-NLS-1$
			}
			// Below 2·hLen + 2 bytes there is no room for the seed, lHash and separator, so the
			// split below would fail.
			if (k < ((2 * hLen) + 2)) { // $codepro.audit.disable numericLiterals
				throw new CryptographicOperationException("Decryption error: Invalid key length for digest algorithm"); //$NON-NLS-1$
			}
			byte[] encodedMessage = decryptRSA(c, modulus, privateExponent);
			byte[] l = new byte[0]; // $codepro.audit.disable multiplesByteArrayCopies
			byte[] lHash = DigestOperations.createDigest(digestAlgorithm, l);
			// The decrypted block is split in order into Y (1 byte), maskedSeed (hLen bytes) and
			// maskedDB (k - hLen - 1 bytes), mirroring the encryption layout.
			byte[] y = Bytes.head(encodedMessage, 1);
			encodedMessage = Bytes.allButFirst(encodedMessage, y.length);
			byte[] maskedSeed = Bytes.head(encodedMessage, hLen);
			encodedMessage = Bytes.allButFirst(encodedMessage, maskedSeed.length);
			byte[] maskedDB = Bytes.head(encodedMessage, k - hLen - 1);
			encodedMessage = Bytes.allButFirst(encodedMessage, maskedDB.length);
			DigestAlgorithm mgf1DigestAlgorithm = DigestAlgorithm.SHA256;
			// Unmasking runs in the reverse order of encryption: recover the seed from maskedDB
			// first, then DB from the seed.
			byte[] seedMask = PKCSUtils.mgf1(mgf1DigestAlgorithm, maskedDB, hLen);
			byte[] seed = ArrayUtils.xor(maskedSeed, seedMask);
			byte[] dbMask = PKCSUtils.mgf1(mgf1DigestAlgorithm, seed, k - hLen - 1);
			byte[] db = ArrayUtils.xor(maskedDB, dbMask);
			byte[] lHashPrime = Bytes.head(db, hLen);
			db = Bytes.allButFirst(db, lHashPrime.length);
			int psLength = 0;
			// psLength becomes the index just past the first non-zero byte after lHash. It stays 0
			// if DB is all zero.
			for (int i = 0; i < db.length; i++) {
				if (db[i] != 0) {
					psLength = i + 1;
					break;
				}
			}
			// MessageDigest.isEqual compares the hashes.
			boolean lHashMatches = MessageDigest.isEqual(lHash, lHashPrime);
			boolean leadingByteZero = y.length == 1 && y[0] == 0;
			// The first non-zero byte must be the 01 separator. The psLength > 0 test prevents
			// indexing db[-1].
			boolean separatorFound = psLength > 0 && db[psLength - 1] == 1;
			// The non-short-circuit & evaluates all three checks, and every failure gives the same
			// message.
			if (!(lHashMatches & leadingByteZero & separatorFound)) {
				throw new CryptographicOperationException("Decryption error"); //$NON-NLS-1$
			}
			// Everything up to and including the separator is dropped, and the remainder is the
			// message, which may be empty.
			byte[] ps = Bytes.head(db, psLength);
			db = Bytes.allButFirst(db, ps.length);
			byte[] m = db;
			return m;

		} catch (Exception e) {
			throw new CryptographicOperationException("Error decrypting data", e); //$NON-NLS-1$
		}
	}

	// CHECKSTYLE:ON

	/*
	 * RSA PKCS#1
	 */

	/**
	 * RSA PKCS#1 signature with the provided key pair, using the default JCE Provider.
	 *
	 * @param data data to sign
	 * @param modulus modulus of the RSA key
	 * @param privateExponent private exponent
	 * @return PKCS#1 signature
	 */
	public static byte[] signRSAPKCS1(byte[] data, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Private exponent", privateExponent); //$NON-NLS-1$
		try {
			RSAPrivateKeySpec rsaKeySpec = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PrivateKey privKey = keyFactory.generatePrivate(rsaKeySpec);
			// The digest is fixed to SHA-1. verifyRSAPKCS1 must use the same algorithm for
			// signatures to verify.
			Signature sig = Signature.getInstance("SHA1withRSA"); //$NON-NLS-1$
			sig.initSign(privKey);
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new CryptographicOperationException("Error signing data", e); //$NON-NLS-1$
		}
	}

	/**
	 * RSA PKCS#1 signature verification with the provided key pair, using the default JCE Provider.
	 *
	 * @param data data to verify
	 * @param modulus modulus of the RSA key
	 * @param publicExponent public exponent
	 * @param expectedSignature the expected signature
	 * @return if signature verification was successful
	 */
	public static boolean verifyRSAPKCS1(byte[] data, byte[] modulus, byte[] publicExponent, byte[] expectedSignature) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Public exponent", publicExponent); //$NON-NLS-1$
		try {
			RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PublicKey key = keyFactory.generatePublic(rsaKeySpec);
			Signature sig = Signature.getInstance("SHA1withRSA"); //$NON-NLS-1$
			sig.initVerify(key);
			sig.update(data);
			// Returns false for a signature that does not match. Exceptions, such as a null
			// signature, are wrapped instead.
			return sig.verify(expectedSignature);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error verifying data", e); //$NON-NLS-1$
		}
	}

	/*
	 * RSASSA-PSS
	 */

	/**
	 * RSA generate signature with the provided key, using the RSASSA-PSS algorithm (default JCE Provider).
	 *
	 * @param data data to sign
	 * @param modulus modulus of the RSA key
	 * @param privateExponent private exponent
	 * @return PKCS#1 signature
	 */
	public static byte[] signRSASSAPSS(byte[] data, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Private exponent", privateExponent); //$NON-NLS-1$
		try {
			RSAPrivateKeySpec rsaKeySpec = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PrivateKey privKey = keyFactory.generatePrivate(rsaKeySpec);
			// SHA-256 for both the hash and MGF1, a 32-byte salt and trailer field 1.
			// verifyRSASSAPSS must use identical parameters.
			PSSParameterSpec pssParamSpec = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1); // NOSONAR //$NON-NLS-1$
			Signature sig = Signature.getInstance("RSASSA-PSS"); //$NON-NLS-1$
			// The parameters are set before init so the signature uses these PSS settings.
			sig.setParameter(pssParamSpec);
			sig.initSign(privKey);
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new CryptographicOperationException("Error signing data", e); //$NON-NLS-1$
		}
	}

	/**
	 * RSA based verify signature with the provided key, using the RSASSA-PSS algorithm (default JCE Provider).
	 *
	 * @param data data to verify
	 * @param modulus modulus of the RSA key
	 * @param publicExponent public exponent
	 * @param expectedSignature the expected signature
	 * @return if signature verification was successful
	 */
	public static boolean verifyRSASSAPSS(byte[] data, byte[] modulus, byte[] publicExponent, byte[] expectedSignature) {
		Preconditions.checkForNull("Data", data); //$NON-NLS-1$
		Preconditions.checkForNull("Modulus", modulus); //$NON-NLS-1$
		Preconditions.checkForNull("Public exponent", publicExponent); //$NON-NLS-1$
		try {
			RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA"); //$NON-NLS-1$
			PublicKey key = keyFactory.generatePublic(rsaKeySpec);
			// Must match the parameters used in signRSASSAPSS, or valid signatures will fail to
			// verify.
			PSSParameterSpec pssParamSpec = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1); //$NON-NLS-1$
			Signature sig = Signature.getInstance("RSASSA-PSS"); //$NON-NLS-1$
			sig.setParameter(pssParamSpec);
			sig.initVerify(key);
			sig.update(data);
			return sig.verify(expectedSignature);
		} catch (Exception e) {
			throw new CryptographicOperationException("Error verifying data", e); //$NON-NLS-1$
		}
	}

	// CHECKSTYLE:ON
}
