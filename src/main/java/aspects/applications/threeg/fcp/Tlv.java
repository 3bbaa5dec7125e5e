package aspects.applications.threeg.fcp;

/**
 * Represents a tagged data object.
 * Implementation for this interface will also have to provide mechanism to
 * retrieve Tlv's embedded in this Tlv.
 */
public interface Tlv {
  /** Identifies the Tag value of this Tlv */
  int getTag();

  /** Length of this Tlv Object. */
  int getLength();

  /** Return Tlv Object value field */
  byte[] getValue();

  /**
   * Number of nested Tlv objects, each reachable through getTlv with an index from 0 to this count
   * minus 1.
   */
  int getTlvCount();

  /**
   * Get a Tlv at specified index.
   * @throws IndexOutOfBoundsException
   */
  Tlv getTlv(int index);

  byte[] toByteArray();
}
