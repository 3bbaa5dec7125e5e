package aspects.structure.data;

import aspects.structure.util.Reproducable;

public interface LengthProvider extends Reproducable
{
  /**
   * A Length Provider that indicates that the length of a field is equal
   * to the amount of data that is available.
   */
  public AvailableDataLP AVAILABLE_DATA = new AvailableDataLP();

  /**
   * A fixed length provider that indicates that the length of the field
   * is always equal to 1.
   */
  public FixedLengthLP FIXED_1 = new FixedLengthLP(1);


  /**
   * Determines whether the length of the field is allowed to change to
   * the supplied value.  If the proposed value cannot be represented then
   * an IllegalArgumentException exception should be thrown.  Otherwise,
   * the field has permission to adjust itself.  In order to actually
   * see the field change value, the {@link #lengthChanged lengthChanged()}
   * code will be called to signal that it has happened.
   *
   * @param length  the proposed length of the field.
   * @exception IllegalArgumentException if the proposed length is
   *                                     outside acceptible ranges
   *                                     for the field.
   */
  public void lengthChanging(int length) throws IllegalArgumentException;


  /**
   * Determines the number of bytes required to encapuslate the value of
   * the supplied data.
   * @param availableData  extra data that may be used for calculating the
   *                       appropriate length of the field.  This data is
   *                       often available to determine the length of
   *                       the field with an appropriate semantic value.
   *                       This may be null.
   * @return the length of the field.  The field may return 0 or it
   *         is free to return anything else.
   */
  public int getRequiredLength(byte[] availableData);


  /**
   * Signals that the length has been successfully changed to the given value.
   *
   * @param length  the new length of this field.
   */
  public void lengthChanged(int length);
}
