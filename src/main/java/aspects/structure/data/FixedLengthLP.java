/*
 * Length provider for a field whose length never varies. Both getRequiredLength forms return the
 * constructor value, and lengthChanging rejects any other length.
 */
package aspects.structure.data;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class FixedLengthLP implements LengthProvider, BitLengthProvider
{
  static final long serialVersionUID = -3780106018749534034L;

  private int length;


  public FixedLengthLP(int length)
  {
    this.length = length;
  }


  /**
   * Example: with FIXED_1, a proposed length of 2 throws "Fixed length of 1 required; 2 supplied".
   */
  public void lengthChanging(int newLength) throws IllegalArgumentException
  {
    if (newLength != length)
    {
      throw new IllegalArgumentException("Fixed length of "
        + length + " required; " + newLength + " supplied");
    }
  }


  public int getRequiredLength(byte availableData[])
  {
    return length;
  }


  public int getRequiredLength()
  {
    return length;
  }


  public void lengthChanged(int newLength)
  {
    // Absolutely nothing!
  }


  /**
   * The length is never changed after construction, so this instance is shared instead of copied.
   */
  public Copyable createCopy(CloneManager manager)
  {
    return this;
  }
}
