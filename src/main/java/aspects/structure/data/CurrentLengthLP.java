/*
 * Length provider that accepts any proposed length and reports whichever length was last signalled
 * through lengthChanged, starting from 0. Both getRequiredLength forms ignore any supplied data.
 */
package aspects.structure.data;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class CurrentLengthLP implements LengthProvider, BitLengthProvider
{
  static final long serialVersionUID = -5298980360556041840L;

  private int latestLengthRecorded;


  public CurrentLengthLP()
  {
    latestLengthRecorded = 0;
  }


  public void lengthChanging(int newLength) throws IllegalArgumentException
  {
    // We will allow the data item to be any length we want.
  }


  public int getRequiredLength(byte availableData[]) // to parse
  {
    return latestLengthRecorded;
  }


  public int getRequiredLength() // to 'create'
  {
    return latestLengthRecorded;
  }


  public void lengthChanged(int newLength)
  {
    latestLengthRecorded = newLength;
  }


  /**
   * Records the original-to-copy pair in the manager so that other items copied through it can be
   * mapped onto this copy. A clone failure becomes an InternalError.
   */
  public Copyable createCopy(CloneManager manager)
  {
    try
    {
      CurrentLengthLP copy = (CurrentLengthLP)super.clone();

      manager.put(this, copy);

      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError("Error in CurrentLengthLP.createCopy()");
    }
  }
}
