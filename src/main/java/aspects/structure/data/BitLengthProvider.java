package aspects.structure.data;

import aspects.structure.util.Reproducable;

/**
 * This interface is implemented by objects which supply a required length for a BitContainer.
 *  
 */
public interface BitLengthProvider extends Reproducable {
  /**
   * A LengthProvider that returns a constant of 1, ie. 1 bit. 
   */
  public static final FixedLengthLP FIXED_1 = new FixedLengthLP(1);
  
  /**
   * The supplied length is about to be set.
   *
   * @param length the provisional length to be set
   * @exception IllegalArgumentException parameter value is not valid
   */
  void lengthChanging(int length) throws IllegalArgumentException;

  /**
   * @return the number of bits required
   */
  int getRequiredLength();

  /**
   * The supplied length has just been set.
   *
   * @param length the length that was just set
   */
  void lengthChanged(int length);
}
