package nl.dalrenor.internal.simulation.gp;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * Utility class for converting byte arrays containing TLV structures (e.g.
 * X.509 certificates) to {@link ConstructedTLV}s.
 */
public final class CertTLVUtils {

	private CertTLVUtils() {
		super();
	}

	/**
	 * Parses a byte array containing a list of (sub)-TLV's.
	 * 
	 * @param bytes
	 *            A byte array that should be parsed. This byte array is
	 *            required to represent a list of
	 *            (sub)-TLV's. This means that it should NOT contain additional
	 *            tag/length fields for the list. E.g. for Certificates, the
	 *            Certificate it self always consists of two TLV's:
	 *             </br></br>
	 * 
	 *            <ul>
	 *            <li>1. TBSCertificate (contains the actual data)</li>
	 *            <li>2. signatureAlgorithm
	 *            </ul>
	 *            </br>
	 * 
	 *            The <i>bytes</i> argument should
	 *            contain both these TLV's consecutively, but without
	 *            TLV-tag/length fields around this structure (so the 2 TLV's
	 *            are at root level). Put differently: The tag value of the
	 *            TLV's that should be returned here cannot be found anywhere
	 *            in the passed byte array anymore.
	 * @return A list of TLV's
	 */
	public static List<TLV> parseBytes(final byte[] bytes) {

		// The loop runs until every byte has been consumed. An empty array yields an empty list.
		final ByteProvider provider = new ByteProvider(bytes);

		List<TLV> tlvList = new ArrayList<>();

		// Single TLV
		while (provider.availableByteCount() > 0) {
			TLV tlv = createTLV(provider);

			tlvList.add(tlv);
		}

		return tlvList;
	}

	/**
	 * Constructs a {@link TLV} object given a byte buffer containing the bytes
	 * from which to construct the TLV. This method is meant for handling "pure"
	 * TLV structures. A TLV can be made up of multiple subTLV's in which case
	 * this method is called multiple times, e.g. by {@link #parseBytes}
	 * 
	 * @param byteProvider
	 * @return A {@link TLV} object
	 */
	private static TLV createTLV(ByteProvider byteProvider) {

		byte[] tlvTag = getTag(byteProvider);

		// get the bytes of the 'length' part of this TLV
		byte[] tlvLength = getLength(byteProvider);

		// A length that runs past the remaining bytes is rejected before any value bytes are
		// consumed.
		Preconditions.check(ByteUtils.bytesToInt(tlvLength) <= byteProvider.availableByteCount(), "Length indicates "
				+ ByteUtils.bytesToInt(tlvLength) + " bytes, but only " + byteProvider.availableByteCount() + " bytes are available");

		byte[] tlvValue = byteProvider.consumeByte(ByteUtils.bytesToInt(tlvLength));

		// Could be that the TLV contains subTLV's
		if (!isOverrideTag(tlvTag) && isConstructedTLV(ByteUtils.toInt(tlvTag[0]))) {

			List<TLV> constructedContents = parseBytes(tlvValue);

			// The tag bytes are packed into a single int, so a two-byte tag such as 1F 81 21 keeps
			// all its bytes.
			ConstructedTLV constructedTLV = new ConstructedTLV(ByteUtils.bytesToInt(tlvTag));

			for (TLV tlv : constructedContents) {
				constructedTLV.addTLVToValue(tlv);
			}

			return constructedTLV;

		} else {
			return new PrimitiveTLV(ByteUtils.bytesToInt(tlvTag), tlvValue);
		}
	}

	/**
	 * @param byteProvider
	 *            A byte provider containing a TLV structure.
	 * @return the byte array representing the TLVs tag.
	 */
	private static byte[] getTag(ByteProvider byteProvider) {

		Preconditions.checkForNull("byte buffer", byteProvider);

		Preconditions.check(byteProvider.availableByteCount() > 0, "byteProvider is empty");

		int headByte = byteProvider.consumeByteAsInt();

		// When the low five bits are not all 1, the tag is one byte long. For example, 30 gives a
		// one-byte tag, while 1F means more tag bytes follow.
		if ((headByte & 0x1f) != 0x1f) {
			return ByteUtils.bytes(headByte);
		}

		ByteArrayBuilder tagFieldBuilder = new ByteArrayBuilder();
		tagFieldBuilder.add(headByte);

		while (byteProvider.availableByteCount() > 0) {

			int nextTagByte = ByteUtils.toInt(byteProvider.consumeByte());
			tagFieldBuilder.add(nextTagByte);

			// if the high bit is not set, it means this is the last byte
			// of the tag
			if (!ByteUtils.isBitSet(nextTagByte, 0x80)) {

				byte[] tag = tagFieldBuilder.build();

				// Tags of more than four bytes are rejected, since the tag must fit into the int
				// built by the caller.
				if (tag.length > 4) {
					throw new IllegalStateException("Tag length is greater than 4 bytes");
				}

				return tagFieldBuilder.build();
			}
		}

		// If we get here it means matching byte(s) could not be found before
		// the byte provider ran out.
		throw new IllegalStateException("Byte Provider has run out of bytes before tag could be completed");
	}

