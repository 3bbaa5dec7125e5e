/*
 * Decodes a byte array into a flat list of BER-style TLVs and encodes a TLV list back into bytes.
 * parseBytes calls createTLV repeatedly on one shared ByteProvider. Each call reads the tag with
 * getTag, then the length with getLength, then consumes exactly that many value bytes, which
 * leaves the provider at the start of the next TLV. Every decoded element becomes a PrimitiveTLV
 * with an integer tag, and nested content stays as raw value bytes.
 */
package nl.dalrenor.internal.euicc.simulation.toolkit;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

public final class EUICCComprehensionTLVUtils {
  
  private EUICCComprehensionTLVUtils() {
    // only static methods
  }
  
  public static List<TLV> parseBytes(byte[] bytes) {
    ByteProvider provider = new ByteProvider(bytes);
    List<TLV> tlvList = new ArrayList<>();
    // Loops until the provider is drained, so empty input gives an empty list, and a truncated
    // final TLV throws instead of being dropped.
    while(provider.availableByteCount() > 0) {
      tlvList.add(createTLV(provider));
    }
    return tlvList;
  }
  
  private static TLV createTLV(ByteProvider byteProvider) {
    byte[] tlvTag = getTag(byteProvider);
    byte[] tlvLength = getLength(byteProvider);
    // Checked before consuming, so a length larger than the remaining bytes fails with a message
    // giving both counts rather than reading past the end.
    Preconditions.check(
      ByteUtils.bytesToInt(tlvLength) <= byteProvider.availableByteCount(),
      "Length indicates " + ByteUtils.bytesToInt(tlvLength) + " bytes, but only " + byteProvider.availableByteCount() + " bytes are available");
    byte[] tlvValue = byteProvider.consumeByte(ByteUtils.bytesToInt(tlvLength));
    return new PrimitiveTLV(ByteUtils.bytesToInt(tlvTag), tlvValue);
  }
  
  private static byte[] getTag(ByteProvider byteProvider) {
    Preconditions.checkForNull("byte buffer", byteProvider);
    Preconditions.check(byteProvider.availableByteCount() > 0, "byteProvider is empty");
  
    int headByte = byteProvider.consumeByteAsInt();
    // Low five bits all set marks a multi-byte tag: for BF 22, BF & 1F is 1F, then 22 has bit 8
    // clear and ends the tag as BF22. Otherwise the single byte is the whole tag, for example 22.
    if ((headByte & 0x1F) != 0x1F) {
      return ByteUtils.bytes(headByte);
    } else {
      ByteArrayBuilder tagFieldBuilder = new ByteArrayBuilder();
      tagFieldBuilder.add(headByte);
      while (byteProvider.availableByteCount() > 0) {
        int nextTagByte = ByteUtils.toInt(byteProvider.consumeByte());
        tagFieldBuilder.add(nextTagByte);
        if (!ByteUtils.isBitSet(nextTagByte, 0x80)) {
          byte[] tag = tagFieldBuilder.build();
          // At most four tag bytes are accepted, which is what lets bytesToInt turn the tag into
          // one int later.
          if (tag.length > 4) {
            throw new IllegalStateException("Tag length is greater than 4 bytes");
          }
          return tagFieldBuilder.build();
        }
      }
      throw new IllegalStateException("Byte Provider has run out of bytes before tag could be completed");
    }
  }

  private static byte[] getLength(ByteProvider byteBuffer) {
    int headByte = ByteUtils.toInt(byteBuffer.consumeByte());
    // Short form: a byte below 0x80 is the length itself. Long form: the low seven bits count the
    // length bytes that follow, so 82 01 00 means two length bytes holding 256, and more than four
    // count bytes is rejected.
    if (!ByteUtils.isBitSet(headByte, 0x80)) {
      return ByteUtils.bytes(headByte);
    } else {
      int lengthBytes = 0x7F & headByte;
      if (lengthBytes > 4) {
        throw new IllegalStateException("Length indicated is beyond 4 bytes: " + lengthBytes);
      }
      return byteBuffer.consumeByte(lengthBytes);
    }
  }

  public static byte[] tlvsToBytes(List<? extends TLV> tlvs) {
    ByteArrayBuilder valueBuilder = new ByteArrayBuilder();
    for (TLV tlv : tlvs) {
      // Serialized TLVs are concatenated in list order with no outer wrapper.
      valueBuilder.add(tlv.toByteArray());
    }
    return valueBuilder.build();
  }

}
