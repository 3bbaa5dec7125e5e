package com.cytador.applications.threeg.maps;

import aspects.applications.threeg.toolkit.general.ToolkitTLVMap;
import aspects.applications.threeg.toolkit.simple_tlvs.IARI;

/**
 * Defines a TLV map that allows the parsing of TLVs inside the Open IMS channel.
 * 
 */
public class OpenIMSChannelTLVMap extends ToolkitTLVMap
{


	/**
	 * Instance of the singleton class.
	 */
	private static OpenIMSChannelTLVMap instance;

	/**
	 * Get the instance of the TLV map, creating it if it doesn't yet exist.
	 * 
	 * @return The instance.
	 */
	public static OpenIMSChannelTLVMap getTLVMap()
	{
		// Created lazily on first call and reused by every later caller. The constructor is
		// private, so this is the only way to get the map.
		if(instance == null)
		{
			instance = new OpenIMSChannelTLVMap();
		}
		return instance;
	}

	/**
	 * Constructor.
	 */
	private OpenIMSChannelTLVMap()
	{
		// The constructor triggers initialise, which fills the map before the instance is handed
		// out.
		initialise();
	}

	/**
	 * Initialise the TLV map, detailing the set of TLVs that can be found within the Open IMS channel.
	 */
	@Override
	protected void initialise()
	{
		// IARI is registered in both comprehension forms before the base toolkit TLVs that
		// super.initialise adds.
		addTwoSimpleTLVs(new IARI());
		// The base set must still be added, or only IARI would be recognised inside the channel.
		super.initialise();
	}
}
