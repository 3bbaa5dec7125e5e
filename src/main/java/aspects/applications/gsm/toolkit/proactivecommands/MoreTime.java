package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Toolkit "More Time" proactive command.
 *
 */
public class MoreTime extends ProactiveCommand
{
	static final long serialVersionUID = 4799669425762941431L;
	


	public static final String TLV_NAME = "MoreTime";
	public static final int CMD_TYPE = 0x02;

	/**
	 * Returns the shared static template.
	 * 
	 * @return The template.
	 */
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	 * Field to store the template.
	 */
	private static ProactiveCommandTemplate template;
	
	/**
	 * Returns a static template for this TLV class.
	 * 
	 * @return Template
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if(template == null)
		{
			// This command carries no items beyond the base proactive command template, so the
			// template stays empty apart from that.
			template = new ProactiveCommandTemplate();					
		}	
		
		return template;
	}

	/**
	 * Basic Constructor
	 */
	public MoreTime()
	{
		super(TLV_NAME);

		initialise();
	}
	
	/**
	 * Command initialisation
	 */
	protected void initialiseImpl()
	{
		super.initialiseImpl();		
		
		setTypeOfCommand(CMD_TYPE);				
		
		// The source is 0x81 and the destination 0x82, the same pair LaunchBrowser uses.
		setSource((byte) 0x81);
		setDestination((byte) 0x82);
	}
	
	public MoreTime(TLVMap tlvMap)
	{
		// Initialise first, then apply the map, so the map's values are set after the defaults.
		this();
		setMap(tlvMap);
	}	

	
	
	
}
