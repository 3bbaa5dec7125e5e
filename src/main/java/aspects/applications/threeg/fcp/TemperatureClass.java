/*
 * Enumerates the temperature classes, each with display text, a validity flag and a coded value
 * from 0x0 to 0x03; RFU is the single entry marked invalid and holds the placeholder -1.
 */
package aspects.applications.threeg.fcp;

import com.cytador.utilities.Preconditions;

public enum TemperatureClass {
  STANDARD_TEMPERATURE_RANGE("Standard temperature range", true, 0x0),
  TEMPERATURE_CLASS_A("Temperature class A", true, 0x01),
  TEMPERATURE_CLASS_B("Temperature class B", true, 0x02),
  TEMPERATURE_CLASS_C("Temperature class C", true, 0x03),
  RFU("RFU", false, -1);

  private final String description;
  private final boolean valid;
  private final int value;
  
  TemperatureClass(String description, boolean isValid, int value) {
    this.description = description;
    valid = isValid;
    this.value = value;
  }
  
  public String getDescription() {
    return description;
  }
  
  public boolean isValid() {
    return valid;
  }
  
  public int getValue() {
    // Rejects RFU through the state check instead of exposing -1, so callers test isValid first;
    // TEMPERATURE_CLASS_B, for example, returns 0x02.
    Preconditions.checkState(isValid(), "RFU does not have a value associated with it");
    return value;
  }
}
