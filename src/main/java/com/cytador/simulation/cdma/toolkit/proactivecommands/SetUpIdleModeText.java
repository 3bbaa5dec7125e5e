/*
 * Builds the Set Up Idle Mode Text proactive command. A shared, lazily built template supplies a
 * text string TLV, and initialisation sets the command type and the destination. The add methods
 * then place optional icon identifier and text attribute TLVs after that text string.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;

public class SetUpIdleModeText extends ProactiveCommand
{
	private static final long serialVersionUID = 1L;
	
	public static final String TLV_NAME			= "Set Up Idle Mode Text";
	public static final int CMD_TYPE = 0x28;
	
	/**
	 * Built once and shared by every instance; the synchronized getter guards its creation.
	 */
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
			template.addDataItem(new TextString());
		}
		
		return template;
	}
	
	public SetUpIdleModeText()
	{
		super(TLV_NAME);
		initialise();
	}
	
	public SetUpIdleModeText(String textString)
	{
		this();
		// Runs after this(), so the text string TLV supplied by the template already exists and
		// can be found.
		getTextString().setTextString(textString);
	}
	
	
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setDestination(130);
	}
	
	public TextString getTextString()
	{
		return (TextString) find("Text string");
	}
	
	// Icon Identifier
	
	public boolean addIconIdentifier(IconIdentifier iconIdentifier)
	{
		return addSimpleTlv("Text string", iconIdentifier);
	}
	
	public IconIdentifier getIconIdentifier()
	{
		return (IconIdentifier) find("Icon Identifier");
	}
	
	@Override
	public String getDisplayTextString()
	{
		return getTextString().getTextString();
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// The text attribute goes after the text string, and after an icon identifier if one is
		// present, so the icon comes before the attribute.
		return addSimpleTlv("Text string", new String[] { "Icon Identifier" }, textAttribute);
	}
	
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute) find("Text Attribute");
	}
	
}
