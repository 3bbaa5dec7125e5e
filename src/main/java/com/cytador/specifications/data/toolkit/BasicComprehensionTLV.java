/*
 * Parses comprehension TLVs from bytes. The tag field is one byte, or three bytes when the first
 * byte is 0x7F. The length field is one byte, or a 0x8n byte followed by n length bytes. Then
 * comes the value. The raw tag field, length field and value go to the BasicTLV superclass, and
 * the constructor takes the comprehension-required flag from the high bit of the byte that carries
 * it. Truncated input comes back as DataFormatException.
 */
package com.cytador.specifications.data.toolkit;

import com.cytador.data.toolkit.ComprehensionTLV;
import com.cytador.simulation.DataFormatException;
import com.cytador.specifications.data.iso7816.BasicTLV;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Basic implementation of {@code ComprehensionTLV}.
 */
public class BasicComprehensionTLV extends BasicTLV implements ComprehensionTLV {
  /**
   * Bit 0x80 of the first tag byte for a one-byte tag, or of the second byte for a three-byte tag.
   */
  private final boolean comprehensionRequired;

  private BasicComprehensionTLV(int tag, byte[] tagField, byte[] lengthField, byte[] value) {
    super(tag, tagField, lengthField, value);
    // With a three-byte field the flag sits in byte 1, the byte after the 0x7F marker, so the
    // length check guards that index.
    Preconditions.check(tagField.length == 1 || tagField.length == 3, "Tag field length must be 1 or 3 bytes long");
    if (tagField.length == 1) {
      comprehensionRequired = ((tagField[0] & 0x80) == 0x80);
    } else {
      comprehensionRequired = ((tagField[1] & 0x80) == 0x80);
    }
  }

  /**
   * Parses a {@code BasicComprehensionTLV} from bytes.
   * 
   * @throws DataFormatException
   */
  public static BasicComprehensionTLV parse(byte[] data) {
    return parse(ByteBuffer.wrap(data));
  }
  
  /**
   * Parses a {@code BasicComprehensionTLV} from the current location in a byte buffer. The buffer's position
   * will increase according to the number of bytes read.
   * 
   * @throws DataFormatException
   */
  public static BasicComprehensionTLV parse(ByteBuffer buffer) {
    // Buffer underflow and index errors anywhere in this block are rethrown as DataFormatException
    // carrying the buffer's backing array.
    try {
      // first byte determines length of the tag
      int tagByte1 = ByteUtils.toInt(buffer.get(buffer.position()));
      int tagFieldLength = 0;
      int tag = 0;
      // The first byte is read with an absolute get, so the position does not move, and the marker
      // is read again as part of tagField below. For example, 0x01 to 0x7E and 0x81 to 0xFE are
      // one-byte tags, 0x7F opens a three-byte tag, and 0x00, 0x80 and 0xFF are rejected.
      if (tagByte1 == 0) {
        throw new DataFormatException("Illegal tag value (0).", buffer.array());
      } else if (tagByte1 <= 0x7E) {
        tagFieldLength = 1;
      } else if (tagByte1 == 0x7F) {
        tagFieldLength = 3;
      } else if (tagByte1 == 0x80) {
        throw new DataFormatException("0x80 reserved for future use.", buffer.array());
      } else if (tagByte1 <= 0xFE) {
        tagFieldLength = 1;
      } else {
        // 0xFF is not a valid tag
        throw new DataFormatException("Illegal tag value (" + HexStrings.toHexWord(tagByte1) + ").", buffer.array());
      }
      byte[] tagField = new byte[tagFieldLength];
      buffer.get(tagField);
      if (tagFieldLength == 1) {
        // A one-byte tag keeps its high bit, so 0x81 gives tag 0x81 with comprehension required.
        tag = tagByte1;
      } else if (tagFieldLength == 3) {
        // The two bytes after the 0x7F marker make up the tag, and the marker is not part of the
        // tag value.
        tag = ByteUtils.bytesToInt(tagField, 1, 2);
      } else {
        // tagFieldLength is only ever set to 1 or 3 above, so this branch cannot be reached.
        assert false;
        throw new IllegalStateException("Tag length can only be 1 or 3 bytes");
      }
      
      // then length field
      int lengthFieldLength = 0;
      int length = 0;
      // The length byte is also peeked, so lengthField below begins with it.
      int lengthByte1 = ByteUtils.toInt(buffer.get(buffer.position()));
      if (lengthByte1 <= 0x7F) {
        lengthFieldLength = 1;
      } else {
        // The low seven bits count the length bytes that follow. For example, 0x82 gives a
        // three-byte field whose length comes from bytes 1 and 2.
        lengthFieldLength = 1 + (lengthByte1 & 0x7F);
        // This rejects 0x80, which has no length bytes, and any count above three, which would
        // overflow an int.
        if (lengthFieldLength == 1 || lengthFieldLength > 4) {
          // cannot reasonably handle more than an int's worth of length
          throw new DataFormatException("Illegal TLV length.", buffer.array());
        }
      }
      byte[] lengthField = new byte[lengthFieldLength];
      buffer.get(lengthField);
      if (lengthFieldLength == 1) {
        // A first byte of 0x7F or less is the length itself.
        length = lengthByte1;
      } else {
        length = ByteUtils.bytesToInt(lengthField, 1, lengthFieldLength-1);
      }
  
      // lastly the value
      byte[] value = new byte[length];
      // This consumes exactly length bytes, and throws BufferUnderflowException if fewer remain.
      buffer.get(value);
      
      return new BasicComprehensionTLV(tag, tagField, lengthField, value);
    } catch (BufferUnderflowException | IndexOutOfBoundsException e) {
      throw new DataFormatException("Incomplete TLV data.", e, buffer.array());
    }
  }
  
  @Override
  public boolean isComprehensionRequired() {
    return comprehensionRequired;
  }
}
