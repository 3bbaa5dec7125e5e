package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkState;

import nl.dalrenor.internal.euicc.m2m.EUICCConstants;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP81Keys;

/**
 * Defines the attributes and keys needed for the simulator to emulate the behaviour of the ISD-R.
 */
public class ISDRProperties {
  /**
   * These fields expose the shared constant arrays directly, and an instance given a null AID or
   * TAR stores these same arrays.
   */
  public static final byte[] DEFAULT_AID = EUICCConstants.ISDR_AID;
  public static final byte[] DEFAULT_TAR = EUICCConstants.ISDR_TAR;

  private final byte[] aid;
  private final byte[] tar;
  private final SCP80Keys scp80Keys;
  private final SCP81Keys scp81Keys;

  public ISDRProperties(byte[] isdrAID, byte[] isdrTAR, SCP80Keys scp80Keys, SCP81Keys scp81Keys) {
    checkForNull("scp80Keys", scp80Keys);
    checkForNull("scp81Keys", scp81Keys);

    // A caller's array is cloned; a null falls back to the default. The getters clone again in
    // both cases.
    this.aid = isdrAID != null
               ? isdrAID.clone()
               : DEFAULT_AID;

    this.tar = isdrTAR != null
               ? isdrTAR.clone()
               : DEFAULT_TAR;

    this.scp80Keys = scp80Keys;
    this.scp81Keys = scp81Keys;
  }

  /**
   * Without SCP81 keys; getSCP81Keys on such an instance throws.
   */
  public ISDRProperties(byte[] isdrAID, byte[] isdrTAR, SCP80Keys scp80Keys) {
    checkForNull("scp80Keys", scp80Keys);

    this.aid = isdrAID != null
               ? isdrAID.clone()
               : DEFAULT_AID;

    this.tar = isdrTAR != null
               ? isdrTAR.clone()
               : DEFAULT_TAR;

    this.scp80Keys = scp80Keys;
    this.scp81Keys = null;
  }

  /**
   * Returns the AID to use for the ISD-R. If no value has been defined then defaults to {@code DEFAULT_AID}.
   */
  public byte[] getAID() {
    return aid.clone();
  }

  /**
   * Returns the TAR to use for the ISD-R. If no value has been defined then defaults to {@code DEFAULT_TAR}.
   */
  public byte[] getTAR() {
    return tar.clone();
  }

  /**
   * Returns the set of SCP80 keys to use when establishing an OTA based channel.
   */
  public SCP80Keys getSCP80Keys() {
    return scp80Keys;
  }

  /**
   * Returns true where the ISD-R properties defines a set of SCP81 keys, false otherwise.
   */
  public boolean hasSCP81Keys() {
    return scp81Keys != null;
  }

  /**
   * Returns the set of SCP81 keys to use when establishing an Internet based channel.
   */
  public SCP81Keys getSCP81Keys() {
    // Throws rather than returning null, so call hasSCP81Keys first.
    checkState(hasSCP81Keys(), "A set of SCP81 keys has not been defined for this ISD-R configuration");
    return scp81Keys;
  }
}
