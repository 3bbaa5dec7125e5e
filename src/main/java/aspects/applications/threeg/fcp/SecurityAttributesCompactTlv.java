package aspects.applications.threeg.fcp;

/**
 * Compact form of the security attributes, holding a list of compact access rules.
 */
public interface SecurityAttributesCompactTlv extends SecurityAttributesTlv {
  int getAccessRuleCount();

  /** @throws IndexOutOfBoundsException */
  CompactAccessRule getAccessRule(int index);

  /**
   * @param bit must be B1 to B6 or B7.
   * @throws IllegalArgumentException if bit is not B1 to B6 or B7.
   */
  int[] getScBytes(Bit bit);

  boolean isConsistent();
}
