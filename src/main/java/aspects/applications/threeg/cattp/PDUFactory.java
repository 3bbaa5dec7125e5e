package aspects.applications.threeg.cattp;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Factory for creating CATTP PDUs.
 * <p>
 * The {@link PDU}s created represent an active connection between two sockets, therefore the Source
 * and Destination ports and Window Size field are set during construction and should not be changed
 * until the connection is terminated.
 * </p>
 */
public class PDUFactory
{
  /**
   * Used for the reserved field and as the zero checksum placeholder.
   */
  private static final byte[] TWO_ZERO_BYTES = new byte[2];

  private int sourcePort;
  private int destinationPort;
  private int windowSize;

  /**
   * Creates factory to create connection oriented PDUs.
   * 
   * @param sourcePort
   * @param destinationPort
   * @param windowSize
   */
  public PDUFactory(int sourcePort, int destinationPort, int windowSize)
  {
    // Ports and window size are written as two bytes each, so each must be 0 to 65535.
    checkTwoByte("sourcePort", sourcePort);
    checkTwoByte("destinationPort", destinationPort);
    checkTwoByte("windowSize", windowSize);
    this.sourcePort = sourcePort;
    this.destinationPort = destinationPort;
    this.windowSize = windowSize;
  }

  /**
   * Should not be changed during an active connection.
   * 
   * @param sourcePort
   */
  public void setSourcePort(int sourcePort)
  {
    checkTwoByte("sourcePort", sourcePort);
    this.sourcePort = sourcePort;
  }

  /**
   * Should not be changed during an active connection.
   * 
   * @param destinationPort
   */
  public void setDestinationPort(int destinationPort)
  {
    checkTwoByte("destinationPort", destinationPort);
    this.destinationPort = destinationPort;
  }

  /**
   * Should not be changed during an active connection.
   * 
   * @param windowSize
   */
  public void setWindowSize(int windowSize)
  {
    checkTwoByte("windowSize", windowSize);
    this.windowSize = windowSize;
  }

