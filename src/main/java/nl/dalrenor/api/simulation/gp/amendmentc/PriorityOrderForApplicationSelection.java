/*
 * Lists the four selection-priority actions with their byte codes and maps a code back to its
 * action. Each constant uses the full mask 0xff, so fromValue matches only an exact low byte and
 * returns null otherwise.
 */
package nl.dalrenor.api.simulation.gp.amendmentc;

/**
 * As defined in Global Platform Card Specification Amendment C.
 * <br />
 * PriorityOrderForApplicationSelection contains a list of the priority options for Application Selection purpose.<br />
 */
public enum PriorityOrderForApplicationSelection implements Status {
  ASSIGN_HIGHEST_PRIORITY("Assign Highest Priority", 0x01),
  /**
   * Only the 0x80 bit separates lowest from highest priority, and reset from assign volatile.
   */
  ASSIGN_LOWEST_PRIORITY("Assign Lowest Priority", 0x81),
  ASSIGN_VOLATILE_PRIORITY("Assign Volatile Priority", 0x02),
  RESET_VOLATILE_PRIORITY("Reset Volatile Priority", 0x82);

  private String name;
  private int value;
  private int mask;

  private PriorityOrderForApplicationSelection(String name, int value) {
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
    // The mask drops bits above the low byte, so 0x181 & 0xff = 0x81 gives ASSIGN_LOWEST_PRIORITY.
    return (state & mask) == value;
  }
  
  public static PriorityOrderForApplicationSelection fromValue(final int status) {
    for (PriorityOrderForApplicationSelection po : values()) {
      if (po.equals(status)) {
        return po;
      }
    }
    return null;
  }
  
}
