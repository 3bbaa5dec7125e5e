package aspects.applications.threeg.fcp;

/**
 * Referenced form of the security attributes: a file id plus optional SEID and record-number
 * pairs.
 */
public interface SecurityAttributesReferencedTlv extends SecurityAttributesTlv {
  /** @throws IllegalStateException if a valid TLV does not exist */
  int getFileId();

  boolean hasSeids();

  /** this will return 0 if hasSeids() is false. */
  int getRecordNumber();

  int getSeidCount();

  /**
   * Index runs from 0 to getSeidCount() minus 1.
   */
  int getSeid(int index);

  /**
   * @throws ArrayIndexOutOfBoundsException
   * @throws IllegalStateException if hasSeids is false.
   */
  int getRecordNumber(int index);

  boolean isConsistent();
}