	/**
	 * Determines the length of a TLV and returns this length field as a byte
	 * array.
	 * 
	 * @param byteBuffer
	 *            buffer containing the TLV (starting at the TLV length)
	 * @return a byte array representing the length of this TLV.
	 */
	private static byte[] getLength(ByteProvider byteBuffer) {

		int headByte = ByteUtils.toInt(byteBuffer.consumeByte());

		// If the high bit is not set, it means the length is complete
		if (!ByteUtils.isBitSet(headByte, 0x80)) {
			return ByteUtils.bytes(headByte);
		}

		int lengthBytes = 0x7f & headByte;

		// Longer length fields are rejected so the length fits in an int.
		if (lengthBytes > 4) {
			throw new IllegalStateException("Length indicated is beyond 4 bytes: " + lengthBytes);
		}

		return byteBuffer.consumeByte(lengthBytes);
	}

	/**
	 * @param tag
	 * @return true if the value of this TLV is composed of (sub)TLV's, false
	 *         otherwise
	 */
	private static boolean isConstructedTLV(int tag) {
		// Bit 6 is tested on the first byte returned by intToBytes. The caller passes only the
		// first tag byte here.
		byte[] tagBytes = ByteUtils.intToBytes(tag);

		int firstByte = tagBytes[0];

		return ByteUtils.isBitSet(firstByte, 0x20);
	}

	/**
	 * For the first byte of the tag:<br>
	 * <ul>
	 * <li>Bits 1 to 5 : If they are not all set to 1, only one byte of tag
	 * occurs.
	 * <li>Bit 6 is set to 1 if the contained data is filled with TLV (or
	 * sub-TLV) elements. It is set to 0 if the contained data is a primitive
	 * data element.
	 * <li>Bits 7 and 8 indicate the class.
	 * <ul>
	 * <li>{@literal<Bit8#Bit7>}
	 * <li>{@literal<0#0> : universal data element.}
	 * <li>{@literal<0#1> : data element specific to an application.}
	 * <li>{@literal<1#0> : data element specific to a context.}
	 * <li>{@literal<1#1> : proprietary and undefined data element.}
	 * </ul>
	 * </ul>
	 * <br>
	 * For the following bytes of the tag: If the first byte must be completed
	 * (bits 1 to 5 are to 1), these must be considered as long as bit 8 is set
	 * to 1. If bit 8 is set to 0, it is the last byte of the tag. An example
	 * for a 2 bytes tag where the second byte is the last is provided in the
	 * following picture.<br>
	 * <br>
	 * Bit: 8 7 6 5 4 3 2 1
	 * 
	 * <pre>
	 *                +-+-+-+-+-+-+-+-+  First byte
	 *                |1 0 0|1 1 1 1 1|  <=== Generic example "tag_1 = 1F"
	 *                +-+-+-+-+-+-+-+-+
	 * Bytes followed |1 0 0 0 0 0 0 0|
	 *   by a tag_2                 .  == 81
	 *                +-+-+-+-+-+-+-+-+
	 * Last byte      |0 0 1 0 0 0 0 1|  == 21
	 *                +-+-+-+-+-+-+-+-+
	 * </pre>
	 * 
	 * <br>
	 * 
	 * @param tag
	 *            The tag in byte array form
	 * @return true if this TLV is overridden, false otherwise.
	 */
	private static boolean isOverrideTag(byte[] tag) {
		return (Bytes.isEqual(Bytes.bytes("B0"), tag) || Bytes.isEqual(Bytes.bytes("F0"), tag));
	}
}
