/*
 * Builds, once, a singleton that lists specification references for each UICC command by copying
 * every reference held by UICCCommandSpecificationReferences into a provider typed as ISO 7816
 * commands. The two AUTHENTICATE variants also get a TS 31.102 clause 7.1 reference, added before
 * their UICC references. Lookups are passed straight to that provider.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

public class USIMCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType>
{
  /**
   * Synchronized so that concurrent first calls build only one instance; the whole table is filled
   * in the constructor before it is returned.
   */
  public static synchronized USIMCommandSpecificationReferences getInstance()
  {
    if(INSTANCE == null)
    {
      INSTANCE = new USIMCommandSpecificationReferences();
    }
    return INSTANCE;
  }

  private USIMCommandSpecificationReferences()
  {
    delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);
    for(UICCCommandType type : UICCCommandType.values())
    {
      if(type == UICCCommandType.AUTHENTICATE_EVEN || type == UICCCommandType.AUTHENTICATE_ODD)
      {
        //NOTE: USIM Authenticate command differs from UICC Authenticate command
        delegate.add(type, ThreeGSpecVersion.TS_31_102, "7.1", "AUTHENTICATE");
      }
      // Runs for every type, including the two AUTHENTICATE ones, so those end up with both the
      // USIM and the UICC references.
      List<SpecificationReference> references = UICCCommandSpecificationReferences.getInstance().getSpecificationReferences(type);
      for(SpecificationReference reference : references)
      {
        delegate.add(type, reference);
      }
    }
  }

  @Override
  public List<SpecificationReference> getSpecificationReferences(CommandType id)
  {
    return delegate.getSpecificationReferences(id);
  }

  private TypedSpecificationReferenceProvider<CommandType> delegate;

  private static USIMCommandSpecificationReferences INSTANCE = null;
}
