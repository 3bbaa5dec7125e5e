/*
 * Acts as the server side of a pre-shared-key TLS connection, turning each batch of incoming
 * record bytes into the bytes to send back. process first decodes incoming records under the
 * current state and dispatches handshake, alert, change-cipher-spec and application records, then
 * wraps outgoing application data into records. A ClientHello builds a pending state with the
 * negotiated version, suite and fragment limit, ClientKeyExchange derives its keys,
 * ChangeCipherSpec swaps it in as the current state, and Finished is checked against the handshake
 * transcript. Records sent through addRecordToOutBuffer are MACed and encrypted with the current
 * state.
 */
package com.cytador.simulation.impl.handset.tls;

import com.cytador.simulation.handset.tls.CipherSuite;
import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.simulation.impl.handset.tls.Messages.Alert.AlertDescription;
import com.cytador.simulation.impl.handset.tls.Messages.Alert.AlertLevel;
import com.cytador.simulation.impl.handset.tls.Messages.Alert.TlsAlert;
import com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages.ClientHello;
import com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages.MaximumFragmentLengthExtension;
import com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages.ServerHello;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlsProcessor {

  /**
   * PSK secret from which the pre-master secret is derived once a ClientKeyExchange arrives.
   */
  private final byte[] pskKey;
  /**
   * Identity expected in ClientKeyExchange; null accepts whatever identity the client sends.
   */
  private final byte[] pskIdentity;

  /**
   * State used to decrypt, check and produce records now; ChangeCipherSpec replaces it with
   * pendingState, whose sequence counters have not yet been advanced.
   */
  private TlsState currentState;
  /**
   * Built by each ClientHello and given keys by the key exchange; null until the first
   * ClientHello.
   */
  private TlsState pendingState;

  private byte[] clientRandom;
  private byte[] serverRandom;

  /**
   * Transcript of handshake message bytes, headers included, that Finished verify data is computed
   * over; each ClientHello resets it.
   */
  private byte[] handshakeBuffer = ByteUtils.EMPTY_BYTE_ARRAY;
  /**
   * Bytes to return from the current process call; cleared at the start of each call.
   */
  private byte[] outBuffer = ByteUtils.EMPTY_BYTE_ARRAY;

  private byte[] masterSecret;

  /**
   * Collects the plaintext ClientHello, ServerHello and ServerHelloDone records; unlike
   * handshakeBuffer it is kept across handshakes.
   */
  List<TlsRecord> records = new ArrayList<>();
  private List<CipherSuite> serverSupportedSuites;
  private byte[] clientApplicationData;
  private boolean handshakeFinished = false;
  private boolean hasCloseNotifyBeenReceived = false;

  public TlsProcessor(byte[] pskKey, TlsProtocolVersion maxSupportedServerVersion) {
    this(pskKey, null, maxSupportedServerVersion);
  }

  public TlsProcessor(
      byte[] pskKey, byte[] pskIdentity, TlsProtocolVersion maxSupportedServerVersion) {
    this.pskKey = pskKey;
    this.pskIdentity = pskIdentity;
    // Until the first ChangeCipherSpec, records use the null suite and an empty key block, at the
    // server's highest version with a 2^14 fragment limit.
    this.currentState =
        new TlsState(
            maxSupportedServerVersion,
            CipherSuite.TLS_PSK_WITH_NULL_NULL,
            MaximumFragmentLengthExtension.TLS_EXTENSION_MAX_FRAG_LENGTH_2_14,
            new KeyBlock(ByteUtils.EMPTY_BYTE_ARRAY, 0, 0, 0));
    this.pendingState = null;
    // The default suite list depends on the highest version; the SHA-256 suites are listed only
    // for TLS 1.2.
    switch (maxSupportedServerVersion) {
      case TLS_VERSION_1_0:
      case TLS_VERSION_1_1:
        this.serverSupportedSuites =
            ImmutableList.of(
                CipherSuite.TLS_PSK_WITH_NULL_SHA,
                CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA,
                CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA);
        break;
      case TLS_VERSION_1_2:
        this.serverSupportedSuites =
            ImmutableList.of(
                CipherSuite.TLS_PSK_WITH_NULL_SHA,
                CipherSuite.TLS_PSK_WITH_NULL_SHA256,
                CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA,
                CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256);
        break;
    }
  }

  public TlsProcessor(
      byte[] pskKey,
      byte[] pskIdentity,
      TlsProtocolVersion maxSupportedServerVersion,
      List<CipherSuite> serverSupportedSuites) {
    this.pskKey = pskKey;
    this.pskIdentity = pskIdentity;
    this.currentState =
        new TlsState(
            maxSupportedServerVersion,
            CipherSuite.TLS_PSK_WITH_NULL_NULL,
            MaximumFragmentLengthExtension.TLS_EXTENSION_MAX_FRAG_LENGTH_2_14,
            new KeyBlock(ByteUtils.EMPTY_BYTE_ARRAY, 0, 0, 0));
    this.pendingState = null;
    this.serverSupportedSuites = serverSupportedSuites;
  }

  public TlsProcessor(
      byte[] pskKey,
      TlsProtocolVersion maxSupportedServerVersion,
      List<CipherSuite> serverSupportedSuites) {
    this(pskKey, null, maxSupportedServerVersion, serverSupportedSuites);
  }

  public byte[] getClientApplicationData() {
    return clientApplicationData;
  }

  public void addCloseNotifyToOutgoingBuffer() {
    TlsAlert closeNotifyAlert = new TlsAlert(AlertLevel.WARNING, AlertDescription.CLOSE_NOTIFY);
    TlsRecord closeNotify =
        new TlsRecord(
            TlsContentType.ALERT, currentState.getProtocolVersion(), closeNotifyAlert.getBytes());
    addRecordToOutBuffer(closeNotify);
  }

  /**
   * Responses to inBuffer come before the records carrying applicationData in the returned bytes.
   * Clearing both buffers first means each call returns only its own output, and
   * getClientApplicationData gives only the data received in this call.
   */
  public byte[] process(byte[] inBuffer, byte[] applicationData) {
    outBuffer = ByteUtils.EMPTY_BYTE_ARRAY;
    clientApplicationData = ByteUtils.EMPTY_BYTE_ARRAY;
    decodeMessageAndGenerateResponse(inBuffer);
    encodeApplicationData(applicationData);
    return outBuffer.clone();
  }

  private void encodeApplicationData(byte[] applicationData) {
    ByteProvider provider = new ByteProvider(applicationData);

    while (provider.hasMoreBytes()) {
      // Default 2^14-byte limit unless the negotiated maximum fragment length extension lowers it;
      // for example, 40000 bytes with no extension become records of 16384, 16384 and 7232 bytes.
      int nextFragmentLength = 16384;
      if (currentState.getMaximumFragmentLengthExtension().isPresent()) {
        nextFragmentLength = currentState.getMaximumFragmentLengthExtension().get().getMaxLength();
      }
      nextFragmentLength = Math.min(nextFragmentLength, provider.availableByteCount());
      byte[] fragment = provider.consumeByte(nextFragmentLength);
      TlsRecord applicationRecord =
          new TlsRecord(TlsContentType.APPLICATION, currentState.getProtocolVersion(), fragment);
      addRecordToOutBuffer(applicationRecord);
    }
  }

  private void decodeMessageAndGenerateResponse(byte[] tlsMessage) {
    // Empty input yields no records and adds nothing to the response.
    if (tlsMessage.length == 0) return;

    List<TlsRecord> tlsRecords = TlsUtils.parseTlsRecords(tlsMessage);

    for (TlsRecord record : tlsRecords) {
      // Decrypt
      byte[] recordData = CryptoFunctions.decrypt(record.getFragment(), currentState);

      // Strip mac from fragment
      byte[] recordDataWithoutMac =
          TlsUtils.stripMac(
              currentState.getCipherSuite().getMacAlgorithm(),
              recordData,
              currentState.getCipherSuite().getHashSize());

      TlsRecord plainRecord =
          new TlsRecord(record.getContentType(), record.getProtocolVersion(), recordDataWithoutMac);

      // Validate mac
      if (!TlsUtils.validateMac(
          currentState.getReadSequenceNumber(),
          plainRecord.getBytes(),
          TlsUtils.getMacFromFragment(recordData, currentState.getCipherSuite().getHashSize()),
          currentState.getCipherSuite(),
          currentState.getKeyBlock().getClientWriteMacSecret())) {
        continue;
      }

      processRecordMessage(plainRecord);

      // ChangeCipherSpec does not advance the counter, so the first record protected by the
      // swapped-in state is read with sequence number 0.
      if (!(record.getContentType() == TlsContentType.CHANGE_CIPHER_SPEC)) {
        currentState.incrementReadSequenceNumber();
      }
    }
  }

  private void processRecordMessage(TlsRecord tlsRecord) {
    switch (tlsRecord.getContentType()) {
      case APPLICATION:
        processApplicationRecord(tlsRecord);
        break;
      case ALERT:
        processAlert(tlsRecord);
        break;
        // Handshake records arrive here with the mac already stripped
      case HANDSHAKE:
        processHandshake(tlsRecord);
        break;
      case CHANGE_CIPHER_SPEC:
        currentState = pendingState;
        // Echoed unchanged as the server's own ChangeCipherSpec, bypassing MAC and encryption;
        // after the swap, later outgoing records use the new keys.
        outBuffer = Bytes.concatenate(outBuffer, tlsRecord.getBytes());
        break;
    }
  }

  private void processAlert(TlsRecord tlsRecord) {
    TlsAlert alert = TlsAlert.parse(tlsRecord.getFragment());
    // Alerts other than close_notify are ignored.
    if (alert.getAlertDescription() == AlertDescription.CLOSE_NOTIFY) {
      hasCloseNotifyBeenReceived = true;
      // Respond with closeNotify to indicate that no more
      // application data will be sent/received.
      addCloseNotifyToOutgoingBuffer();
    }
  }

  public boolean closeNotifyReceived() {
    return hasCloseNotifyBeenReceived;
  }

  private void processApplicationRecord(TlsRecord tlsRecord) {
    // Data from all application records of one process call is joined in arrival order.
    clientApplicationData = Bytes.concatenate(clientApplicationData, tlsRecord.getFragment());
  }

  private void processHandshake(TlsRecord tlsRecord) {
    ByteProvider provider = new ByteProvider(tlsRecord.getFragment());
    TlsHandshakeMessageType handshakeType =
        TlsHandshakeMessageType.getTlsHandshakeType(provider.consumeByteAsInt());
    // Each record is read as one handshake message: a type byte, a three-byte length, then that
    // many body bytes. Types other than the three below are ignored.
    int handshakeLength = ByteUtils.bytesToInt(provider.consumeByte(3));
    byte[] handshakeData = provider.consumeByte(handshakeLength);

    switch (handshakeType) {
      case CLIENT_HELLO:
        // Clear buffers if we are starting a handshake
        handshakeFinished = false;
        hasCloseNotifyBeenReceived = false;
        handshakeBuffer = ByteUtils.EMPTY_BYTE_ARRAY;
        // The ClientHello opens the fresh transcript so the server's replies are appended after
        // it.
        addHandshakeFragmentToBuffer(tlsRecord);
        records.add(tlsRecord);
        handleClientHello(handshakeData);
        generateServerHelloResponse();
        break;
      case FINISHED:
        // The client's Finished is checked before it joins the transcript, while the server's
        // Finished is computed after, so it also covers the client's. A mismatch surfaces as
        // IllegalStateException and leaves handshakeFinished false.
        try {
          handleClientFinished(handshakeData);
        } catch (TlsCryptoException e) {
          throw new IllegalStateException(e.getMessage(), e);
        }
        addHandshakeFragmentToBuffer(tlsRecord);
        generateServerFinished();
        handshakeFinished = true;
        break;
      case CLIENT_KEY_EXCHANGE:
        // The identity is checked before the message joins the transcript; keys go into
        // pendingState, which ChangeCipherSpec later makes current.
        handleClientKeyExchange(handshakeData);
        addHandshakeFragmentToBuffer(tlsRecord);
        generateKeys();
        break;
    }
  }

  private void generateServerFinished() {
    // Twelve bytes of verify data under the server label over the transcript, framed as a Finished
    // message with a three-byte length of 12.
    byte[] calcBytes =
        CryptoFunctions.calculateVerifyData(
            currentState.getProtocolVersion(),
            masterSecret,
            "server finished",
            handshakeBuffer,
            12);
    byte[] lengthOfData = ByteUtils.intToBytes(calcBytes.length, 3, true);
    byte[] fragmentData =
        Bytes.concatenate(
            ByteUtils.intToBytes(TlsHandshakeMessageType.FINISHED.getType()), lengthOfData, calcBytes);

    TlsRecord record =
        new TlsRecord(TlsContentType.HANDSHAKE, currentState.getProtocolVersion(), fragmentData);
    // Sent through the current state, which by now is the one swapped in by ChangeCipherSpec.
    addRecordToOutBuffer(record);
  }

  private void addRecordToOutBuffer(TlsRecord record) {
    // MAC over the plaintext record header and fragment, keyed by the server write MAC secret and
    // the write sequence number; it is appended to the fragment before encryption, and the header
    // is rebuilt with the encrypted length.
    byte[] mac =
        TlsUtils.generateMac(
            currentState.getWriteSequenceNumber(),
            record.getBytes(),
            currentState.getCipherSuite(),
            currentState.getKeyBlock().getServerWriteMacSecret());

    byte[] encryptedData =
        CryptoFunctions.encrypt(Bytes.concatenate(record.getFragment(), mac), currentState);

    TlsRecord encryptedRecord =
        new TlsRecord(record.getContentType(), record.getProtocolVersion(), encryptedData);

    outBuffer = Bytes.concatenate(outBuffer, encryptedRecord.getBytes());
    // As on the read side, ChangeCipherSpec does not consume a write sequence number.
    if (!(record.getContentType() == TlsContentType.CHANGE_CIPHER_SPEC)) {
      currentState.incrementWriteSequenceNumber();
    }
  }

  private void addHandshakeFragmentToBuffer(TlsRecord tlsRecord) {
    // Only handshake content may enter the transcript; any other type fails the check.
    Preconditions.check(
        tlsRecord.getContentType() == TlsContentType.HANDSHAKE,
        "TlsRecord ContentType is not HANDSHAKE");
    handshakeBuffer = Bytes.concatenate(handshakeBuffer, tlsRecord.getFragment());
  }

  private void handleClientFinished(byte[] handshakeData) throws TlsCryptoException {
    byte[] calcBytes =
        CryptoFunctions.calculateVerifyData(
            currentState.getProtocolVersion(), masterSecret, "client finished", handshakeBuffer, 12);
    if (!Arrays.equals(calcBytes, handshakeData)) {
      throw new TlsCryptoException("Calculated VerifyData doesn't match received");
    }
  }

  /**
   * Needs both randoms from the hello exchange and the suite chosen in pendingState, so it must
   * run after ClientHello has been handled.
   */
  private void generateKeys() {
    byte[] preMasterSecret = CryptoFunctions.createPSKPreMasterSecret(pskKey);
    masterSecret =
        CryptoFunctions.createMasterSecret(
            pendingState.getProtocolVersion(), preMasterSecret, serverRandom, clientRandom);
    KeyBlock keyBlock =
        CryptoFunctions.getKeyBlock(
            pendingState.getProtocolVersion(),
            masterSecret,
            serverRandom,
            clientRandom,
            pendingState.getCipherSuite().getKeySize(),
            pendingState.getCipherSuite().getHashSize(),
            pendingState.getCipherSuite().getIvSize());
    pendingState.setKeyBlock(keyBlock);
  }

  private void generateServerHelloResponse() {

    MaximumFragmentLengthExtension maximumFragmentLengthExtension =
        pendingState.getMaximumFragmentLengthExtension().isPresent()
            ? pendingState.getMaximumFragmentLengthExtension().get()
            : null;
    ServerHello serverHello =
        new ServerHello(
            pendingState.getProtocolVersion(),
            pendingState.getCipherSuite(),
            maximumFragmentLengthExtension);
    TlsRecord serverHelloRecord =
        new TlsRecord(
            TlsContentType.HANDSHAKE, pendingState.getProtocolVersion(), serverHello.getFragment());
    // ServerHello and ServerHelloDone go out as plain records, without MAC, encryption or a write
    // sequence increment, and join the transcript in the order sent.
    outBuffer = Bytes.concatenate(outBuffer, serverHelloRecord.getBytes());
    addHandshakeFragmentToBuffer(serverHelloRecord);
    records.add(serverHelloRecord);
    // Kept for key derivation in generateKeys.
    serverRandom = serverHello.getRandom().clone();

    // ServerHelloDone has an empty body: its type followed by a zero three-byte length.
    byte[] serverHelloDoneFragment =
        Bytes.concatenate(
            ByteUtils.intToBytes(TlsHandshakeMessageType.SERVER_HELLO_DONE.getType()),
            Bytes.bytes("00 00 00"));

    TlsRecord serverHelloDoneRecord =
        new TlsRecord(
            TlsContentType.HANDSHAKE, pendingState.getProtocolVersion(), serverHelloDoneFragment);
    outBuffer = Bytes.concatenate(outBuffer, serverHelloDoneRecord.getBytes());
    addHandshakeFragmentToBuffer(serverHelloDoneRecord);
    records.add(serverHelloDoneRecord);
  }

  private void handleClientKeyExchange(byte[] handshakeData) {
    ByteProvider provider = new ByteProvider(handshakeData);
    // The body must be exactly a two-byte length followed by that many identity bytes; for
    // example, a length of 4 passes only if exactly four bytes follow, otherwise TlsParseException
    // is thrown.
    int lengthOfPSKIdentity = Bytes.bytesToInt(provider.consumeByte(2));

    if (provider.availableByteCount() != lengthOfPSKIdentity) {
      throw new TlsParseException("Length of PSK does not equal buffer size");
    }
    byte[] clientPSKIdentity = provider.consumeByte(lengthOfPSKIdentity);
    if (pskIdentity != null && !Arrays.equals(clientPSKIdentity, pskIdentity)) {
      throw new TlsParseException(
          "PSK Identity in Client Key Exchange does not equal configured PSK Identity");
    }
  }

  private void handleClientHello(byte[] data) {
    ClientHello clientHello = ClientHello.parse(data);
    // Starts from TLS_PSK_WITH_NULL_SHA with no version, fragment limit or keys; the lines below
    // and generateKeys fill these in.
    pendingState = new TlsState(null, CipherSuite.TLS_PSK_WITH_NULL_SHA, null, null);
    // Picks the lower of the server's highest version and the client's version, compared as
    // integers of their version bytes; on a tie the server's is kept.
    if (Bytes.bytesToInt(currentState.getProtocolVersion().getTlsVersion())
        > Bytes.bytesToInt(clientHello.getSupportedVersion().getTlsVersion())) {
      pendingState.setProtocolVersion(clientHello.getSupportedVersion());
    } else {
      pendingState.setProtocolVersion(currentState.getProtocolVersion());
    }
    setPendingStateCipherSuite(clientHello);
    // The client's fragment limit request is copied as is; ServerHello echoes it and
    // encodeApplicationData applies it once this state is current.
    pendingState.setMaximumFragmentLengthExtension(clientHello.getMaximumFragmentLengthExtension());
    clientRandom = clientHello.getRandom().clone();
  }

  public boolean isHandshakeFinished() {
    return handshakeFinished;
  }

  /**
   * Chooses, among suites both sides list, the one with the highest priority, replacing the
   * NULL_SHA default only when strictly higher, so with no common suite the default stays. The
   * branches differ only in which list is walked, which settles ties: the first suite met keeps
   * its place.
   */
  public void setPendingStateCipherSuite(ClientHello clientHello) {
    clientHello.getCipherSuites();
    if (clientHello.getCipherSuites().size() > serverSupportedSuites.size()) {
      for (CipherSuite cipherSuite : clientHello.getCipherSuites()) {
        if (serverSupportedSuites.contains(cipherSuite)) {
          if (cipherSuite.getPriority() > pendingState.getCipherSuite().getPriority()) {
            pendingState.setCipherSuite(cipherSuite);
          }
        }
      }
    } else {
      for (CipherSuite cipherSuite : serverSupportedSuites) {
        if (clientHello.getCipherSuites().contains(cipherSuite)) {
          if (cipherSuite.getPriority() > pendingState.getCipherSuite().getPriority()) {
            pendingState.setCipherSuite(cipherSuite);
          }
        }
      }
    }
  }
}
