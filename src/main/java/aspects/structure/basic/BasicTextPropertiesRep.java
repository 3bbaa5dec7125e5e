/*
 * Holds one TextProperties reference and returns it on request. Copies come from a shallow clone,
 * so the copy shares the same properties object, and each copy is recorded with the CloneManager.
 */
package aspects.structure.basic;

import aspects.structure.TextProperties;
import aspects.structure.TextPropertiesRep;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class BasicTextPropertiesRep implements TextPropertiesRep
{
  static final long serialVersionUID = -4011724225072634359L;

  private TextProperties properties;

  public BasicTextPropertiesRep(TextProperties aProperties)
  {
    properties = aProperties;
  }

  @Override
  public Copyable createCopy(CloneManager aManager) 
  {
    try
    {
      Copyable result = (Copyable) super.clone();
      // Registers the original-to-copy pair with the manager before the copy is handed back.
      aManager.put(this,result);
      return result;
    }
    catch (CloneNotSupportedException e)
    {
      // Turns the checked CloneNotSupportedException into an InternalError, so callers never
      // handle it.
      throw new InternalError("Error in BasicTextPropertiesRep.createCopy()");
    }
  }

  @Override
  public TextProperties getTextProperties()
  {
    return properties;
  }
}
