/*
 * Holds one connection state: protocol version, cipher suite, optional fragment limit, key block,
 * and separate read and write record sequence counters. Fields are mutable so a pending state can
 * be filled in step by step during a handshake before it becomes current.
 */
package com.cytador.simulation.impl.handset.tls;

import com.cytador.simulation.handset.tls.CipherSuite;
import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages.MaximumFragmentLengthExtension;

import java.util.Optional;

public class TlsState {

  private TlsProtocolVersion protocolVersion;
  private CipherSuite cipherSuite;
  /**
   * Null in a state built without keys until a key block is set.
   */
  private KeyBlock keyBlock;
  private MaximumFragmentLengthExtension maximumFragmentLengthExtension;
  /**
   * Counters start at zero in every new state and rise by one per counted record; the processor
   * feeds them into MAC generation and checking.
   */
  private int readSequenceNumber = 0;
  private int writeSequenceNumber = 0;

  public TlsState(
      TlsProtocolVersion protocolVersion,
      CipherSuite cipherSuite,
      MaximumFragmentLengthExtension maximumFragmentLengthExtension,
      KeyBlock keyBlock) {
    this.protocolVersion = protocolVersion;
    this.cipherSuite = cipherSuite;
    this.maximumFragmentLengthExtension = maximumFragmentLengthExtension;
    this.keyBlock = keyBlock;
  }

  public TlsProtocolVersion getProtocolVersion() {
    return protocolVersion;
  }

  public void setProtocolVersion(TlsProtocolVersion protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public CipherSuite getCipherSuite() {
    return cipherSuite;
  }

  public void setCipherSuite(CipherSuite cipherSuite) {
    this.cipherSuite = cipherSuite;
  }

  /**
   * An extension that was never set, or set to null, is reported as empty instead of null.
   */
  public Optional<MaximumFragmentLengthExtension> getMaximumFragmentLengthExtension() {
    return maximumFragmentLengthExtension != null
        ? Optional.of(maximumFragmentLengthExtension)
        : Optional.empty();
  }

  public void setMaximumFragmentLengthExtension(MaximumFragmentLengthExtension maximumFragmentLengthExtension) {
    this.maximumFragmentLengthExtension = maximumFragmentLengthExtension;
  }

  public KeyBlock getKeyBlock() {
    return keyBlock;
  }

  public void setKeyBlock(KeyBlock keyBlock) {
    this.keyBlock = keyBlock;
  }

  public int getReadSequenceNumber() {
    return readSequenceNumber;
  }

  public void incrementReadSequenceNumber() {
    readSequenceNumber++;
  }

  public int getWriteSequenceNumber() {
    return writeSequenceNumber;
  }

  public void incrementWriteSequenceNumber() {
    writeSequenceNumber++;
  }
}
