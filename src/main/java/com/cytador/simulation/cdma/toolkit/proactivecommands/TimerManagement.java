/*
 * Models the Timer Management proactive command. A shared template supplies a timer identifier
 * TLV, and the low two bits of the command qualifier select the action on the timer. Helpers read
 * and rewrite those two bits in the command details and keep the upper six. Timer values are added
 * after the identifier on demand, and a terminal response is built from a new identifier and a new
 * timer value.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerValue;

public class TimerManagement extends ProactiveCommand
{
	private static final long serialVersionUID = 6420195312611818289L;
	
	public static final String TLV_NAME			= "Timer Management";
	public static final String EXTENDED			= "Extended Timer Management";
	public static final int CMD_TYPE = 0x27;	
	
	// Command qualifier bits b1 and b2
	public static BitCoding COMMAND_QUALIFIER = new BitCommandQualifierList();
	
	/**
	 * Names the two-bit action codes 0 to 3; any other value is shown as unknown.
	 */
	private static class BitCommandQualifierList extends BitEnumCoding
	{
		static final long serialVersionUID = -784916285726223620L;
		
		public BitCommandQualifierList()
		{
			setUnknownText("Unknown Action on Timer");
			addEnumItem(0, 2, "Start");
			addEnumItem(1, 2, "Deactivate");
			addEnumItem(2, 2, "Get Current Value");
			addEnumItem(3, 2, "RFU");
		}
	};
	
	private static ProactiveCommandTemplate template;
	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new ProactiveCommandTemplate();
			template.addDataItem(new TimerIdentifier());
		}
		return template;
	}
	
	public TimerManagement()
	{
		super(TLV_NAME);
		initialise();
	}
	
	
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setDestination(130);
	}	
	
	@Override
	public DataItem createCommandQualifier()
	{
		// Lays out the two-bit action field, decoded by COMMAND_QUALIFIER, followed by six RFU
		// bits shown in hex.
		ReverseBitItemTemplate container = new ReverseBitItemTemplate();
		// Byte 1
		container.addBitItem(new BitFieldDI(TLV_NAME, COMMAND_QUALIFIER, 2));
		
		container.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));
		
		return new BitContainer("Command qualifier", container);
	}	
	
	@Override
	public DataItem[] createTerminalResponseDIs(int commandDetails)	
	{
		// The commandDetails argument is not consulted; each call returns new identifier and value
		// items.
		return new DataItem[] {new TimerIdentifier(), new TimerValue()};
	}
	
	public TimerIdentifier getTimerIdentifier()
	{
		return (TimerIdentifier)find("Timer Identifier");
	}
	
	public boolean setTimerID(int id)
	{
		boolean status = false;
		// Accepts identifiers 1 to 8 only; an out-of-range id or a missing identifier TLV changes
		// nothing and returns false.
		if ((id >= 0x01) && (id <= 0x08))	
		{
			TimerIdentifier timer = getTimerIdentifier();
			if(timer != null)
			{
				timer.setID((byte)id);
				status = true;
			}
		}
		return status;
	}
	
	public TimerValue getTimerValue()
	{
		return (TimerValue)find("Timer Value");
	}
	
	public TimerValue addTimerValue()
	{
		addSimpleTlv("Timer Identifier", new TimerValue());
		// Returns whatever find locates by name rather than the new object, so an existing Timer
		// Value TLV may be the one returned.
		return getTimerValue();
	}
	
	
	public void start()
	{
		int q = getCommandDetails().getCommandQualifier();
		// Clearing the two action bits selects Start and keeps the upper six bits, e.g. 0x83
		// becomes 0x80.
		q = q & 0xFC;
		getCommandDetails().setCommandQualifier(q);
	}
		
	public void deactivate()
	{
		int q = getCommandDetails().getCommandQualifier();
		q = (q & 0xFC);
		// After masking, adding 1 selects Deactivate, e.g. 0x82 becomes 0x80 and then 0x81.
		q+=1;
		getCommandDetails().setCommandQualifier(q);
	}
	
	public void getCurrentValue()
	{
		int q = getCommandDetails().getCommandQualifier();
		q = (q & 0xFC);
		// Adding 2 after masking selects Get Current Value, e.g. 0x81 becomes 0x82.
		q+=2;
		getCommandDetails().setCommandQualifier(q);
	}
	
	public boolean isStart()
	{
		int q = getCommandDetails().getCommandQualifier();
		// Only the two action bits are compared, so RFU bits set elsewhere do not change the
		// result.
		q = (q & 0x03);
		
		return (q==0x00);
	}
	
	public boolean isDeactivate()
	{
		int q = getCommandDetails().getCommandQualifier();
		q = (q & 0x03);
		
		return (q==0x01);
	}
	
	public boolean isGetCurrentValue()
	{
		int q = getCommandDetails().getCommandQualifier();
		q = (q & 0x03);
		
		return (q==0x02);
	}

}
