package com.cytador.simulation.impl.handset.tls;

import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

public class TlsRecord {

  /**
   * 2^14 + 2048, the ciphertext limit for a record fragment: a 2^14-byte plaintext fragment plus
   * its MAC and padding.
   */
  static final int MAXIMUM_FRAGMENT_LENGTH = 16384 + 2048;

  private final TlsProtocolVersion protocolVersion;
  private final int length;
  private final byte[] fragment;
  private final TlsContentType contentType;

  public TlsRecord(TlsContentType contentType, TlsProtocolVersion protocolVersion, byte[] fragment) {
    Preconditions.checkForNull("fragment", fragment);
    // Records hold both plaintext and encrypted fragments, so the check is against the larger
    // ciphertext limit.
    Preconditions.check(fragment.length <= MAXIMUM_FRAGMENT_LENGTH, "fragment length exceeds maximum");

    this.contentType = contentType;
    this.protocolVersion = protocolVersion;
    this.fragment = fragment;
    this.length = fragment.length;
  }

  public TlsProtocolVersion getProtocolVersion() {
    return protocolVersion;
  }

  public int getLength() {
    return length;
  }

  public byte[] getFragment() {
    return fragment.clone();
  }

  public TlsContentType getContentType() {
    return contentType;
  }

  /**
   * Wire layout: one content-type byte, two version bytes, a two-byte length, then the fragment.
   */
  public byte[] getBytes() {
    return Bytes.concatenate(
        ByteUtils.bytes(contentType.getContentTypeValue()),
        protocolVersion.getTlsVersion(),
        Bytes.intAsTwoBytes(fragment.length),
        fragment);
  }
}
