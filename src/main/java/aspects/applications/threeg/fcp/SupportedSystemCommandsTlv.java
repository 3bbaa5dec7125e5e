/*
 * Reports whether the terminal capability command is supported, plus a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface SupportedSystemCommandsTlv extends Tlv {
  boolean isTerminalCapabilitySupported();
  boolean isConsistent();
}
