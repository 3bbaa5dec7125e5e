package aspects.structure.basic;

import aspects.structure.util.Reproducable;

/**
 * The field listener interface.  This defines how the class
 * wishes to be notified when a field has been changed so the
 * class is able to update any intermediate and final data.
 */

public interface FieldListener extends Reproducable
{
  /**
   * Called whenever a field's value changes so dependent data can be recalculated.
   */
  public void fieldChanged();
}
