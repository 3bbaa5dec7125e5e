package aspects.applications.threeg.fcp;

/**
 * Usage qualifier object; getUsageQualifier throws unless hasUsageQualifier is true.
 */
public interface UsageQualifierTlv extends Tlv {
  /**
   * @return usage qualifier
   * @throws IllegalStateException if valid usage qualifier TLV doesn't exist.
   */
  int getUsageQualifier();

  /** @return true if a valid usage qualifier TLV exists. */
  boolean hasUsageQualifier();

  boolean isConsistent();
}
