/*
 * Builds the Play Tone proactive command (type 0x20), whose command qualifier is laid out as a
 * one-bit vibrate flag and seven reserved bits. The shared template adds nothing beyond the base
 * command items. The optional alpha identifier, tone, duration, icon identifier and text attribute
 * are inserted per instance through addSimpleTlv and read back by name with find. The vibrate
 * setters and checker work directly on the raw qualifier value held in the command details.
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
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Tone;

public class PlayTone extends ProactiveCommand
{
	private static final long serialVersionUID = 4282489367461580945L;
	public static final String TLV_NAME = "Play Tone";
	public static final int CMD_TYPE = 0x20;
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    /**
     * Lazily creates one template for the whole class; synchronized so two first callers cannot
     * each build their own.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
        }
        return template;
    }
    
	public DataItem createCommandQualifier()
	{
    	// This local variable shadows the static field of the same name, so the qualifier layout
    	// is built fresh on each call and the shared command template is left alone. The 1-bit and
    	// 7-bit items together fill exactly one byte.
    	ReverseBitItemTemplate template = new ReverseBitItemTemplate();
    	template.addBitItem(new BitDI("Vibrate", new BooleanEnumCoding("vibrate alert, if available, with the tone", "use of vibrate alert is up to the terminal")));
    	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
    	return new BitContainer("Command qualifier", template);
	}    
	
	/**
	 * Constructor.
	 */
	public PlayTone()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		
		setDestination(0x03);
	}
    
    public void setVibrateIfAvailable()
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
        // Sets only bit 0 and keeps the other bits, so a qualifier of 0x80 becomes 0x81.
        tempCmdQualifier |= 0x01;
        this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    public void setVibrateUpToTerminal()
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
        // Clears only bit 0, so 0x81 becomes 0x80.
        tempCmdQualifier &= ~0x01;
        this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    public boolean isVibrateIfAvailable()
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
        // The cast keeps just the low eight bits of the qualifier value.
        byte x = (byte)tempCmdQualifier;
        if(x == 0x01) // Compare the whole qualifier byte with 1
            return true;
        else
            return false;
    }

    public boolean addAlphaID(String title)
    {
        AlphaIdentifier alphaID = new AlphaIdentifier();
        alphaID.setAlphaID(title);
        return this.addSimpleTlv("Device identities", alphaID);
    }

    public boolean addTone(int toneType)
    {
        Tone tone = new Tone();
        tone.setTone(toneType);
        // The name lists passed by the adders grow in the order Alpha identifier, Tone, Duration,
        // Icon Identifier; each adder names the items of that order that come before its own.
        return this.addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, tone);
    }

    public boolean addDuration(int units, int interval)
    {
        
        Duration duration = new Duration();
        // A unit rejected by the Duration item makes the method return false before anything is
        // added to the command.
        if(!duration.setTimeUnit(units))
        {
            return false;
        }
        duration.setTimeInterval(interval);
        return this.addSimpleTlv("Device identities", new String[] { "Alpha identifier", "Tone" }, duration);
    }

    public boolean addIconIdentifier(IconIdentifier icon)
    {
        return this.addSimpleTlv("Device identities", new String[] { "Alpha identifier", "Tone", "Duration" }, icon);
    }

    public boolean addTextAttribute(TextAttribute textAttribute)
    {
        return this.addSimpleTlv("Alpha identifier", new String[] { "Tone", "Duration", "Icon Identifier" }, textAttribute);
    }

    public TextAttribute getTextAttribute() { return (TextAttribute) this.find("Text Attribute"); }
    public IconIdentifier getIconIdentifier() { return (IconIdentifier) this.find("Icon Identifier"); }
    public AlphaIdentifier getAlphaIdentifier() { return (AlphaIdentifier) this.find("Alpha identifier"); }
    public Tone getTone() { return (Tone) this.find("Tone"); }
    public Duration getDuration() { return (Duration) this.find("Duration"); }
}
