package nl.dalrenor.api.simulation.gp;

import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.api.simulation.crypto.DESOperations;
import nl.dalrenor.api.simulation.crypto.DigestAlgorithm;
import nl.dalrenor.api.simulation.crypto.EllipticCurveParameters;
import nl.dalrenor.api.simulation.terminal.gp.commands.ConfirmationResponse;
import nl.dalrenor.api.simulation.terminal.gp.commands.TokenCalculationCommand;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;

/**
 * A set of static functions implementing cryptographic operations specific to GlobalPlatform operations.
 */
public final class GlobalPlatformCryptographicOperations {

	/**
	 * This class cannot be instantiated.
	 */
	private GlobalPlatformCryptographicOperations() {

	}

	/**
	 * Calculates a Retail MAC using 8 bytes of zero as the initial vector - see {@link #calculateRetailMAC(byte[], byte[], byte[])}.
	 *
	 * @param data The input data.
	 * @param keyBytes The 8, 16 or 24 byte DES key.
	 * @return The calculated 8 byte Retail MAC value.
	 */
	public static byte[] calculateRetailMAC(byte[] data, byte[] keyBytes) {
		// Use an initial vector of 8 zero bytes
		return calculateRetailMAC(data, keyBytes, new byte[8]);
	}

	/**
	 * Calculates a Retail MAC. Single DES with the first 8 key bytes is used for all but the last block, 3DES for the last block.
	 *
	 * @param data The input data.
	 * @param keyBytes The 8, 16 or 24 byte DES key.
	 * @param ivBytes The 8 byte initial vector.
	 * @return The calculated 8 byte Retail MAC value.
	 */
	public static byte[] calculateRetailMAC(byte[] data, byte[] keyBytes, byte[] ivBytes) {

		Preconditions.checkForNull("Data", data);
		Preconditions.check(data.length >= 8, "Data must be at least 8 + bytes");
		Preconditions.check(data.length % 8 == 0, "Data length not multiple of 8");
		Preconditions.checkForNull("Key bytes", keyBytes);
		Preconditions.check((keyBytes.length == 8) || (keyBytes.length == 16) || ((keyBytes.length == 24)), "Key must be 8, 16 or 24 bytes");
		Preconditions.checkForNull("IV bytes", ivBytes);
		Preconditions.check(ivBytes.length == 8, "Initial vector must be 8 bytes");

		final int BLOCK_LEN = 8;
		// The first 8 bytes are used as a single DES key for every block except the last. An 8
		// byte key makes the final 3DES step equivalent to single DES, if DESOperations accepts 8
		// byte keys.
		byte[] desKeyBytes = Arrays.copyOf(keyBytes, BLOCK_LEN);

		// The IV array is used as the first chaining value, and each encrypt call replaces the
		// reference.
		byte[] output = ivBytes;
		int blocks = data.length / BLOCK_LEN;
		int i;

		// The loop leaves i at blocks - 1, which indexes the final block below. When there is only
		// one block, this loop is skipped and only the 3DES step runs.
		for (i = 0; i < blocks - 1; i++) {
			int fromIndex = i * BLOCK_LEN;
			int toIndex = fromIndex + BLOCK_LEN;
			byte[] block = Arrays.copyOfRange(data, fromIndex, toIndex);
			output = DESOperations.encryptDESCBC(block, desKeyBytes, output);
		}

		int fromIndex = i * BLOCK_LEN;
		int toIndex = fromIndex + BLOCK_LEN;
		byte[] block = Arrays.copyOfRange(data, fromIndex, toIndex);
		// The full key is used only on the last block; the output is this single 8 byte block.
		output = DESOperations.encrypt3DESCBC(block, keyBytes, output);

		return output;

	}

	public static byte[] calculateAESCMAC (byte[] data, byte[] keyBytes) {
		return calculateAESCMAC(data, keyBytes, 16);
	}

