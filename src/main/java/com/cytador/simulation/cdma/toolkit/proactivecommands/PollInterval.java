/*
 * Builds the Poll Interval proactive command (type 0x03), whose shared template holds a Duration
 * item and whose terminal response also carries a Duration. The two-argument constructor runs the
 * full default setup first and then writes the unit and interval into that Duration.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;

/**
 * Sets the polling interval.
 */
public class PollInterval extends ProactiveCommand
{
	private static final long serialVersionUID = 1056308561608388799L;
	public static final String TLV_NAME = "Poll Interval";
	public static final int CMD_TYPE = 0x03;
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new Duration());
        }
        return template;
    }
    
	/**
	 * Constructor.
	 */
	public PollInterval()
	{
		super(TLV_NAME);
		initialise();
	}
	
	/**
	 * Constructor.
	 */
	public PollInterval(int units, int interval)
	{
		// Delegating to this() first means the command is fully initialised before the Duration
		// found by name is changed.
		this();
		getDuration().setTimeUnit(units);
		getDuration().setTimeInterval(interval);
	}

	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// Type and destination are written after the base setup, so these are the values a new
		// command ends up with.
		setTypeOfCommand(CMD_TYPE);
		setDestination(0x82);
	}
	
    public DataItem[] createTerminalResponseDIs(int commandQualifier)
    {
        return new DataItem[]{ new Duration() };
    }  
	
    public Duration getDuration() { return (Duration) this.find("Duration"); }
}
