package nl.dalrenor.api.simulation.gp.amendmentc;

/**
 * As defined in Global Platform Card Specification Amendment C.
 * <br />
 * CommunicationInterfaceAccessConfiguration contains a list of the possible values for the Communication Interface Access Configuration.<br />
 */
public enum CommunicationInterfaceAccessConfiguration implements Status {
  COMMUNICATION_INTERFACE_ACCESS_SWITCHED_ON("Communication interface switched ON", 0x80),
  COMMUNICATION_INTERFACE_ACCESS_SWITCHED_OFF("Communication interface switched OFF", 0x00);

  private String name;
  private int value;
  private int mask;

  private CommunicationInterfaceAccessConfiguration(String name, int value) {
    this.name = name;
    this.value = value;
    this.mask = 0xff;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public boolean equals(final int state) {
    // The mask is always 0xff, so only an exact byte value matches.
    return (state & mask) == value;
  }
  
  /**
   * Returns null for any byte other than 0x80 or 0x00.
   */
  public static CommunicationInterfaceAccessConfiguration fromValue(final int status) {
    for (CommunicationInterfaceAccessConfiguration ciac : values()) {
      if (ciac.equals(status)) {
        return ciac;
      }
    }
    return null;
  }
  
}