	/**
	 * Calculates an AES CMAC over the data, truncated to the requested length.
	 *
	 * @param data The input data.
	 * @param keyBytes The 16, 24 or 32 byte AES key.
	 * @param macLength Number of MAC bytes to return, at most 16.
	 * @return The calculated AES CMAC value.
	 */
	public static byte[] calculateAESCMAC (byte[] data, byte[] keyBytes, int macLength) {

		Preconditions.checkForNull("Data", data);
		Preconditions.checkForNull("Key bytes", keyBytes);
		Preconditions.check((keyBytes.length == 16) || ((keyBytes.length == 24) || (keyBytes.length == 32)), "Key must be 16, 24 or 32 bytes");
		Preconditions.check(macLength <= 16, "MAC length cannot be greater than 16");

		byte[] r = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 87");
		// L is AES of a zero block. CBC with a single block and the default IV gives the same
		// result as ECB, assuming encryptAESCBC uses a zero IV.
		byte[] l = AESOperations.encryptAESCBC(new byte[16], keyBytes);

		//k1 = l >=0 ? l<<1: (l<<1)^r
		byte[] k1;
		// Tests the top bit of L; a 1 means the left shift overflows, so the reduction constant r
		// (0x87 in the last byte) is XORed in to stay in GF(2^128).
		if ((l[0] & ~0x7F) == 0) {
			k1 = lshiftArray(l, 1);
		} else {
			k1 = xorArray(lshiftArray(l, 1), r);
		}

		//k2 = k1 >= 0 ? k1<<1: (k1<<1)^r
		byte[] k2;
		if ((k1[0] & ~0x7F) == 0) {
			k2 = lshiftArray(k1, 1);
		} else {
			k2 = xorArray(lshiftArray(k1, 1), r);
		}

		int numBlocks;

		// Empty input is treated as one incomplete block, so it becomes a single padded block 80
		// 00..00 XORed with K2.
		if (data.length == 0) {
			numBlocks = 1;
		} else {
			// Ceiling of length / 16. For example, 33 bytes gives 3 blocks, the last one 1 byte
			// long.
			numBlocks = data.length / 16;
			if (data.length % 16 != 0) {
				numBlocks++;
			}
		}

		byte[] chain = new byte[16];
		ByteProvider bp = new ByteProvider(data);


		// numBlocks is always at least 1 at this point, so this branch is always taken.
		if (numBlocks > 0) {

			// Every block except the last is a full 16 bytes, chained as plain CBC-MAC.
			for (int i = 0; i < numBlocks - 1; i++) {
				byte[] mi = bp.consumeByte(16);
				chain = AESOperations.encryptAESCBC(xorArray(chain, mi), keyBytes);
			}

			byte[] mi = new byte[0];
			if (bp.availableByteCount() > 0) {
				mi = bp.consumeRemainingBytes();
			}
			// A complete final block is masked with K1, and a partial or empty one is padded and
			// masked with K2. Swapping these changes every MAC.
			if (mi.length == 16) {
				mi = xorArray(k1, mi);
			} else {
				mi = xorArray(k2, addAESPadding(mi));
			}

			chain = AESOperations.encryptAESCBC(xorArray(chain, mi), keyBytes);

		}

		// Truncation keeps the leading bytes. A negative macLength passes the check above and is
		// left to Bytes.head.
		return Bytes.head(chain, macLength);
	}

	/**
	 * Appends 0x80 and zero bytes up to a multiple of 8 bytes.
	 *
	 * @param data The data to pad.
	 * @return The padded data.
	 */
	public static byte[] addDESPadding(byte[] data) {
		Preconditions.checkForNull("Data", data);
		// A 0x80 byte is always added, so input already a multiple of 8 still grows by a whole
		// block. For example, 8 bytes becomes 16 and 5 bytes becomes 8.
		int padLength = data.length + 1;
		if (padLength % 8 != 0) {
			padLength += 8 - (padLength % 8);
		}
		byte[] paddedData = new byte[padLength];
		System.arraycopy(data, 0, paddedData, 0, data.length);
		paddedData[data.length] = (byte)0x80;
		return paddedData;
	}


