/*
 * Keeps the mutable state of an SCP03 secure channel: security level, command data requirement,
 * open flag, key version number, static ENC/MAC/DEK keys, session ENC/MAC/RMAC keys and the MAC
 * chaining value. Arrays are cloned both when stored and when returned. Until setStaticKeys and
 * setSessionKeys run, the matching key getters throw NullPointerException because clone is called
 * on a null field.
 */
package nl.dalrenor.internal.simulation.terminal.gp.scp03;

import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03State;

public class SecureChannelProtocol03StateImpl implements SecureChannelProtocol03State {
  private SecurityLevel securityLevel;
  private int secureChannelCommandDataRequirement;
  private boolean channelOpened = false;
  private int kvn = 0;
  private byte[] enc = null;
  private byte[] mac = null;
  private byte[] dek = null;
  private byte[] senc = null;
  private byte[] smac = null;
  /**
   * There is no session DEK field; the third session key is the R-MAC key.
   */
  private byte[] srmac = null;
  /**
   * Starts as sixteen zero bytes, so the chaining value getter works before any setter runs, unlike
   * the key getters.
   */
  private byte[] macChainingValue = new byte[16];
  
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
  
  public void setStaticKeys(byte[] enc, byte[] mac, byte[] dek) {
    this.enc = enc.clone();
    this.mac = mac.clone();
    this.dek = dek.clone();
  }
  
  /**
   * Arguments are cloned in order, so a null smac throws after senc has already been replaced,
   * leaving smac and srmac as they were.
   */
  public void setSessionKeys(byte[] senc, byte[] smac, byte[] srmac) {
    this.senc = senc.clone();
    this.smac = smac.clone();
    this.srmac = srmac.clone();
  }
  
  public void setMACChainingValue(byte[] macChainingValue) {
    // A null argument throws NullPointerException before the assignment, so the previous chaining
    // value stays in place.
    this.macChainingValue = macChainingValue.clone();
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
  public byte[] getSessionRMACKey() {
    return srmac.clone();
  }

  @Override
  public byte[] getSecretDataEncryptionKey() {
    // Unlike the SCP02 state, which hands out its session DEK, this returns a copy of the static
    // DEK, so only setStaticKeys has to run before it.
    return getStaticDEKKey();
  }

  @Override
  public byte[] getMACChainingValue() {
    return macChainingValue.clone();
  }
}
