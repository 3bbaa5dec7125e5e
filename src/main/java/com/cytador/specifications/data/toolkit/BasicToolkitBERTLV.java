/*
 * Parses a toolkit BER-TLV whose value is itself a run of comprehension TLVs. It has a one-byte
 * tag, a length of one byte (up to 0x7F) or two bytes (0x81 then the length), and then the value.
 * The value is parsed again into an unmodifiable list of child TLVs. The raw fields go to the
 * BasicTLV superclass, and the lookup methods scan the children in parse order.
 */
package com.cytador.specifications.data.toolkit;

import com.cytador.data.toolkit.ComprehensionTLV;
import com.cytador.data.toolkit.ToolkitBERTLV;
import com.cytador.simulation.DataFormatException;
import com.cytador.specifications.data.iso7816.BasicTLV;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basic implementation of {@code ToolkitBERTLV}.
 */
public final class BasicToolkitBERTLV extends BasicTLV implements ToolkitBERTLV {
  private final List<ComprehensionTLV> tlvs;

  private BasicToolkitBERTLV(int tag, byte[] tagField, byte[] lengthField, byte[] value, List<ComprehensionTLV> tlvs) {
    super(tag, tagField, lengthField, value);
    Preconditions.checkForNull("tlvs", tlvs);
    this.tlvs = Collections.unmodifiableList(new ArrayList<ComprehensionTLV>(tlvs));
  }
  
  /**
   * Parses a {@code BasicToolkitBERTLV} from bytes
   * 
   * @throws DataFormatException
   */
  public static BasicToolkitBERTLV parse(byte[] data) {
    return parse(ByteBuffer.wrap(data));
  }
  
  /**
   * Parses a {@code BasicToolkitBERTLV} from the current location in a byte buffer. The buffer's position
   * will increase according to the number of bytes read.
   * 
   * @throws DataFormatException
   */
  public static BasicToolkitBERTLV parse(ByteBuffer buffer) {
    // Underflow or index errors while reading the outer fields become DataFormatException with the
    // outer buffer's array.
    try {
    // TODO: make generic, implementation currently only supports tag field of one byte and length field of 1-2 bytes
      int tag = ByteUtils.toInt(buffer.get());
      byte[] tagField = new byte[] { (byte) tag };
      
      // Because this is a peek, lengthField read below starts with this byte.
      int lengthByte1 = ByteUtils.toInt(buffer.get(buffer.position()));
      int lengthFieldLength = 0;
      int length = 0;
      if (lengthByte1 <= 0x7f) {
        lengthFieldLength = 1;
        length = lengthByte1;
      } else if (lengthByte1 == 0x81) {
        lengthFieldLength = 2;
        // After 0x81 the next byte is the length, so 81 90 gives 0x90 = 144. This is also an
        // absolute read, and the buffer moves only when lengthField is read.
        length = ByteUtils.toInt(buffer.get(buffer.position()+1));
      } else {
        // 0x80 and every value from 0x82 upward fall here.
        throw new DataFormatException("Illegal length field, only length fields of 1 or 2 bytes are accepted",
            buffer.array());
      }
      byte[] lengthField = new byte[lengthFieldLength];
      buffer.get(lengthField);
  
      byte[] value = new byte[length];
      buffer.get(value);
      
      List<ComprehensionTLV> tlvs = new ArrayList<>();
      // Parsing children from a buffer over the value alone keeps them inside it. A child longer
      // than the remaining value bytes fails inside BasicComprehensionTLV.parse with
      // DataFormatException.
      ByteBuffer valueBuffer = ByteBuffer.wrap(value);
      while (valueBuffer.position() < valueBuffer.limit()) {
        tlvs.add(BasicComprehensionTLV.parse(valueBuffer));
      }
      
      return new BasicToolkitBERTLV(tag, tagField, lengthField, value, tlvs);
    } catch (BufferUnderflowException | IndexOutOfBoundsException e) {
      throw new DataFormatException("Incomplete TLV data.", e, buffer.array());
    }
  }
  
  @Override
  public List<ComprehensionTLV> findTLVsWithTag(int tag) {
    // Collects every child with the tag in parse order, and gives an empty new list when none
    // match.
    List<ComprehensionTLV> list = new ArrayList<>();
    for (ComprehensionTLV tlv : tlvs) {
      if (tlv.getTag() == tag) {
        list.add(tlv);
      }
    }
    return list;
  }
  
  @Override
  public ComprehensionTLV findTLVWithTag(int tag) {
    for (ComprehensionTLV tlv : tlvs) {
      if (tlv.getTag() == tag) {
        return tlv;
      }
    }
    return null;
  }
  
  @Override
  public List<ComprehensionTLV> getTLVs() {
    return tlvs;
  }
  
  @Override
  public String toString() {
    StringBuilder toStringBuilder = new StringBuilder("{").append(HexStrings.toHexString(getTagField()))
        .append("|").append(HexStrings.toHexString(getLengthField()));
    // The section with the child TLVs' own strings is added only for a non-empty value, so a
    // zero-length TLV shows just its tag and length fields.
    if (getLength() > 0) {
      toStringBuilder.append("|").append(HexStrings.toHexString(getLengthField())).append("|");
      for (ComprehensionTLV tlv : tlvs) {
        toStringBuilder.append(tlv.toString());
      }
    }
    toStringBuilder.append("}");
    return toStringBuilder.toString();
  }

}
