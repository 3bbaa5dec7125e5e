/*
 * Parses the value of a GET DATA response into key information records. processKeyInformation
 * splits the bytes into TLVs and passes each value tagged 0xC0 to processKeyInformationData,
 * collecting the results in an immutable list. Each value starts with a key identifier and a key
 * version number, followed by key components in either a compact or an extended layout. A record
 * that fails to parse is logged and left out, so one bad entry does not discard the others.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.LoggerUtil;
import com.google.common.collect.ImmutableList;

import java.util.List;

import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;

public final class GetDataResponseFactory {
	private static final String ERROR_MESSAGE = "Key Information Data Object is not formatted correctly";

	/**
	 * Processes a GET DATA response and returns a list of {@link KeyInformationData}. Entries that cannot be
	 * processed are logged and skipped.
	 * 
	 * @param responseData
	 *            the data returned from the card
	 * @return a list of key information data
	 */
	public static List<KeyInformationData> processKeyInformation(byte[] responseData) {
		List<TLV> tlvs = TLVUtils.parseBytes(responseData);
		ImmutableList.Builder<KeyInformationData> keyInformationDataBuilder = ImmutableList.builder();

		for (TLV tlv : tlvs) {
			// Only 0xC0 entries are read; any other TLV in the response is ignored.
			if (tlv.getTag() == 0xC0) {
				try {
					keyInformationDataBuilder.add(processKeyInformationData(tlv.getValue()));
				} catch (Exception e) {
					LoggerUtil.warn(GetDataResponseFactory.class,
							"could not process key information: " + Bytes.hexString(tlv.toByteArray()), e);
				}
			}
		}

		return keyInformationDataBuilder.build();
	}

	private static KeyInformationData processKeyInformationData(byte[] value) {
		try {
			ByteProvider byteProvider = new ByteProvider(value);
			int keyIdentifier = byteProvider.consumeByteAsInt();
			int keyVersionNumber = byteProvider.consumeByteAsInt();

			// Extended format: each key component is prefixed with 0xFF
			boolean extended = ByteUtils.toInt(byteProvider.peek()) == 0xFF;
			ImmutableList.Builder<KeyComponent> componentBuilder = ImmutableList.builder();

			KeyUsage keyUsage = null;
			KeyAccess keyAccess = null;
			// The extended layout is chosen when the byte after the version number is 0xFF. For
			// example, 01 02 FF 80 00 10 00 00 gives key 1, version 2 and one component of type
			// byte 0x80 with the two-byte length 00 10. It then has zero-length usage and access
			// fields, which leave both null.
			if (extended) {
				while (true) {
					int nextByte = ByteUtils.toInt(byteProvider.peek());
					if (nextByte == 0xFF) {
						byteProvider.consumeByteAsInt();
						KeyType keyType = KeyType.getKeyType(byteProvider.consumeByteAsInt());
						int length = ByteUtils.twoBytesToInt(byteProvider.consumeByte(), byteProvider.consumeByte());
						componentBuilder.add(new KeyComponent(keyType, length));
					} else {
						break;
					}

				}

				// Key usage and key access each carry a one-byte length: 0 leaves the field null,
				// 1 reads one byte, and anything larger is rejected.
				int lengthOfKeyUsage = byteProvider.consumeByteAsInt();
				if (lengthOfKeyUsage > 0) {
					if (lengthOfKeyUsage > 1) {
						throw new DataFormatException(ERROR_MESSAGE, value);
					} else {
						keyUsage = KeyUsage.getKeyUsage(byteProvider.consumeByteAsInt());
					}
				}

				int lengthOfKeyAccess = byteProvider.consumeByteAsInt();
				if (lengthOfKeyAccess > 0) {
					if (lengthOfKeyAccess > 1) {
						throw new DataFormatException(ERROR_MESSAGE, value);
					} else {
						keyAccess = KeyAccess.getKeyAccess(byteProvider.consumeByteAsInt());
					}
				}
			} else {
				// In the compact layout, a type byte and a one-byte length pair up until the value
				// is used up. For example, 01 01 80 10 gives key 1, version 1 and one component of
				// type 0x80 with length 0x10. Usage and access stay null.
				while (byteProvider.availableByteCount() > 0) {
					KeyType keyType = KeyType.getKeyType(byteProvider.consumeByteAsInt());
					int length = byteProvider.consumeByteAsInt();
					componentBuilder.add(new KeyComponent(keyType, length));
				}
			}

			return new KeyInformationData(keyIdentifier, keyVersionNumber, componentBuilder.build(), keyUsage, keyAccess);
		} catch (Exception e) {
			// A DataFormatException already thrown keeps its own message, while any other failure
			// is rewrapped with the raw value.
			if (e instanceof DataFormatException)
				throw (DataFormatException) e;

			throw new DataFormatException(ERROR_MESSAGE, value);
		}
	}

}
