package com.cytador.applications.threeg.maps;

import aspects.applications.threeg.toolkit.general.ToolkitTLVMap;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatusUICCServerMode;

/**
 * Defines a TLV map that allows the parsing of TLVs inside the UICC Server mode channel.
 * 
 */
public class OpenUICCServerModeChannelTLVMap extends ToolkitTLVMap
{


	/**
	 * Unique identifier to support serialisation
	 */
	private static final long serialVersionUID = -7379223462872055449L;

	/**
	 * Instance of the singleton class.
	 */
	private static OpenUICCServerModeChannelTLVMap instance;

	/**
	 * Get the instance of the TLV map, creating it if it doesn't yet exist.
	 * 
	 * @return The instance.
	 */
	public static OpenUICCServerModeChannelTLVMap getTLVMap()
	{
		// Lazily created and then shared by every caller; the private constructor leaves this as
		// the only way to obtain the map.
		if(instance == null)
		{
			instance = new OpenUICCServerModeChannelTLVMap();
		}
		return instance;
	}

	/**
	 * Constructor.
	 */
	private OpenUICCServerModeChannelTLVMap()
	{
	}

	/**
	 * Initialise the TLV map, detailing the set of TLVs that can be found within the UICC Server mode channel.
	 */
	@Override
	protected void initialise()
	{
		// The server mode channel status TLV is added in both comprehension forms before the base
		// toolkit set.
		addTwoSimpleTLVs(new ChannelStatusUICCServerMode());
		// Calling the base class keeps the standard toolkit TLVs parseable alongside the server
		// mode status.
		super.initialise();
	}

}
