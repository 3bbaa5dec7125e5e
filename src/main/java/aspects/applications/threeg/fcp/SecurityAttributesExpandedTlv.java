/*
 * Expanded security attributes seen as an indexed list of ExpandedAccessRule entries, plus a
 * consistency check.
 */
package aspects.applications.threeg.fcp;

public interface SecurityAttributesExpandedTlv extends SecurityAttributesTlv {
  int getAccessRuleCount();

  /** @throws IndexOutOfBoundsException */
  ExpandedAccessRule getAccessRule(int index);

  boolean isConsistent();
}
