/*
 * Describes UICC characteristics: whether clock stop is allowed, which stop level applies, and
 * which supply voltage classes are supported. The interface constants are the ClockStopLevel and
 * SupportedVoltageClass values it defines, and getClockStopLevel throws unless isClockStopAllowed
 * is true.
 */
package aspects.applications.threeg.fcp;

public interface UiccCharacteristicsTlv extends Tlv {
  ClockStopLevel ALLOWED_NO_PREFERRED_LEVEL = new ClockStopLevel("Clock stop allowed. No preferred level");
  ClockStopLevel HIGH_LEVEL_PREFERRED = new ClockStopLevel("Clock stop allowed. High level preferred");
  ClockStopLevel LOW_LEVEL_PREFERRED = new ClockStopLevel("Clock stop allowed. Low level preferred");
  ClockStopLevel NEVER = new ClockStopLevel("Clock stop never allowed");
  ClockStopLevel UNLESS_AT_HIGH_LEVEL= new ClockStopLevel("Clock stop not allowed unless at high level");
  ClockStopLevel UNLESS_AT_LOW_LEVEL = new ClockStopLevel("Clock stop not allowed unless at low level");
  
  /**
   * SupportedVoltageClass has no equals override, so these three shared instances are the values
   * to pass to isSupplyVoltageClassSupported.
   */
  SupportedVoltageClass SUPPLY_VOLTAGE_CLASS_A = new SupportedVoltageClass("Supply voltage class A");
  SupportedVoltageClass SUPPLY_VOLTAGE_CLASS_B = new SupportedVoltageClass("Supply voltage class B");
  SupportedVoltageClass SUPPLY_VOLTAGE_CLASS_C = new SupportedVoltageClass("Supply voltage class C");

  boolean isClockStopAllowed();

  /**
   * @throws IllegalStateException if isClockStopAllowed is false
   */
  ClockStopLevel getClockStopLevel();

  boolean isSupplyVoltageClassSupported(SupportedVoltageClass voltageClass);

  boolean isConsistent();
}