	/**
	 * Removes trailing zero bytes and the 0x80 marker.
	 *
	 * @param data The padded data, at least 8 bytes.
	 * @return The data without padding.
	 */
	public static byte[] removeDESPadding(byte[] data) {
		Preconditions.checkForNull("Data", data);
		Preconditions.check(data.length >= 8, "Data must be at least 8 bytes");
		int dataLength = data.length;
		// When the last byte is 0x80, only that byte is stripped; earlier bytes are not inspected.
		if (data[data.length - 1] == (byte)0x80) {
			--dataLength;
		} else {
			//Padding is not present, may be only 00, so either skip 00 or stop on 80
			for (int i = data.length - 1; i >= 0; --i) {
				if (data[i] == 0) {
					--dataLength;
				} else if (data[i] == (byte)0x80) {
					--dataLength;
					break;
				} else {
					throw new CryptographicOperationException("Error removing DES padding");
				}
			}
		}

		return Arrays.copyOf(data, dataLength);
	}

	/**
	 * Appends 0x80 and zero bytes up to a multiple of 16 bytes.
	 *
	 * @param data The data to pad.
	 * @return The padded data.
	 */
	public static byte[] addAESPadding(byte[] data) {
		Preconditions.checkForNull("Data", data);
		// A 0x80 byte is always added, so 16 bytes becomes 32 and 0 bytes becomes 16.
		int padLength = data.length + 1;
		if (padLength % 16 != 0) {
			padLength += 16 - (padLength % 16);
		}
		byte[] paddedData = new byte[padLength];
		System.arraycopy(data, 0, paddedData, 0, data.length);
		paddedData[data.length] = (byte)0x80;
		return paddedData;
	}


	/**
	 * Removes trailing zero bytes and the 0x80 marker.
	 *
	 * @param data The padded data, at least 16 bytes.
	 * @return The data without padding.
	 */
	public static byte[] removeAESPadding(byte[] data) {
		Preconditions.checkForNull("Data", data);
		Preconditions.check(data.length >= 16, "Data must be at least 16 bytes");
		int dataLength = data.length;
		if (data[data.length - 1] == (byte)0x80) {
			--dataLength;
		} else {
			//Padding is not present, may be only 00, so either skip 00 or stop on 80
			for (int i = data.length - 1; i >= 0; --i) {
				if (data[i] == 0) {
					--dataLength;
				} else if (data[i] == (byte)0x80) {
					--dataLength;
					break;
				} else {
					throw new CryptographicOperationException("Error removing AES padding");
				}
			}
		}

		return Arrays.copyOf(data, dataLength);
	}

	/**
	 * Calculates a 3DES cryptogram for a single {@link TokenCalculationCommand}.
	 *
	 * @param command The {@link TokenCalculationCommand}.
	 * @param key 3DES cryptogram key.
	 * @return The calculated 3DES cryptogram.
	 */
	public static byte[] calculate3DESToken(TokenCalculationCommand command, byte[] key) {

		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Key", key);

		// The data is padded here because calculateRetailMAC rejects lengths that are not a
		// multiple of 8.
		return calculateRetailMAC(addDESPadding(command.getTokenCalculationData()), key);

	}

