/*
 * Exposes the total file size as an int, with a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface TotalFileSizeTlv extends Tlv {
  int getTotalFileSize();
  boolean isConsistent();
}
