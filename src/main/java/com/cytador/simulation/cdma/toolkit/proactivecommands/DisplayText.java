/*
 * Display Text proactive command (type 0x21), built on a shared template that holds a Text string
 * TLV. Initialisation sets the device identities and clears the priority and message-life bits, so
 * a new command has normal priority and clears after a delay. The qualifier helpers read the
 * qualifier integer, change or test bit 0x01 (priority) or bit 0x80 (message life), and write it
 * back. Optional icon identifier, immediate response, duration and text attribute TLVs follow the
 * text string in that order, and each add names the optional TLVs that come before it.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ImmediateResponse;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;

public class DisplayText extends ProactiveCommand
{

	private static final long serialVersionUID = -3112432463973505600L;

	public static final String TLV_NAME = "Display Text";
	public static final int CMD_TYPE = 0x21;
	
	private static ProactiveCommandTemplate template;
	
	protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null)
		{
			template = new ProactiveCommandTemplate();
			template.addDataItem(new TextString());
		}
		return template;
	}

	public DisplayText()
	{
		super(TLV_NAME);
		initialise();
	}

	public DisplayText(String text)
	{
		// Chains to the no-argument constructor so that the template and its Text string exist
		// before the text is set.
		this();
		getTextString().setTextString(text);
	}

	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(0x81);
		setDestination(0x02);
		// These two calls clear 0x01 and 0x80 and keep the other bits; for example a qualifier of
		// 0x81 becomes 0x00.
		normalPriority();
		clearAfterDelay();
	}
	
	public DataItem createCommandQualifier()
		{
		 // The masks below assume the first item is bit 0x01: Priority at 0x01, six RFU bits from
		 // 0x02 to 0x40, and Message life at 0x80.
		 ReverseBitItemTemplate template = new ReverseBitItemTemplate();		 
		 template.addBitItem(new BitDI("Priority", new BooleanEnumCoding("High","Normal")));
		 template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));
		 template.addBitItem(new BitDI("Message life", new BooleanEnumCoding("Wait for user to clear message","Clear message after a delay")));
		 		 
		 return new BitContainer("Command qualifier", template);
		}

	public void normalPriority()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier & 0xFE;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isNormalPriority()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// OR-ing with 0xFE gives 0xFE only when bit 0x01 is clear; for example 0x80 gives 0xFE
		// (true) and 0x81 gives 0xFF (false).
		return (((byte)tempCmdQualifier | (byte)0xFE) == (byte)0xFE) ? true : false;
	}
	
	public void highPriority()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier | 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isHighPriority()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (((byte)tempCmdQualifier & 0x01) == 0x01) ? true : false;
	}
	
	public void clearAfterDelay()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier & 0x7F;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isClearAfterDelay()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// For a qualifier from 0 to 0xFF this is true only when bit 0x80 is clear: 0x01 gives 0x7F
		// (true) and 0x81 gives 0xFF (false).
		return ((tempCmdQualifier | 0x7F) == 0x7F) ? true : false;
	}
	
	public void userToClear()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier | 0x80;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	public boolean isUserToClear()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return ((tempCmdQualifier & 0x80) == 0x80) ? true : false;
	}
	
	public TextString getTextString()
	{
		return (TextString)find("Text string");
	}

	public boolean addIconIdentifier(IconIdentifier icon)
	{
		return addSimpleTlv("Text string", icon);
	}

	public IconIdentifier getIconIdentifier()
	{
		return (IconIdentifier)find("Icon Identifier");
	}

	public boolean isImmediateResponse()
	{
		return getImmediateResponse() != null;
	}

	public boolean addImmediateResponse()
	{
		return addSimpleTlv("Text string", new String[]{"Icon Identifier"}, new ImmediateResponse());
	}
	
	public ImmediateResponse getImmediateResponse()
	{
		return (ImmediateResponse)find("Immediate response");
	}

	public String getDisplayTextString()
	{
		// Relies on the Text string TLV that the shared template supplies.
		return getTextString().getTextString();
	}

	public boolean addDuration(int units, int interval)
	{
		Duration duration = new Duration();
		// An invalid time unit returns false before anything is built or added; the interval is
		// passed through without a check here.
		if(!duration.setTimeUnit(units)) return false;
		duration.setTimeInterval(interval);
		addDuration(duration);
		return true;
	}

	public boolean addDuration(Duration duration)
	{
		// Places the duration after the text string and after any icon identifier or immediate
		// response.
		return addSimpleTlv("Text string", new String[]{"Icon Identifier", "Immediate response"}, duration);
	}

	public Duration getDuration()
	{
		return (Duration)find("Duration");
	}


	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// The text attribute comes last, after any icon identifier, immediate response or
		// duration.
		return addSimpleTlv("Text string", new String[]{"Icon Identifier", "Immediate response", "Duration"}, textAttribute);
	}
	
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute) find("Text Attribute");
	}
}
