package aspects.structure.data;

import aspects.structure.FieldEditor;
import aspects.structure.basic.AbstractField;
import aspects.structure.basic.FieldListener;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * This is a VF which contains a byte array.
 *
 * This VF uses a ByteCoding to do all string conversion.
 */
public class ByteArrayVF extends AbstractField implements DataHandler {
  static final long serialVersionUID = -6578665441277708447L;

  private byte[] value = null;
  private LengthProvider lengthProvider = null;
  private ByteCoding coding = null;
  private boolean initialised = false;
  /**
   * This boolean indicates if we are currently inside parseByteArray().  While
   * parsing, the LengthProvider is not told about length changes.
   */
  private transient boolean inParseByteArray = false;

  /**
   * Creates the ByteArrayVF initialised with the supplied byte array.
   *
   * @param listener The FieldListener which should be informed of changes
   * @param coding The ByteCoding which should be used to display the value as strings
   * @param value The byte array to use to initialise the VF
   */
  public ByteArrayVF(FieldListener listener, ByteCoding coding, byte[] value) {
    // The length is fixed to the array's length before the value is set, so a FixedLengthLP
    // accepts it; a null value throws NullPointerException here.
    this(listener, coding, value.length);
    setValue(value);
  }

  /**
   * Creates the ByteArrayVF initialised with a specified length.
   *
   * @param listener The FieldListener which should be informed of changes
   * @param coding The ByteCoding which should be used to display the value as strings
   * @param length The length of the byte array
   */
  public ByteArrayVF(FieldListener listener, ByteCoding coding, int length) {
    this(listener, coding, new FixedLengthLP(length));
  }

  /**
   * Creates the ByteArrayVF with the length given by a LengthProvider.
   *
   * @param listener The FieldListener which should be informed of changes
   * @param coding The ByteCoding which should be used to display the value as strings
   * @param lengthProvider A LengthProvider which supplies the required length
   */
  public ByteArrayVF(FieldListener listener, ByteCoding coding, LengthProvider lengthProvider) {
    super(listener);
    // A null provider is refused because parsing and every value change consult it.
    if (lengthProvider == null)
      throw new IllegalArgumentException();

    if (coding != null)
      this.coding = coding;
    else
      this.coding = NumericCoding.HEX;

    this.lengthProvider = lengthProvider;
  }

  /**
   * Creates the ByteArrayVF initialised with the supplied initial value.
   *
   * @param listener The FieldListener which should be informed of changes
   * @param value The initial value of the VF
   */
  public ByteArrayVF(FieldListener listener, byte[] value) {
    this(listener, null, value);
  }

  public byte[] toByteArray() {
    if (initialised)
      return cloneByteArray(value);
    else
      // Represents an unknown value
      return null;
  }

  public int length() {
    if (initialised)
      return value.length;
    else
      return 0;
  }

  public boolean isInitialised() {
    return initialised;
  }

  public int parseByteArray(byte[] source) {
    // Suppresses lengthChanged() while parsing, since the length was just taken from the provider
    // and reporting it back could rewrite the data it was read from.
    inParseByteArray = true;
    try {
      final int requiredLength = lengthProvider.getRequiredLength(source);
      // Takes no more than is available, so a short source yields a partial value instead of an
      // exception; e.g. required 10 with 4 bytes keeps 4 and returns 4.
      final int actualLength = Math.min(requiredLength, source.length);

      final byte[] actualData = new byte[actualLength];
      System.arraycopy(source, 0, actualData, 0, actualLength);
      // Note that setValueImpl() clones the actualData arraya anyway, so
      // there is not need to have the cloneByteArray() method.
      setValueImpl(actualData);

      if (requiredLength > source.length) {
        // Not enough data was supplied; only the available bytes are kept.
      }
      return actualLength;
    } finally {
      // Reset in finally so an exception from the provider cannot leave notifications switched
      // off.
      inParseByteArray = false;
    }
  }

  /**
   * Clones a byte array.
   */
  private byte[] cloneByteArray(byte[] source) {
    final byte[] array = new byte[source.length];
    System.arraycopy(source, 0, array, 0, source.length);
    return array;
  }

  public void clear() {
    // Bypasses setValue() so clearing is allowed even though null is rejected there; the field
    // becomes uninitialised.
    setValueImpl(null);
  }

  /**
   * Sets the ByteArrayVF to the supplied value.  The LengthProvider may throw an
   * exception if the value is of an illegal length.
   */
  public void setValue(byte[] value) throws IllegalArgumentException {
    if (value == null)
      throw new IllegalArgumentException("null value");
    // The provider may veto the length with an IllegalArgumentException before anything is stored.
    lengthProvider.lengthChanging(value.length);
    setValueImpl(value);
  }

  private void setValueImpl(byte[] value) {
    if (value != null) {
      this.value = cloneByteArray(value);
      initialised = true;
    } else {
      this.value = null;
      initialised = false;
    }
    // Listeners are told on every change, including clear and parse.
    listener.fieldChanged();

    if (!inParseByteArray)
      // The length has just been set
      lengthProvider.lengthChanged(length());
  }

  /**
   * @see Field#fromString
   */
  public void fromString(String data) throws Exception {
    byte[] newValue = null;
    // The current value is passed so the coding can keep data it cannot express in text; it may be
    // null when uninitialised.
    newValue = coding.toByteArray(data, value);
    setValue(newValue);
  }

  public int getNumberOfLinesOfText() {
    if (isInitialised())
      return coding.numberOfLinesOfText(value); // Just forwards request to ByteCoding
    else
      // Represents an unknown value
      return 0;
  }

  public String getLineOfText(int lineNumber) {
    if (isInitialised())
      return coding.getLineOfText(value, lineNumber); // Just forwards request to ByteCoding
    else
      // Represents an unknown value
      throw new IndexOutOfBoundsException("lineNumber (" + lineNumber + ") out of bounds: ");
  }

  public FieldEditor getEditor() {
    return coding.getByteEditor(this);
  }

  /**
   * Overridden so that the copy gets its own copies of the value,
   * the LengthProvider and, where possible, the coding.
   */
  public Copyable createCopy(CloneManager manager) {
    final ByteArrayVF copy = (ByteArrayVF) super.createCopy(manager);

    // We need this before cloning the LP since the Len Prov may be
    // shared between the byte[] and something else
    manager.put(this, copy);

    if (value != null)  
      // The other part to the clone is using the byte[]'s clone() method.
      copy.value = (byte[]) manager.getCopy(value, value.clone());

    // A shared provider is copied once through the manager, so both copied fields keep pointing at
    // the same copy.
    copy.lengthProvider = (LengthProvider) manager.getCopy(lengthProvider);

    // Only a Copyable coding is copied
    if (coding instanceof Copyable)
      copy.coding = (ByteCoding) manager.getCopy((Copyable) coding);
      
    return copy;
  }

  /**
   * Gets the content in a textual form.
   *
   * If this field is not initialised, then an empty string is returned.
   */
  public String toString() {
    if (isInitialised())
      return coding.toString(value); // Just forwards request to ByteCoding
    else
      // Represents an unknown value
      return "";
  }
}
