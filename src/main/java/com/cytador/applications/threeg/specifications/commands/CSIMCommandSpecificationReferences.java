/*
 * Lazily created singleton that answers specification-reference lookups for CSIM command types.
 * Its constructor first copies the UICC provider's references for every UICC command type except
 * the two AUTHENTICATE variants. It then adds one C.S0065-B clause for each CSIMCommandType
 * constant. All references live in a TypedSpecificationReferenceProvider tagged ISO_7816_COMMAND,
 * and getSpecificationReferences only forwards to it. Building the instance requires
 * UICCCommandSpecificationReferences.getInstance to succeed.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

public class CSIMCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType>
{

	/**
	 * Stays null until the first getInstance call.
	 */
	private static CSIMCommandSpecificationReferences INSTANCE = null;

	/**
	 * A field initializer, so it exists before the constructor body starts adding references to
	 * it.
	 */
	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);
	
	/**
	 * The method is synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static CSIMCommandSpecificationReferences getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CSIMCommandSpecificationReferences();
		}
		return INSTANCE;
	}
	
	private CSIMCommandSpecificationReferences()
	{
		for (UICCCommandType type : UICCCommandType.values())
		{
			// The UICC AUTHENTICATE_EVEN and AUTHENTICATE_ODD references are not copied; every
			// other UICC command type keeps all of its UICC references.
			if (type != UICCCommandType.AUTHENTICATE_EVEN && type != UICCCommandType.AUTHENTICATE_ODD)
			{
				List<SpecificationReference> refs = UICCCommandSpecificationReferences.getInstance().getSpecificationReferences(type);
				for (SpecificationReference ref : refs)
				{
					delegate.add(type, ref);
				}
			}
		}
		
		// Each CSIM command gets one reference made of the document, a clause number and a title.
		delegate.add(CSIMCommandType.MANAGE_SSD, CSIMSpecVersion.C_S0065_B, "9.4.1.1", "Manage SSD");
		delegate.add(CSIMCommandType.BASE_STATION_CHALLENGE, CSIMSpecVersion.C_S0065_B, "9.4.1.2", "Base Station Challenge");
		delegate.add(CSIMCommandType.GENERATE_KEY_VPM, CSIMSpecVersion.C_S0065_B, "9.4.1.3", "Generate Key/VPM");
		// CSIMCommandType.AUTHENTICATE is a different enum constant from the UICC AUTHENTICATE
		// types skipped above, so it gets only this C.S0065-B reference.
		delegate.add(CSIMCommandType.AUTHENTICATE, CSIMSpecVersion.C_S0065_B, "9.4.1.4", "Authenticate");
		delegate.add(CSIMCommandType.GENERIC_KEY_GENERATION_REQUEST, CSIMSpecVersion.C_S0065_B, "9.4.2.1", "Generic Key Generation");
		delegate.add(CSIMCommandType.COMMIT, CSIMSpecVersion.C_S0065_B, "9.4.2.2", "Commit");
		delegate.add(CSIMCommandType.VALIDATE, CSIMSpecVersion.C_S0065_B, "9.4.2.3", "Validate");
		delegate.add(CSIMCommandType.GENERIC_CONFIGURATION_REQUEST, CSIMSpecVersion.C_S0065_B, "9.4.2.4", "Generic Configuration Request");
		delegate.add(CSIMCommandType.GENERIC_DOWNLOAD_REQUEST, CSIMSpecVersion.C_S0065_B, "9.4.2.5", "Generic Download Request");
		delegate.add(CSIMCommandType.OTAPA_REQUEST, CSIMSpecVersion.C_S0065_B, "9.4.2.6", "OTAPA Request");
		delegate.add(CSIMCommandType.SECURE_MODE, CSIMSpecVersion.C_S0065_B, "9.4.2.7", "Secure Mode");
		delegate.add(CSIMCommandType.FRESH, CSIMSpecVersion.C_S0065_B, "9.4.2.8", "FRESH");
		delegate.add(CSIMCommandType.STORE_ESN_MEID_ME, CSIMSpecVersion.C_S0065_B, "9.4.3.1", "Store ESN_MEID_ME");
		delegate.add(CSIMCommandType.COMPUTE_IP_AUTHENTICATION, CSIMSpecVersion.C_S0065_B, "9.4.4.1", "Compute IP Authentication");
		delegate.add(CSIMCommandType.BCMCS, CSIMSpecVersion.C_S0065_B, "9.4.5.1", "BCMCS");
		delegate.add(CSIMCommandType.APPLICATION_AUTHENTICATION, CSIMSpecVersion.C_S0065_B, "9.4.6.1", "Application Authentication");
		delegate.add(CSIMCommandType.UMAC_GENERATION, CSIMSpecVersion.C_S0065_B, "9.4.7.1", "UMAC Generation");
		delegate.add(CSIMCommandType.CONFIRM_KEYS, CSIMSpecVersion.C_S0065_B, "9.4.7.2", "CONFIRM_KEYS");
		delegate.add(CSIMCommandType.S_SAFE_VERIFICATION_AND_DECRYPTION, CSIMSpecVersion.C_S0065_B, "9.4.8.1", "S-SAFE Verification Descryption");
		delegate.add(CSIMCommandType.TLS_GENERATE_MASTER_SECRET, CSIMSpecVersion.C_S0065_B, "9.4.8.2", "TLS Generate Master Secret");
		delegate.add(CSIMCommandType.TLS_GENERATE_VERIFY_DATA, CSIMSpecVersion.C_S0065_B, "9.4.8.3", "TLS Generate Verify Data");
		delegate.add(CSIMCommandType.TLS_VERIFICATION_AND_GENERATE_KEY_BLOCK, CSIMSpecVersion.C_S0065_B, "9.4.8.4", "TLS Verify Data & Generate Key Block");
	}

	/**
	 * Returns whatever the delegate holds for the id, including for ids never added here.
	 */
	@Override
	public List<SpecificationReference> getSpecificationReferences(CommandType id)
	{
		return delegate.getSpecificationReferences(id);
	}

}
