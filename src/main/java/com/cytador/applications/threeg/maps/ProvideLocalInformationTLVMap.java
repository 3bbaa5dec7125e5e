package com.cytador.applications.threeg.maps;

import aspects.applications.threeg.toolkit.general.ToolkitTLVMap;
import aspects.applications.threeg.toolkit.simple_tlvs.IPAddressList;
import aspects.applications.threeg.toolkit.simple_tlvs.Result;
import aspects.applications.threeg.toolkit.simple_tlvs.SurroundingMacrocells;

/**
 * Defines the TLV map that allows the parsing of TLVs in the Provide Local Information proactive command.
 * This class is defined as a singleton so that the TLV map is not initialised every time it is used.  
 *
 */
public class ProvideLocalInformationTLVMap extends ToolkitTLVMap
{


	/**
	 * Instance of the TLV map
	 */
	private static ProvideLocalInformationTLVMap instance;

	/**
	 * Gets an instance of ProvideLocalInformationTLVMap class.  Only one instance of the ProvideLocalInformationTLVMap
	 * class is created, then reused by all Provide local information commands.
	 * 
	 * @return an object of the Provide Local Information TLV Map
	 */
	public static ProvideLocalInformationTLVMap getTLVMap()
	{
		// The single shared instance is built once and reused by every Provide Local Information
		// command.
		if(instance == null)
		{
			instance = new ProvideLocalInformationTLVMap();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	private ProvideLocalInformationTLVMap()
	{
		// The map is populated during construction, so the instance is complete before getTLVMap
		// returns it.
		initialise();
	}

	/**
	 * Initialise the TLV map, detailing the set of TLVs that can be found within the Provide Local Information command.
	 */
	@Override
	protected void initialise()
	{
		// The three command-specific TLVs are registered in both comprehension forms ahead of the
		// base toolkit set.
		addTwoSimpleTLVs(new IPAddressList());
		addTwoSimpleTLVs(new SurroundingMacrocells());
		addTwoSimpleTLVs(new Result());
		// The base toolkit TLVs are added after these, so the general set is still parsed
		// alongside them.
		super.initialise();
	}

}