	/**
	 * Calculates a 3DES cryptogram for a combined {@link TokenCalculationCommand}.
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param key 3DES cryptogram key.
	 * @return The calculated 3DES cryptogram.
	 */
	public static byte[] calculate3DESToken(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] key) {

		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Key", key);

		// Start data is followed by end data; swapping the order yields a different token.
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());

		return calculateRetailMAC(addDESPadding(data), key);

	}

	/**
	 *
	 * @param command The {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param privateExponent RSA private exponent
	 * @return The calculated RSA signature
	 */
	public static byte[] calculateRSAToken(TokenCalculationCommand command, byte[] modulus, byte[] privateExponent) {

		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);

		return signRSA(command.getTokenCalculationData(), modulus, privateExponent);

	}

	/**
	 *
	 * @param command The {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param publicExponent RSA Public exponent
	 * @param p RSA prime p
	 * @param q RSA prime q
	 * @param dp RSA dmp1
	 * @param dq RSA dmq1
	 * @param pq RSA iqmp
	 * @return The calculated RSA signature
	 */
	public static byte[] calculateRSAToken(TokenCalculationCommand command, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {

		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);

		return signRSA(command.getTokenCalculationData(), modulus, publicExponent, p, q, dp ,dq, pq);

	}

	/**
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param privateExponent RSA private exponent
	 * @return The calculated RSA signature
	 */
	public static byte[] calculateRSAToken(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());
		return signRSA(data, modulus, privateExponent);
	}

	/**
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param publicExponent RSA Public exponent
	 * @param p RSA prime p
	 * @param q RSA prime q
	 * @param dp RSA dmp1
	 * @param dq RSA dmq1
	 * @param pq RSA iqmp
	 * @return The calculated RSA signature
	 */
	public static byte[] calculateRSAToken(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());
		return signRSA(data, modulus, publicExponent, p, q, dp ,dq, pq);
	}

	/**
	 * Calculates a AES CMAC cryptogram for a single {@link TokenCalculationCommand}.
	 *
	 * @param command The {@link TokenCalculationCommand}.
	 * @param key AES cryptogram key.
	 * @return The calculated AES CMAC cryptogram.
	 */
	public static byte[] calculateAESToken(TokenCalculationCommand command, byte[] key) {
		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Key", key);
		return calculateAESCMAC(command.getTokenCalculationData(), key);
	}


	/**
	 * Calculates a AES CMAC cryptogram for a combined {@link TokenCalculationCommand}.
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param key AES cryptogram key.
	 * @return The calculated AES CMAC cryptogram.
	 */
	public static byte[] calculateAESToken(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] key) {

		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Key", key);

		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());

		return calculateAESCMAC(data, key);

	}

	public static byte[] calculateECCToken(TokenCalculationCommand command, byte[] privateKey, EllipticCurveParameters ecCurveParams) {
		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Private key", privateKey);
		Preconditions.checkForNull("Elliptic Curve parameters", ecCurveParams);
		return signECC(command.getTokenCalculationData(), privateKey, ecCurveParams);
	}

	public static byte[] calculateECCToken(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] privateKey, EllipticCurveParameters ecCurveParams) {
		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Private key", privateKey);
		Preconditions.checkForNull("Elliptic Curve parameters", ecCurveParams);
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());
		return signECC(data, privateKey, ecCurveParams);
	}


	public static byte[] calculateRSAV2Token(TokenCalculationCommand command, byte[] modulus, byte[] privateExponent) {

		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);

		return signRSAV2(command.getTokenCalculationData(), modulus, privateExponent);

	}

	/**
	 *
	 * @param command The {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param publicExponent RSA Public exponent
	 * @param p RSA prime p
	 * @param q RSA prime q
	 * @param dp RSA dmp1
	 * @param dq RSA dmq1
	 * @param pq RSA iqmp
	 * @return The calculated RSA-PSS signature
	 */
	public static byte[] calculateRSAV2Token(TokenCalculationCommand command, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {

		Preconditions.checkForNull("Command", command);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);

		return signRSAV2(command.getTokenCalculationData(), modulus, publicExponent, p, q, dp ,dq, pq);

	}

	/**
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param privateExponent RSA private exponent
	 * @return The calculated RSA-PSS signature
	 */
	public static byte[] calculateRSAV2Token(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());
		return signRSAV2(data, modulus, privateExponent);
	}

	/**
	 *
	 * @param combinedStartCmd The start {@link TokenCalculationCommand}.
	 * @param combinedEndCmd The end {@link TokenCalculationCommand}.
	 * @param modulus RSA modulus
	 * @param publicExponent RSA Public exponent
	 * @param p RSA prime p
	 * @param q RSA prime q
	 * @param dp RSA dmp1
	 * @param dq RSA dmq1
	 * @param pq RSA iqmp
	 * @return The calculated RSA-PSS signature
	 */
	public static byte[] calculateRSAV2Token(TokenCalculationCommand combinedStartCmd, TokenCalculationCommand combinedEndCmd, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		Preconditions.checkForNull("Combined start command", combinedStartCmd);
		Preconditions.checkForNull("Combined end command", combinedEndCmd);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);
		byte[] data = Bytes.concatenate(combinedStartCmd.getTokenCalculationData(), combinedEndCmd.getTokenCalculationData());
		return signRSAV2(data, modulus, publicExponent, p, q, dp ,dq, pq);
	}

	/**
	 * Validates any 3DES cryptogram receipt contained in an {@link ConfirmationResponse}.
	 *
	 * @param responseWithReceipt The {@link ISOResponse} that contains any confirmation receipt.
	 * @param receiptData The {@link ReceiptData} to include in the receipt calculation.
	 * @param key 3DES cryptogram key.
	 * @return true if the receipt is considered valid, otherwise false.
	 */
	public static boolean validate3DESReceipt(final ISOResponse responseWithReceipt, final ReceiptData receiptData, byte[] key) {

		Preconditions.checkForNull("Response with receipt", responseWithReceipt);
		Preconditions.check(responseWithReceipt.getResponseData().length > 0, "Response data length");
		// A first response byte of 0x00 is taken to mean no receipt is present; the response is
		// required to carry one.
		Preconditions.check((responseWithReceipt.getResponseData()[0] != 0x00), "Response data does not contain receipt");
		Preconditions.checkForNull("Receipt data", receiptData);
		Preconditions.checkForNull("Key", key);

		ConfirmationResponse confirmationResponse = new ConfirmationResponse(responseWithReceipt.getResponseData());
		// The receipt is computed over the confirmation data followed by the receipt data, in that
		// order.
		byte[] data = Bytes.concatenate(confirmationResponse.getConfirmationData(), receiptData.toByteArray());
		// The data is padded before the Retail MAC, because that method requires a multiple of 8.
		byte[] ourReceipt = calculateRetailMAC(addDESPadding(data), key);

		// The comparison is made by Bytes.isEqual on the full 8 byte receipt.
		return Bytes.isEqual(confirmationResponse.getReceipt(), ourReceipt);

	}


	/**
	 * Validates any AES CMAC cryptogram receipt contained in an {@link ConfirmationResponse}.
	 *
	 * @param responseWithReceipt The {@link ISOResponse} that contains any confirmation receipt.
	 * @param receiptData The {@link ReceiptData} to include in the receipt calculation.
	 * @param key AES cryptogram key.
	 * @return true if the receipt is considered valid, otherwise false.
	 */
	public static boolean validateAESReceipt(final ISOResponse responseWithReceipt, final ReceiptData receiptData, byte[] key) {

		Preconditions.checkForNull("Response with receipt", responseWithReceipt);
		Preconditions.check(responseWithReceipt.getResponseData().length > 0, "Response data length");
		Preconditions.check((responseWithReceipt.getResponseData()[0] != 0x00), "Response data does not contain receipt");
		Preconditions.checkForNull("Receipt data", receiptData);
		Preconditions.checkForNull("Key", key);

		ConfirmationResponse confirmationResponse = new ConfirmationResponse(responseWithReceipt.getResponseData());
		byte[] data = Bytes.concatenate(confirmationResponse.getConfirmationData(), receiptData.toByteArray());
		// No explicit padding is added here, since CMAC pads internally.
		byte[] ourReceipt = calculateAESCMAC(data, key);

		return Bytes.isEqual(confirmationResponse.getReceipt(), ourReceipt);

	}


	/**
	 * Calculates a DAP signature using 3DES. This is achieved by padding the supplied hash data and calculating a Retail MAC over it.
	 *
	 * @param hash Hash of the load file data block.
	 * @param key 3DES cryptogram key.
	 * @return The calculated 3DES DAP signature.
	 */
	public static byte[] calculate3DESDAPSignature(byte[] hash, byte[] key) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Key", key);
		// A 20 byte SHA-1 hash pads to 24 bytes, giving three MAC blocks.
		return calculateRetailMAC(addDESPadding(hash), key);
	}

	/**
	 * Calculates a DAP signature using RSA.
	 *
	 * @param hash Hash of the load file data block.
	 * @param modulus RSA modulus
	 * @param privateExponent RSA private exponent
	 * @return The calculated RSA DAP signature.
	 */
	public static byte[] calculateRSADAPSignature(byte[] hash, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);
		return signRSA(hash, modulus, privateExponent);
	}

	/**
	 *
	 * @param hash Hash of the load file data block.
	 * @param modulus RSA modulus
	 * @param publicExponent RSA Public exponent
	 * @param p RSA prime p
	 * @param q RSA prime q
	 * @param dp RSA dmp1
	 * @param dq RSA dmq1
	 * @param pq RSA iqmp
	 * @return The calculated RSA DAP signature.
	 */
	public static byte[] calculateRSADAPSignature(byte[] hash, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);
		return signRSA(hash, modulus, publicExponent, p, q, dp ,dq, pq);
	}

	/**
	 * Calculates a DAP signature using AES CMAC.
	 *
	 * @param hash Hash of the load file data block.
	 * @param key AES cryptogram key.
	 * @return The calculated AES CMAC DAP signature.
	 */
	public static byte[] calculateAESDAPSignature(byte[] hash, byte[] key) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Key", key);
		return calculateAESCMAC(hash, key);
	}

	public static byte[] calculateECCDAPSignature(byte[] hash, byte[] privateKey, EllipticCurveParameters ecCurveParams) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Private key", privateKey);
		Preconditions.checkForNull("Elliptic Curve parameters", ecCurveParams);
		return signECC(hash, privateKey, ecCurveParams);
	}

	public static byte[] calculateRSAV2DAPSignature(byte[] hash, byte[] modulus, byte[] privateExponent) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Private exponent", privateExponent);
		return signRSAV2(hash, modulus, privateExponent);
	}

	public static byte[] calculateRSAV2DAPSignature(byte[] hash, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		Preconditions.checkForNull("Load file data block hash", hash);
		Preconditions.checkForNull("Modulus", modulus);
		Preconditions.checkForNull("Public exponent", publicExponent);
		Preconditions.checkForNull("P", p);
		Preconditions.checkForNull("Q", q);
		Preconditions.checkForNull("DP", dp);
		Preconditions.checkForNull("DQ", dq);
		Preconditions.checkForNull("PQ", pq);
		return signRSAV2(hash, modulus, publicExponent, p, q, dp ,dq, pq);
	}

	/**
	 * Calculates a 20 byte SHA1 hash of the supplied byte array.
	 *
	 * @param loadFileBytes The Load File data block as bytes.
	 * @return SHA1 digest of the load file data block.
	 */
	public static byte[] calculateLoadFileDataBlockHash(byte[] loadFileBytes) {
		Preconditions.checkForNull("Load file bytes", loadFileBytes);
		return calculateLoadFileDataBlockHash(loadFileBytes, DigestAlgorithm.SHA1);
	}

	/**
	 * Calculates a hash of the supplied byte array using the given digest algorithm.
	 *
	 * @param loadFileBytes The Load File data block as bytes.
	 * @param digestAlgorithm The digest algorithm to use.
	 * @return Digest of the load file data block.
	 */
	public static byte[] calculateLoadFileDataBlockHash(byte[] loadFileBytes, DigestAlgorithm digestAlgorithm) {
		Preconditions.checkForNull("Load file bytes", loadFileBytes);
		Preconditions.checkForNull("Digest algorithm", digestAlgorithm);
		try {
			final MessageDigest md = MessageDigest.getInstance(digestAlgorithm.getAlgorithmName());
			md.update(loadFileBytes);
			return md.digest();
		} catch (Exception e) {
			throw new CryptographicOperationException("Error creating load file data block hash", e);
		}
	}

	/**
	 * Calculates a three byte key check value using 3DES.
	 *
	 * @param key 3DES cryptogram key.
	 * @return 3DES key check value.
	 */
	public static byte[] calculate3DESKeyCheckValue(byte[] key) {
		Preconditions.checkForNull("Key", key);
		// The key check value is 3DES-ECB of a block of eight bytes built by Bytes.data(8, 0),
		// keeping the first 3 bytes.
		final byte[] data = Bytes.data(8, 0);
		return Bytes.head(DESOperations.encrypt3DESECB(data, key), 3);
	}

	/**
	 * Calculates a three byte key check value using AES.
	 *
	 * @param key AES cryptogram key.
	 * @return AES key check value.
	 */
	public static byte[] calculateAESKeyCheckValue(byte[] key) {
		Preconditions.checkForNull("Key", key);
		// Unlike the DES variant, this block is built with 1 as the second argument to Bytes.data;
		// changing it changes every check value.
		final byte[] data = Bytes.data(16, 1);
		return Bytes.head(AESOperations.encryptAESECB(data, key), 3);
	}

	private static byte[] signRSA(byte[] data, byte[] modulus, byte[] privateExponent) {
		final RSAPrivateKeySpec ks = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
		return signRSA(data, ks);
	}

	private static byte[] signRSA(byte[] data, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		// An empty array gives BigInteger zero, so the CRT key spec carries a private exponent of
		// 0. Signing then relies on the provider using p, q, dp, dq and the coefficient rather
		// than the exponent.
		final byte[] privateExponent = new byte[0];
		final RSAPrivateCrtKeySpec ks = new RSAPrivateCrtKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent), new BigInteger(1, privateExponent), new BigInteger(1, p), new BigInteger(1, q), new BigInteger(1, dp), new BigInteger(1, dq), new BigInteger(1, pq));
		return signRSA(data, ks);
	}

	private static byte[] signRSA(byte[] data, RSAPrivateKeySpec keySpec) {
		try {
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			final PrivateKey privKey = keyFactory.generatePrivate(keySpec);
			// PKCS#1 v1.5 signature over SHA-1 of the data. When given a load file hash, the hash
			// is hashed again here.
			final Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(privKey);
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new CryptographicOperationException("Error creating RSA signature", e);
		}
	}

	private static byte[] signRSAV2(byte[] data, byte[] modulus, byte[] privateExponent) {
		final RSAPrivateKeySpec ks = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent));
		return signRSAV2(data, ks);
	}

	private static byte[] signRSAV2(byte[] data, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
		// An empty array gives BigInteger zero, so the CRT key spec carries a private exponent of
		// 0. Signing then relies on the provider using the CRT components.
		final byte[] privateExponent = new byte[0];
		final RSAPrivateCrtKeySpec ks = new RSAPrivateCrtKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent), new BigInteger(1, privateExponent), new BigInteger(1, p), new BigInteger(1, q), new BigInteger(1, dp), new BigInteger(1, dq), new BigInteger(1, pq));
		return signRSAV2(data, ks);
	}

	private static byte[] signRSAV2(byte[] data, RSAPrivateKeySpec keySpec) {
		try {
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			final PrivateKey privKey = keyFactory.generatePrivate(keySpec);
			// PSS with SHA-256 for both the hash and MGF1, a salt as long as the digest, and
			// trailer field 1. A verifier must use the same parameters or the signature will not
			// check.
			final PSSParameterSpec pssParamSpec = new PSSParameterSpec(DigestAlgorithm.SHA256.getAlgorithmName(), "MGF1", MGF1ParameterSpec.SHA256, DigestAlgorithm.SHA256.getDigestLength(), 1);
			final Signature sig = Signature.getInstance("RSASSA-PSS");
			sig.setParameter(pssParamSpec);
			sig.initSign(privKey);
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new CryptographicOperationException("Error creating RSA signature", e);
		}
	}

	private static byte[] signECC(byte[] data, byte[] privateKey, EllipticCurveParameters ecCurveParams) {
		try {
			final ECParameterSpec eccParams = encodeECParameterSpec(ecCurveParams.getA(), ecCurveParams.getB(), ecCurveParams.getX(), ecCurveParams.getY(), ecCurveParams.getH(), ecCurveParams.getN(), ecCurveParams.getP());
			final BigInteger s = new BigInteger(1, privateKey);
			final ECPrivateKeySpec eccKeySpec = new ECPrivateKeySpec(s, eccParams);
			KeyFactory kf = KeyFactory.getInstance("EC");
			final PrivateKey privKey = kf.generatePrivate(eccKeySpec);

			// This length check runs after the key has already been built by the KeyFactory, so an
			// oversized key reaches the factory first. 47 bytes is 376 bits; the message text says
			// 383.
			if (privateKey.length > 47) {
				throw new IllegalArgumentException("ECC key larger than 383 bits not supported");
			}

			Signature sig;
			sig = Signature.getInstance("SHA256withECDSA");
			sig.initSign(privKey);
			sig.update(data);
			final byte[] signature = sig.sign();
			// The JCA returns a DER encoded signature; callers of this class receive the raw
			// concatenated form instead.
			return extractRSFromASNEncoding(signature, Math.max(32, (eccParams.getOrder().bitLength() + 7) / 8));
		} catch (Exception e) {
			throw new CryptographicOperationException("Error creating ECC signature", e);
		}

	}

	// Builds the EC domain parameters of a curve over the prime field p
	private static ECParameterSpec encodeECParameterSpec(byte[] a, byte[] b, byte[] x, byte[] y, int h, byte[] n, byte[] p) {

		BigInteger pInt = new BigInteger(1, p);
		ECField field = new ECFieldFp(pInt);
		BigInteger aInt = new BigInteger(1, a);
		BigInteger bInt = new BigInteger(1, b);
		EllipticCurve curve = new EllipticCurve(field, aInt, bInt);

		BigInteger xInt = new BigInteger(1, x);
		BigInteger yInt = new BigInteger(1, y);
		BigInteger nInt = new BigInteger(1, n);
		ECPoint g = new ECPoint(xInt, yInt);

		return new ECParameterSpec(curve, g, nInt, h);

	}

	// Converts the ASN.1 SEQUENCE of the two INTEGERs r and s into r || s
	private static byte[] extractRSFromASNEncoding(byte[] signature, int halfLength) {

		List<TLV> tlvs = TLVUtils.parseBytes(signature);

		if ((tlvs.size() == 1) && (tlvs.get(0).isConstructed())) {

			ConstructedTLV sequence = (ConstructedTLV) tlvs.get(0);

			List<TLV> ints = sequence.getTLVs();
			if (ints.size() != 2) {
				throw new IllegalArgumentException("Invalid signature format");
			}

			byte[] intR = ints.get(0).getValue();
			byte[] intS = ints.get(1).getValue();

			// DER prefixes a 0x00 byte when the high bit of the integer is set, so that it reads
			// as positive; that sign byte is dropped here so r fits the fixed field. Only one
			// leading byte is ever removed.
			if (Bytes.bytesToInt(Bytes.head(intR, 1)) == 0) {
				intR = Bytes.tail(intR, intR.length - 1);
			}

			if (Bytes.bytesToInt(Bytes.head(intS, 1)) == 0) {
				intS = Bytes.tail(intS, intS.length - 1);
			}

			// Each half is sized to exactly halfLength bytes, giving a fixed-width r || s result. A shorter
			// integer gets leading zero bytes, which keep its value.
			intR = Bytes.leftPad(intR, halfLength);
			intS = Bytes.leftPad(intS, halfLength);

			return Bytes.concatenate(intR, intS);
		} else {
			throw new IllegalArgumentException("Invalid signature format");
		}
	}

	/* The following two private methods are used by calculateAESCMAC(byte[], byte[], int) */
	private static byte[] lshiftArray(final byte[] a, final int numBitsToShift)
	{
		// Concatenating one array yields a copy, so the input passed in is not altered by the
		// shift.
		byte[] sa = Bytes.concatenate(a);

		int i;
		for (i=0; i < a.length - 1; i++) {
			// The left shift works byte by byte. Each byte takes the top bits of the next byte
			// into its low bits, and the last byte only shifts.
			sa[i] <<= numBitsToShift;
			// With a shift of 1 the mask is 0x80, so the high bit of a[i+1] becomes bit 0 of
			// sa[i]. Shifts outside 1 to 7 are not meaningful here.
			sa[i] |= ((a[i+1] & (0xFF ^ (0xFF >> numBitsToShift))) >> (8 - numBitsToShift));
		}
		sa[i] <<= numBitsToShift;
		return sa;
	}

	private static byte[] xorArray(final byte[] a, final byte[] b)
	{
		// The result takes the length of a, and b must be at least as long. Both are always 16
		// bytes in the CMAC use.
		byte[] xa = Bytes.concatenate(a);

		for (int i=0; i < a.length; i++) {
			xa[i] ^= b[i];
		}
		return xa;
	}


}
