/*
 * Keeps the mutable state of an SCP02 secure channel: security level, command data requirement,
 * open flag, key version number, static and session key sets, and the C-MAC initial vector.
 * Setters store clones of the arrays they receive, and getters return fresh clones. The key arrays
 * start null, so each key getter throws NullPointerException until setStaticKeys or setSessionKeys
 * has run. The security level stays null until it is set.
 */
package nl.dalrenor.internal.simulation.terminal.gp.scp02;

import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SecureChannelProtocol02State;

public class SecureChannelProtocol02StateImpl implements SecureChannelProtocol02State {
  private SecurityLevel securityLevel;
  private int secureChannelCommandDataRequirement;
  private boolean channelOpened = false;
  private int kvn = 0;
  private byte[] enc = null;
  private byte[] mac = null;
  private byte[] dek = null;
  private byte[] senc = null;
  private byte[] smac = null;
  private byte[] sdek = null;
  /**
   * Starts as eight zero bytes, so getCMACInitialVector works before setCMACInitialVector is ever
   * called.
   */
  private byte[] cmacInitialVector = new byte[8];
  
  public void setSecurityLevel(SecurityLevel securityLevel) {
    this.securityLevel = securityLevel;
  }

  public void setSecureChannelCommandDataRequirement(int secureChannelCommandDataRequirement) {
    this.secureChannelCommandDataRequirement = secureChannelCommandDataRequirement;
  }

  public void setOpenStatus(boolean opened) {
    this.channelOpened = opened;
  }
  
  public void setKeyVersionNumber(int kvn) {
    this.kvn = kvn;
  }
  
  /**
   * A null argument throws NullPointerException from clone; since enc is cloned first, a null mac
   * leaves enc replaced but mac and dek unchanged.
   */
  public void setStaticKeys(byte[] enc, byte[] mac, byte[] dek) {
    this.enc = enc.clone();
    this.mac = mac.clone();
    this.dek = dek.clone();
  }
  
  public void setSessionKeys(byte[] senc, byte[] smac, byte[] sdek) {
    this.senc = senc.clone();
    this.smac = smac.clone();
    this.sdek = sdek.clone();
  }
  
  public void setCMACInitialVector(byte[] cmacInitialVector) {
    this.cmacInitialVector = cmacInitialVector.clone();
  }
  
  @Override
  public SecurityLevel getSecurityLevel() {
    return securityLevel;
  }

  @Override
  public int getSecureChannelCommandDataRequirement() {
    return secureChannelCommandDataRequirement;
  }

  @Override
  public boolean isOpen() {
    return channelOpened;
  }

  @Override
  public int getKeyVersionNumber() {
    return kvn;
  }

  @Override
  public byte[] getStaticENCKey() {
    return enc.clone();
  }

  @Override
  public byte[] getStaticMACKey() {
    return mac.clone();
  }

  @Override
  public byte[] getStaticDEKKey() {
    return dek.clone();
  }

  @Override
  public byte[] getSessionENCKey() {
    return senc.clone();
  }

  @Override
  public byte[] getSessionMACKey() {
    return smac.clone();
  }

  @Override
  public byte[] getSessionDEKKey() {
    return sdek.clone();
  }

  @Override
  public byte[] getSecretDataEncryptionKey() {
    // The secret data encryption key here is the session DEK, not the static one, so it needs
    // setSessionKeys to have run first.
    return getSessionDEKKey();
  }

  @Override
  public byte[] getCMACInitialVector() {
    return cmacInitialVector.clone();
  }
}
