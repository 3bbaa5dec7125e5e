package nl.dalrenor.api.simulation.gp.scp03;

/**
 * The security response levels that can be used with scp03.
 */
public enum ResponseSecurityLevel {
  /**
   * The values are the response bits of the security level byte, as in SecurityLevel 0x33.
   */
  RENCRYPTION_RMAC(0x30),
  RMAC(0x10);

  private int value;

  private ResponseSecurityLevel(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
