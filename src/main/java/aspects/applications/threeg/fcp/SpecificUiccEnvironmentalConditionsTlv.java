/*
 * Exposes a temperature class, a high-humidity flag and a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface SpecificUiccEnvironmentalConditionsTlv extends Tlv {
  TemperatureClass getTemperatureClass();
  boolean isHighHumiditySupported();
  boolean isConsistent();
}
