package aspects.structure.data;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * This is a LengthProvider whose length is the value held in a ByteDI.
 */
public class ByteValueLP implements LengthProvider, BitLengthProvider {
  static final long serialVersionUID = 2732280717560872064L;

  private ByteDI dataObject;
  private boolean autoUpdateLength;
  
  /**
   * Constructs a ByteValueLP object and stores the supplied data object.
   * 
   * @param dataObject
   * @throws IllegalArgumentException
   */
  public ByteValueLP(ByteDI dataObject) throws IllegalArgumentException {
    this(dataObject, true);
  }

  /**
   * Constructs a ByteValueLP object and stores the supplied data object.
   * 
   * @param dataObject
   * @throws IllegalArgumentException
   */
  public ByteValueLP(ByteDI dataObject, boolean autoUpdateLength) throws IllegalArgumentException {
    if (dataObject == null)
      throw new IllegalArgumentException("null data object supplied");

    this.dataObject = dataObject;
    this.autoUpdateLength = autoUpdateLength;
  }

  public void lengthChanging(int length) throws IllegalArgumentException {
    // Any length is accepted
  }

  public int getRequiredLength(byte[] availableData) {
    // Just return value of data regardless of array supplied.
    // We must be unsigned, otherwise 128-255 will be negative.
    return dataObject.toByte() & 0xFF;
  }

  public int getRequiredLength() {
    // Just return value of data
    // We must be unsigned, otherwise 128-255 will be negative.
    return dataObject.toByte() & 0xFF;
  }

  public void lengthChanged(int length) {
    if (autoUpdateLength) {
      // Only the low byte of the length is stored
      dataObject.setValue((byte) length);
    }
  }

  public Copyable createCopy(CloneManager manager) {
    try {
      final ByteValueLP copy = (ByteValueLP) super.clone();

      manager.put(this, copy);

      // Uses the manager so a shared ByteDI maps to its single copy.
      copy.dataObject = (ByteDI) manager.getCopy(dataObject);

      return copy;
    } catch (CloneNotSupportedException e) {
      throw new InternalError("Error in ByteValueLP.createCopy()");
    }
  }
}
