/*
 * Holds raw terminal profile bytes without reading them, cloning the array on construction and on
 * each toByteArray call so the stored bytes cannot be changed from outside.
 */
package com.cytador.specifications.data.toolkit;

import com.cytador.data.toolkit.BasicTerminalProfile;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of {@code BasicTerminalProfile}.
 */
public final class BasicTerminalProfileImpl implements BasicTerminalProfile {
  private final byte[] terminalProfileBytes;

  /**
   * Constructor.
   */
  public BasicTerminalProfileImpl(byte[] terminalProfileBytes) {
    Preconditions.checkForNull("terminalProfileBytes", terminalProfileBytes);
    this.terminalProfileBytes = terminalProfileBytes.clone();
  }
  
  @Override
  public byte[] toByteArray() {
    return terminalProfileBytes.clone();
  }
  
  @Override
  public String toString() {
    return "TerminalProfile [" + Bytes.hexString(terminalProfileBytes) + "]";
  }
}
