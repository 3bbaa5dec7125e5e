package aspects.applications.threeg.fcp;

/**
 * Short file identifier object; getSfi returns -1 when isSfiSupported is false.
 */
public interface SfiTlv extends Tlv {
  boolean isSfiSupported();

  /**
   * Get SFI supported on the file. This will return -1 if no SFI is supported.
   */
  int getSfi();

  boolean isConsistent();
}
