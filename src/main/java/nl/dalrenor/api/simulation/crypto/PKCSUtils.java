package nl.dalrenor.api.simulation.crypto;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/**
 * PKCS #1 specific message and signature generation helping functions.
 *
 */
public final class PKCSUtils {

	private PKCSUtils() {}

	private static final int MINIMUM_PS_LENGTH = 8;

	/**
	 * Generate a PKCS #1 encryption message for the given data.
	 *
	 * @param data message data
	 * @param messageLength target message length
	 * @return the PKCS #1 encryption message
	 * @throws CryptographicOperationException if the operation cannot be carried out
	 */
	public static byte[] generatePKCS1EncryptionMessage(byte[] data, int messageLength) {
		Preconditions.checkForNull("Data", data);
		// The data length must be strictly below the message length; the padding check below then
		// rejects anything without room for the full layout.
		Preconditions.check(messageLength > data.length, "Message length must be greater that data length"); //$NON-NLS-1$
		// Three bytes are reserved for the leading 00 02 and the 00 separator. For example, a
		// 128-byte message with 20 bytes of data leaves 105 padding bytes.
		int padLength = messageLength - data.length - 3;
		// Minimum padding length
		if (padLength < MINIMUM_PS_LENGTH) { // $codepro.audit.disable numericLiterals
			throw new CryptographicOperationException("Message length: no room for minimum padding"); //$NON-NLS-1$
        }

		// Create random non-zero bytes for padding
		byte[] padding = new byte[padLength];
		Random random = new SecureRandom(); // $codepro.audit.disable multiplesByteArrayCopies

		// The counter only advances when a byte is written, so the loop runs until every padding
		// byte is filled with a non-zero value.
		for (int i = 0; i < padding.length;) {
			int rnd = random.nextInt();
			// Each random int supplies at most four bytes, and never more than are still needed.
			int n = Math.min(padding.length - i, 4);
			while (n-- > 0) {
				// Zero bytes are skipped because a zero in the padding would be read as the
				// separator before the data.
				if ((byte) rnd != 0) {
					padding[i++] = (byte) rnd;
				}
				// Shifting moves the next low-order byte of the random int into place for the
				// cast.
				rnd >>= 8; // $codepro.audit.disable numericLiterals
			}
		}

		// Return block
		return Bytes.concatenate(
				Bytes.bytes("00 02"), //$NON-NLS-1$
				padding,
				Bytes.bytes("00"), //$NON-NLS-1$
				data);
	}

