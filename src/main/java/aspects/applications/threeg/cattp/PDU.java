package aspects.applications.threeg.cattp;

import com.cytador.data.ByteData;

/**
 * Client API for accessing the attributes of a CATTP PDU.
 */
public interface PDU extends ByteData
{
  /**
   * Returns {@code true} if the Synchronization Flag (SYN) is set.
   * 
   * @return {@code true} if the Synchronization Flag (SYN) is set.
   */
  boolean isSyn();
  
  /**
   * Returns {@code true} if the Acknowledgement Flag (ACK) is set.
   * 
   * @return {@code true} if the Acknowledgement Flag (ACK) is set.
   */
  boolean isAck();
  
  /**
   * Returns {@code true} if the Extended Acknowledgement Flag (EACK) is set.
   * 
   * @return {@code true} if the Extended Acknowledgement Flag (EACK) is set.
   */
  boolean isEack();
  
  /**
   * Returns {@code true} if the Reset Flag (RST) is set.
   * 
   * @return {@code true} if the Reset Flag (RST) is set.
   */
  boolean isRst();
  
  /**
   * Returns {@code true} if the No Data Flag (NUL) is set.
   * 
   * @return {@code true} if the No Data Flag (NUL) is set.
   */
  boolean isNul();
  
  /**
   * Returns {@code true} if the Segmented PDU Flag (SEG) is set.
   * 
   * @return {@code true} if the Segmented PDU Flag (SEG) is set.
   */
  boolean isSeg();
  
  /**
   * Returns the CATTP version number.
   * 
   * @return the CATTP version number.
   */
  int getVersionNumber();
  
  /**
   * Returns the total length of this CATTP header.
   * 
   * @return the total length of this CATTP header, in bytes.
   */
  int getHeaderLength();

  /**
   * Returns the CATTP source port number.
   * 
   * @return the CATTP source port number.
   */
  int getSourcePort();
  
  /**
   * Returns the CATTP destination port number.
   * 
   * @return the CATTP destination port number.
   */
  int getDestinationPort(); 
  
  /**
   * Returns the Data Length
   * 
   * @return the length of the data attached to this PDU.
   */
  int getDataLength();

  /**
   * Returns this CATTP header's Sequence Number.
   * 
   * @return this CATTP header's Sequence Number.
   */
  int getSequenceNumber();

  /**
   * Returns the Acknowledgement Number.
   * 
   * @return the Acknowledgement Number.
   */
  int getAcknowledgementNumber();

  /**
   * Returns the size of CATTP Receive Window of the Sender.
   * 
   * @return the size of CATTP Receive Window of the Sender.
   */
  int getWindowSize();

  /**
   * Returns the checksum of this CATTP header.
   * 
   * @return the checksum of this CATTP header.
   */
  int getChecksum();
  
  /**
   * Returns the bytes of the VariableHeaderArea
   * 
   * @return the bytes of the VariableHeaderArea
   */
  byte[] getVariableHeaderArea();
  
  /**
   * Return a copy of the data (byte array) attached to this CATTP header/packet.
   * 
   * @return a copy of the data (byte array) attached to this CATTP header/packet.
   */
  byte[] getData();
  
  /**
   * Return a byte array representation of the header only.
   * 
   * @return a byte array representation of the header only.
   */
  byte[] getHeader();
  
  /**
   * Returns {@code true} if the CheckSum value is correct
   * 
   * @return {@code true} if the CheckSum value is correct
   */
  public boolean isCheckSumValid();
  
  /**
   * Returns a byte array representation of this CATTP PDU - (header and data).
   * 
   * @return a byte array representation of this CATTP PDU - (header and data).
   */
  @Override
  byte[] toByteArray();
}
