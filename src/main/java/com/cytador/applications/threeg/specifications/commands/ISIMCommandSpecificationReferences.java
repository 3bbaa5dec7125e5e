/*
 * Lazily created singleton giving specification references for UICC command types in the ISIM
 * setting. For each UICC command type it may add one TS 31.103 clause: 7.1 for both AUTHENTICATE
 * variants, 7.2 for GET CHALLENGE. It then copies all of that type's references from the UICC
 * provider. Lookups are forwarded to the ISO_7816_COMMAND-typed delegate.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

public class ISIMCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType>
{

	private static ISIMCommandSpecificationReferences INSTANCE = null;

	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);
	
	/**
	 * The method is synchronized, so only one instance is ever built.
	 */
	public synchronized static ISIMCommandSpecificationReferences getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new ISIMCommandSpecificationReferences();
		}
		return INSTANCE;
	}
	
	private ISIMCommandSpecificationReferences()
	{
		for (UICCCommandType type : UICCCommandType.values())
		{
			// Because of the else-if chain, each type receives at most one TS 31.103 reference
			// before its UICC ones.
			if (type == UICCCommandType.AUTHENTICATE_EVEN || type == UICCCommandType.AUTHENTICATE_ODD)
			{
				delegate.add(type, ThreeGSpecVersion.TS_31_103, "7.1", "AUTHENTICATE");
			}
			else if (type == UICCCommandType.GET_CHALLENGE)
			{
				delegate.add(type, ThreeGSpecVersion.TS_31_103, "7.2", "GET CHALLENGE");
			}
			
			List<SpecificationReference> refs = UICCCommandSpecificationReferences.getInstance().getSpecificationReferences(type);
			for (SpecificationReference ref : refs)
			{
				delegate.add(type, ref);
			}
		}
	}


	@Override
	public List<SpecificationReference> getSpecificationReferences(CommandType id)
	{
		return delegate.getSpecificationReferences(id);
	}

}