	/**
	 * Generate a PKCS #1 signature message for the given data.
	 *
	 * @param data data to sign
	 * @param digestAlgorithm digest algorithm to use
	 * @param messageLength target message length
	 * @return the generated PKCS #1 signature message
	 */
	public static byte[] generatePKCS1SignatureMessage(byte[] data, DigestAlgorithm digestAlgorithm, int messageLength) {
		Preconditions.checkForNull("Data", data);
		Preconditions.check(messageLength > digestAlgorithm.getDigestLength(), "Message length must be greater than digest length"); //$NON-NLS-1$

		try {

			// Construct ASN1 encoding for the algorithm
			byte[] asn1 = createASN1Encoding(digestAlgorithm);

			// Hash data
			MessageDigest md = MessageDigest.getInstance(digestAlgorithm.getAlgorithmName());
			md.update(data);

			// Build full encoded data
			byte[] encodedData = Bytes.concatenate(asn1, md.digest());

			// As in the encryption message, three bytes are reserved for the leading 00 01 and the
			// 00 separator. The length here is measured against the DigestInfo encoding, not the
			// raw data.
			int padLength = messageLength - encodedData.length - 3;
			// Minimum padding length
			if (padLength < MINIMUM_PS_LENGTH) { // $codepro.audit.disable numericLiterals
				throw new CryptographicOperationException("Message length: no room for minimum padding"); //$NON-NLS-1$
			}

			// Create hexadecimal 0xFF bytes
			byte[] padding = new byte[padLength];
			// The padding is all 0xFF, so the same data and length always give the same message.
			for (int i = 0; i < padding.length; i++) {
				padding[i] = (byte) 0xFF; // $codepro.audit.disable numericLiterals
			}

			return Bytes.concatenate(Bytes.bytes("00 01"), padding, Bytes.bytes("00"), encodedData); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (Exception e) {
			throw new CryptographicOperationException("Error encoding message", e); //$NON-NLS-1$
		}
	}

	/**
	 * Mask generation function (MGF1) for PCKS #1. Maskgen = MGF1 parameters
	 * Mgf1Parameters ::= {
	 * hashAlgorithm AlgorithmIdentifier
	 * }.
	 *
	 * @param digestAlgorithm desired digest algorithm for the function
	 * @param mgfSeed the source bit string to generate the mask
	 * @param maskLen intended length of mask in bytes after extraction
	 * @return the mask
	 */
	public static byte[] mgf1(DigestAlgorithm digestAlgorithm, byte[] mgfSeed, int maskLen) {

		// Variable names used to retain notation similar to PKCS#1.
		// CHECKSTYLE:OFF
		int hLen = digestAlgorithm.getDigestLength();
		byte[] t = new byte[0];

		// Round up so the blocks cover maskLen. For example, maskLen 223 with hLen 32 needs 7
		// blocks (224 bytes), and the result is cut to 223.
		int requiredBlocks = maskLen / hLen;
		if ((maskLen % hLen) > 0) {
			requiredBlocks++;
		}

		for (int counter = 0; counter < requiredBlocks; counter++) {
			// The counter is appended to the seed as a 4-byte big-endian value, starting at 0.
			byte[] c = int32ToBytesBigEndian(counter);
			t = Bytes.concatenate(t, DigestOperations.createDigest(digestAlgorithm, Bytes.concatenate(mgfSeed, c)));
		}

		// Only the first maskLen bytes are returned, so a maskLen of 0 gives an empty mask.
		return Bytes.head(t, maskLen);

	}

	// CHECKSTYLE:ON

	private static byte[] int32ToBytesBigEndian(int i) {
		// Writes the most significant byte first. For example, 1 becomes 00 00 00 01 and 258
		// becomes 00 00 01 02.
		byte[] iBytes = new byte[4];
		iBytes[0] = (byte) (i >> 24); // $codepro.audit.disable numericLiterals
		iBytes[1] = (byte) (i >> 16); // $codepro.audit.disable numericLiterals
		iBytes[2] = (byte) (i >> 8); // $codepro.audit.disable numericLiterals
		iBytes[3] = (byte) i;
		return iBytes;
	}

	private static byte[] createASN1Encoding(DigestAlgorithm digestAlgorithm) {
		// DER prefix of the DigestInfo structure (algorithm identifier and digest header)
		byte[] asnDigestAlgorithmValue = Bytes.concatenate(digestAlgorithm.getASN1AlgorithmEncoding(), Bytes.bytes("05 00")); //$NON-NLS-1$
		// Builds the algorithm identifier SEQUENCE (tag 30) around the algorithm encoding followed
		// by the NULL parameters 05 00.
		byte[] asn1DigestAlgorithm = Bytes.concatenate(Bytes.bytes("30"), Bytes.bytes(asnDigestAlgorithmValue.length), asnDigestAlgorithmValue); //$NON-NLS-1$
		// Builds only the OCTET STRING header (tag 04 and the digest length). The digest bytes
		// themselves are appended by the caller.
		byte[] asn1Digest = Bytes.concatenate(Bytes.bytes("04"), Bytes.bytes(digestAlgorithm.getDigestLength())); //$NON-NLS-1$
		// The outer SEQUENCE length also counts the digest that is appended later, so the caller
		// must concatenate a digest of exactly getDigestLength() bytes.
		return Bytes.concatenate(Bytes.bytes("30"), Bytes.bytes(asn1DigestAlgorithm.length + asn1Digest.length + digestAlgorithm.getDigestLength()), asn1DigestAlgorithm, asn1Digest); //$NON-NLS-1$
	}

}
