package nl.dalrenor.api.simulation.gp.amendmentc;

/**
 * As defined in Global Platform Card Specification Amendment C.
 * <br />
 * ContactlessActivationState contains a list of the Activation States for Contactless Applications.<br />
 */
public enum ContactlessActivationState implements Status {
  ACTIVATED("ACTIVATED", 0x01, 0x81),
  DEACTIVATED("DEACTIVATED", 0x00, 0x81),
  NON_ACTIVATABLE("NON_ACTIVATABLE", 0x80, 0x81);

  private String name;
  private int value;
  private int mask;

  private ContactlessActivationState(String name, int value, int mask) {
    this.name = name;
    this.value = value;
    this.mask = mask;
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
    // Mask 0x81 keeps only bits 8 and 1, so 0x03 matches ACTIVATED and 0x7e matches DEACTIVATED.
    return (state & mask) == value;
  }

  /**
   * 0x81 matches no constant, so it returns null.
   */
  public static ContactlessActivationState fromValue(final int status) {
    for (ContactlessActivationState cas : values()) {
      if (cas.equals(status)) {
        return cas;
      }
    }
    return null;
  }
  
}
