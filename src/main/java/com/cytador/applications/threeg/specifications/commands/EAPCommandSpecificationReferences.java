/*
 * Lazily created singleton giving specification references for UICC command types in the EAP
 * setting. Its constructor walks every UICC command type and copies all of its UICC references.
 * For the two AUTHENTICATE variants it first adds TS 102 310 clause 6.1, ahead of the copied ones.
 * Lookups are forwarded to the ISO_7816_COMMAND-typed delegate.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

public class EAPCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType>
{

	private static EAPCommandSpecificationReferences INSTANCE = null;

	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);
	
	/**
	 * The method is synchronized, so concurrent first calls share one instance.
	 */
	public synchronized static EAPCommandSpecificationReferences getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EAPCommandSpecificationReferences();
		}
		return INSTANCE;
	}
	
	private EAPCommandSpecificationReferences()
	{
		for (UICCCommandType type : UICCCommandType.values())
		{
			// AUTHENTICATE commands also get the EAP reference from TS 102 310
			if (type == UICCCommandType.AUTHENTICATE_EVEN || type == UICCCommandType.AUTHENTICATE_ODD)
			{
				delegate.add(type, ThreeGSpecVersion.TS_102_310, "6.1", "EAP AUTHENTICATE");
			}
			
			// Unlike the CSIM provider, no command type is skipped; AUTHENTICATE keeps its UICC
			// references after the EAP one.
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