  /**
   * Creates a SYN PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param maxPDUSize
   * @param maxSDUSize
   * @param identification
   * @return
   */
  public PDU createSYNPDU(int sequenceNumber, int maxPDUSize, int maxSDUSize, byte[] identification)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("maxPDUSize", maxPDUSize);
    checkTwoByte("maxSDUSize", maxSDUSize);
    Preconditions.checkForNull("identification", identification);
    // First octet 0x80 sets only SYN; acknowledgement number is sent as zero.
    return buildPDU(0x80, sequenceNumber, 0, windowSize, 
        createSYNVariableHeaderArea(maxPDUSize, maxSDUSize, identification), ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a SYN ACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param maxPDUSize
   * @param maxSDUSize
   * @param identification
   * @return
   */
  public PDU createSYNACKPDU(int sequenceNumber, int acknowledgementNumber, int maxPDUSize, int maxSDUSize,
    byte[] identification)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    checkTwoByte("maxPDUSize", maxPDUSize);
    checkTwoByte("maxSDUSize", maxSDUSize);
    Preconditions.checkForNull("identification", identification);
    // 0xC0 sets SYN and ACK.
    return buildPDU(0xC0, sequenceNumber, acknowledgementNumber, windowSize, createSYNVariableHeaderArea(maxPDUSize,
      maxSDUSize, identification), ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a ACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @return
   */
  public PDU createACKPDU(int sequenceNumber, int acknowledgementNumber)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    return buildPDU(0x40, sequenceNumber, acknowledgementNumber, windowSize, ByteUtils.EMPTY_BYTE_ARRAY,
        ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a ACK PDU with the supplied parameters.
   * 
   * @param segmented {@code true} if this PDU forms part of a larger SDU
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param data
   * @return
   */
  public PDU createACKPDU(boolean segmented, int sequenceNumber, int acknowledgementNumber, byte[] data)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    Preconditions.checkForNull("data", data);

    // 0x44 adds the SEG flag (0x04) to ACK (0x40).
    int firstOctet = segmented ? 0x44 : 0x40;
    return buildPDU(firstOctet, sequenceNumber, acknowledgementNumber, windowSize, ByteUtils.EMPTY_BYTE_ARRAY, data);
  }

  /**
   * Creates an ACK EACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param outOfSequenceNumbers Array of out of order PDU sequence numbers which should not be resent.
   * @return
   */
  public PDU createACKEACKPDU(int sequenceNumber, int acknowledgementNumber, int...outOfSequenceNumbers)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    // 0x60 sets ACK and EACK; the variable area lists the sequence numbers, two bytes each.
    return buildPDU(0x60, sequenceNumber, acknowledgementNumber, windowSize, new EACKVariableHeaderArea(
      outOfSequenceNumbers).toByteArray(), ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates an ACK EACK PDU with the supplied parameters.
   * 
   * @param segmented {@code true} if this PDU forms part of a larger SDU
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param data
   * @param outOfSequenceNumbers
   * @return
   */
  public PDU createACKEACKPDU(boolean segmented, int sequenceNumber, int acknowledgementNumber, byte[] data,
    int...outOfSequenceNumbers)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    Preconditions.checkForNull("data", data);

    // 0x64 adds SEG to ACK and EACK.
    int firstOctet = segmented ? 0x64 : 0x60;
    return buildPDU(firstOctet, sequenceNumber, acknowledgementNumber, windowSize, new EACKVariableHeaderArea(
      outOfSequenceNumbers).toByteArray(), data);
  }

  /**
   * Creates a RST PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param reasonCode
   * @return
   */
  public PDU createRSTPDU(int sequenceNumber, int reasonCode)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkOneByte("reasonCode", reasonCode);
    // 0x10 sets only RST; the one-byte reason code forms the variable area and acknowledgement is
    // zero.
    return buildPDU(0x10, sequenceNumber, 0, windowSize, Bytes.bytes(new int[] {reasonCode}), ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a RST ACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param reasonCode
   * @return
   */
  public PDU createRSTACKPDU(int sequenceNumber, int acknowledgementNumber, int reasonCode)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    checkOneByte("reasonCode", reasonCode);
    // 0x50 sets RST and ACK, with the reason code as a one-byte variable area.
    return buildPDU(0x50, sequenceNumber, acknowledgementNumber, windowSize, ByteUtils.bytes(reasonCode),
        ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a NUL ACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @return
   */
  public PDU createNULACKPDU(int sequenceNumber, int acknowledgementNumber)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    // 0x48 sets NUL and ACK with no variable area and no data.
    return buildPDU(0x48, sequenceNumber, acknowledgementNumber, windowSize, ByteUtils.EMPTY_BYTE_ARRAY,
        ByteUtils.EMPTY_BYTE_ARRAY);
  }

  /**
   * Creates a NUL ACK EACK PDU with the supplied parameters.
   * 
   * @param sequenceNumber
   * @param acknowledgementNumber
   * @param outOfSequenceNumbers Array of out of order PDU sequence numbers which should not be resent.
   * @return
   */
  public PDU createNULACKEACKPDU(int sequenceNumber, int acknowledgementNumber, int...outOfSequenceNumbers)
  {
    checkTwoByte("sequenceNumber", sequenceNumber);
    checkTwoByte("acknowledgementNumber", acknowledgementNumber);
    // 0x68 sets ACK, EACK and NUL.
    return buildPDU(0x68, sequenceNumber, acknowledgementNumber, windowSize, new EACKVariableHeaderArea(
      outOfSequenceNumbers).toByteArray(), ByteUtils.EMPTY_BYTE_ARRAY);
  }

  private static byte[] createSYNVariableHeaderArea(int maxPDUSize, int maxSDUSize, byte[] identification)
  {
    // Layout: max PDU size (2), max SDU size (2), identification length (1), identification; for
    // example 4 identification bytes give 9 bytes.
    return new ByteArrayBuilder(5 + identification.length)
    .add(ByteUtils.splitTwoBytes(maxPDUSize))
    .add(ByteUtils.splitTwoBytes(maxSDUSize))
    .add(identification.length)
    .add(identification)
    .build();
  }

  /**
   * Values outside 0 to 65535 fail the precondition check before any bytes are built.
   */
  private static void checkTwoByte(String name, int value)
  {
    Preconditions.checkRange(name, value, 0, 65535);
  }

  /**
   * Reason codes must fit one byte, 0 to 255.
   */
  private static void checkOneByte(String name, int value)
  {
    Preconditions.checkRange(name, value, 0, 255);
  }

  private PDU buildPDU(int firstOctet, int sequenceNumber, int acknowledgementNumber, int windowSize,
      byte[] variableHeaderArea, byte[] data)
  {
    // The common header is 18 bytes; the length is written as one byte, so the variable area must
    // stay within 237 bytes for a value up to 255.
    int headerLength = 18 + variableHeaderArea.length;

    ByteArrayBuilder builder = new ByteArrayBuilder();
    // Low two bits of the first octet carry the version number, always 0 here.
    builder.add(firstOctet);
    builder.add(TWO_ZERO_BYTES); // reserved
    builder.add(headerLength);
    builder.add(ByteUtils.splitTwoBytes(sourcePort));
    builder.add(ByteUtils.splitTwoBytes(destinationPort));
    builder.add(ByteUtils.splitTwoBytes(data.length));
    builder.add(ByteUtils.splitTwoBytes(sequenceNumber));
    builder.add(ByteUtils.splitTwoBytes(acknowledgementNumber));
    builder.add(ByteUtils.splitTwoBytes(windowSize));
    // Checksum bytes must be zero while the sum is computed; calculateCheckSum also zeroes bytes
    // 16 and 17 itself.
    builder.add(TWO_ZERO_BYTES); // dummy checkSum
    builder.add(variableHeaderArea);
    builder.add(data);
    byte[] pduBytes = builder.build();

    // Computed over header and data together, so it must follow the full build.
    int checkSum = CATTPUtils.calculateCheckSum(pduBytes);
    byte[] checkSumBytes = ByteUtils.splitTwoBytes(checkSum);

    // backfill checksum into array
    pduBytes[16] = checkSumBytes[0];
    // Writing into pduBytes before the split below puts the checksum into the header copy.
    pduBytes[17] = checkSumBytes[1];

    // The header is the first headerLength bytes; data is kept as the caller's array, not copied.
    return new PDUImpl(Bytes.head(pduBytes, headerLength), data);
  }

  /**
   * Holds an object representation of a CATTP header and any attached data.
   * 
   * Objects of this class are immutable.
   */
  private static class PDUImpl implements PDU
  {
    private byte[] header;
    private byte[] data;

    /**
     * Creates a CATTP object containing the header bytes and optional attached data.
     * 
     * @param header CATTP header values, must not be an empty or {@code null} array.
     * @param data optional data attached to this CATTP header, may be an empty array.
     */
    public PDUImpl(byte[] header, byte[] data)
    {
      this.header = header;
      this.data = data;
    }

    /**
     * Validates that the byte array {@code bytes} is a valid CATTP Message.
     * <p>
     * Tests the size of the byte array and the header and data length fields.
     * </p>
     * 
     * @param bytes byte array to be tested
     * @return {@code true} if {@code bytes} is a valid CATTP message
     */
    @SuppressWarnings("unused")
    public static boolean isValidFormat(byte[] bytes)
    {
      // Checks the 18-byte minimum, header length at least 18, and that header plus data length
      // equals the array length.
      if (bytes.length < 18)
      {
        return false;
      }
      int headerLength = ByteUtils.toInt(bytes[3]);
      if (headerLength < 18)
      {
        return false;
      }

      int dataLength = ByteUtils.twoBytesToInt(bytes[8], bytes[9]);

      return headerLength + dataLength == bytes.length;
    }

    /**
     * @return {@code true} if the Synchronization Flag (SYN) is set.
     */
    @Override
    public boolean isSyn()
    {
      return ByteUtils.isBitSet(header[0], 0x80);
    }

    /**
     * @return {@code true} if the Acknowledgement Flag (ACK) is set.
     */
    @Override
    public boolean isAck()
    {
      return ByteUtils.isBitSet(header[0], 0x40);
    }

    /**
     * @return {@code true} if the Extended Acknowledgement Flag (EACK) is set.
     */
    @Override
    public boolean isEack()
    {
      return ByteUtils.isBitSet(header[0], 0x20);
    }

    /**
     * @return {@code true} if the Reset Flag (RST) is set.
     */
    @Override
    public boolean isRst()
    {
      return ByteUtils.isBitSet(header[0], 0x10);
    }

    /**
     * @return {@code true} if the No Data Flag (NUL) is set.
     */
    @Override
    public boolean isNul()
    {
      return ByteUtils.isBitSet(header[0], 0x08);
    }

    /**
     * @return {@code true} if the Segmented PDU Flag (SEG) is set.
     */
    @Override
    public boolean isSeg()
    {
      return ByteUtils.isBitSet(header[0], 0x04);
    }

    /**
     * @return the CATTP version number.
     */
    @Override
    public int getVersionNumber()
    {
      // Version is the low two bits of the first octet.
      return 0x03 & header[0];
    }

    /**
     * <p>
     * The CATTP header consists of a common part and a variable part. The common part has a fixed
     * size and is 18 octets long. The CATTP header's variable part may extend the common part up to
     * 237 bytes, incrementing the CATTP header to a maximum of 255 bytes. The variable part is 0 -
     * 237 octets long.
     * </p>
     * <p>
     * {@link #getVariableHeaderArea()} can be used to extract the data from the variable part of
     * the header.
     * </p>
     * <p>
     * The Header Length indicates the total size of the header in bytes.
     * </p>
     * 
     * @return the total length of this CATTP header, in bytes.
     */
    @Override
    public int getHeaderLength()
    {
      return ByteUtils.toInt(header[3]);
    }

    /**
     * <p>
     * Source port allows multiplexing at the sender side. Source port insures unique PDU sequence
     * numbers for each CATTP connection.
     * </p>
     * <p>
     * The combination of source and destination port identifies an entity related to a CATTP
     * connection
     * </p>
     * 
     * @return the CATTP source port number.
     */
    @Override
    public int getSourcePort()
    {
      return ByteUtils.twoBytesToInt(header[4], header[5]);
    }

    /**
     * The Destination Port identifies the service and the basis for connection association.
     * 
     * @return the CATTP destination port number.
     */
    @Override
    public int getDestinationPort()
    {
      return ByteUtils.twoBytesToInt(header[6], header[7]);
    }

    /**
     * @return the length of the data attached to this PDU.
     */
    @Override
    public int getDataLength()
    {
      return ByteUtils.twoBytesToInt(header[8], header[9]);
    }

    /**
     * <p>
     * The Sequence Number is required to ensure that CATTP receives messages in the same order as
     * they were sent by CATTP. All CATTP data Units are numbered and a distinct Sequence number (CN)
     * is assigned to all Data Units and Control Units. (The Control Units are Acknowledgement PDU
     * (ACK-PDU) and a Reset PDU (RST-PDU))
     * </p>
     * 
     * @return this CATTP header's Sequence Number.
     */
    @Override
    public int getSequenceNumber()
    {
      return ByteUtils.twoBytesToInt(header[10], header[11]);
    }

    /**
     * <p>
     * This is the next expected sequence number that the receiving instance of CATTP is expected to
     * receive and consume.
     * </p>
     * 
     * @return the Acknowledgement Number.
     */
    @Override
    public int getAcknowledgementNumber()
    {
      return ByteUtils.twoBytesToInt(header[12], header[13]);
    }

    /**
     * <p>
     * Indicates how many PDUs the sending CATTP entity is allowed to transfer (send or retransmit)
     * starting with PDU for which ACK was last sent.
     * </p>
     * 
     * @return the size of CATTP Receive Window of the Sender.
     */
    @Override
    public int getWindowSize()
    {
      return ByteUtils.twoBytesToInt(header[14], header[15]);
    }

    /**
     * <p>
     * The Checksum is a 16 bit, one's complement sum over the entire CATTP PDU.
     * </p>
     * 
     * @return the checksum of this CATTP header.
     */
    @Override
    public int getChecksum()
    {
      return ByteUtils.twoBytesToInt(header[16], header[17]);
    }

    /**
     * The optional variable part may extend up to 237 bytes. The content of the variable part may
     * be defined differently for each CATTP PDU. Each PDU definition includes valid contents of the
     * variable part and a matching table for the variable part contents. At start up, CATTP entities
     * negotiate the content of the variable part for each PDU type.
     * <p>
     * Currently there are three types of Variable Header Area defined: SYN, RST and EACK
     * </p>
     * 
     * @return the bytes of the VariableHeaderArea
     */
    @Override
    public byte[] getVariableHeaderArea()
    {
      // Everything after the first 18 bytes; returns a fresh copy, or the empty array for a bare
      // header.
      return header.length > 18 ? Arrays.copyOfRange(header, 18, header.length) : ByteUtils.EMPTY_BYTE_ARRAY; 
    }
    
    /**
     * Data is an optional field.
     * <p>
     * The length of the data field is defined by the value of the "Data Length" field in the
     * header. Its largest value is 65535.
     * </p>
     * 
     * @return a copy of the data (byte array) attached to this CATTP header/packet.
     */
    @Override
    public byte[] getData()
    {
      return data.clone();
    }

    /**
     * @return a byte array representation of the header only.
     */
    @Override
    public byte[] getHeader()
    {
      return header.clone();
    }

    /**
     * Returns {@code true} if the CheckSum value is correct
     * 
     * @return {@code true} if the CheckSum value is correct
     */
    @Override
    public boolean isCheckSumValid()
    {
      // Recomputes over header plus data; the stored checksum bytes are ignored by the sum.
      return CATTPUtils.calculateCheckSum(toByteArray()) == getChecksum();
    }
    
    /**
     * @return a byte array representation of this CATTP PDU - (header and data).
     */
    @Override
    public byte[] toByteArray()
    {
      // With no data the header copy alone is the PDU.
      if (data.length == 0)
      {
        return header.clone();
      }
      else
      {
        return Bytes.concatenate(header, data);
      }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
      final int headerLength = getHeaderLength();
      final int dataLength = getDataLength();

      final StringBuilder builder = new StringBuilder("CATTPHeader{")
        .append("syn=").append(isSyn())
        .append(", ack=").append(isAck())
        .append(", eack=").append(isEack())
        .append(", rst=").append(isRst())
        .append(", nul=").append(isNul())
        .append(", seg=").append(isSeg())
        .append(", versionNumber=").append(getVersionNumber())
        .append(", headerLength=").append(headerLength)
        .append(", sourcePort=").append(getTwoByteHex(getSourcePort()))
        .append(", destinationPort=").append(getTwoByteHex(getDestinationPort()))
        .append(", dataLength=").append(dataLength)
        .append(", sequenceNumber=").append(getSequenceNumber())
        .append(", acknowledgementNumber=").append(getAcknowledgementNumber())
        .append(", windowSize=").append(getWindowSize())
        .append(", checksum=").append(getTwoByteHex(getChecksum()));

      // Uses the header length field rather than the array length to decide whether to print the
      // variable area.
      if (headerLength > 18)
      {
        builder.append(", variableHeaderArea=").append("'").append(Bytes.hexString(getVariableHeaderArea())).append("'");
      }

      if (dataLength > 0)
      {
       builder.append(", data=").append("'").append(Bytes.hexString(getData())).append("'");
      }

      builder.append('}');

      return builder.toString();
    }

    private static String getTwoByteHex(int value)
    {
      StringBuilder builder = new StringBuilder("'");
      // Formats the value as two bytes of hex, quoted.
      builder.append(HexStrings.toHexWord(value, 2)).append("'");
      return builder.toString();
    }
  }
}
