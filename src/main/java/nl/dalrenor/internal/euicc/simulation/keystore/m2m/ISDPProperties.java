package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkState;

/**
 * Defines the attributes and keys required by the simulator to support the ISD-P, the transfer, installation and operation of a Profile.
 */
public class ISDPProperties {
  private final byte[] aid;
  private final String humanReadableName;
  private SCP03Keys scp03Keys;

  /**
   * The SCP03 keys and the name may be null; only the AID is required.
   */
  public ISDPProperties(byte[] aid, String humanReadableName, SCP03Keys scp03Keys) {
    checkForNull("aid", aid);

    this.aid = aid.clone();
    this.scp03Keys = scp03Keys;
    // The name is trimmed, so a blank name becomes an empty string, which still counts as having a
    // name.
    this.humanReadableName = humanReadableName != null
                             ? humanReadableName.trim()
                             : null;
  }

  /**
   * Returns true if a human readable name has been assigned to this ISD-P configuration, false otherwise.
   */
  public boolean hasHumanReadableName() {
    return humanReadableName != null;
  }

  /**
   * Returns the human readable name for this profile. Only valid where {@code hasHumanReadableName} returns true.
   */
  public String getHumanReadableName() {
    return humanReadableName;
  }

  /**
   * Returns the AID for the ISD-P that these properties refer to.
   */
  public byte[] getAID() {
    return aid.clone();
  }

  /**
   * Returns true if the ISDP has keys to enable SCP03 SCP secure channels to be established.
   */
  public boolean hasSCP03Keys() {
    return scp03Keys != null;
  }

  /**
   * Returns the SCP03 keys to use where establishing a SCP03 based channel. These will only be valid where
   * {@code hasSCP03Keys} returns true.
   */
  public SCP03Keys getSCP03Keys() {
    // Throws rather than returning null when no keys are set, so check hasSCP03Keys first.
    checkState(hasSCP03Keys(), "Cannot return scp03 keys as they have not been set for this profile.");
    return scp03Keys;
  }
}
