/*
 * Models a SEND DTMF proactive command whose shared template holds a DTMF String item from the
 * start, so every instance already has one to fill. setDTMFString works through that existing TLV
 * rather than adding a new one. The optional icon, text attribute and frame identifier are placed
 * through addSimpleTlv overloads whose name lists make each one come after the DTMF String and
 * after the optional TLVs that precede it.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.DTMFString;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;

public class SendDTMF extends ProactiveCommand 
{
	static final long serialVersionUID = 4448968062751085900L;
	public static final String TLV_NAME = "Send DTMF";
	public static final int CMD_TYPE = 0x14;

	/**
	 * Shared by every SendDTMF; it is built once, under the class lock, by getStaticTemplate.
	 */
	private static ProactiveCommandTemplate template;
	
	//***********************************************************************************************************************
	// Construction
	//***********************************************************************************************************************
	
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Get the template shared by all instances of this command, creating it on first use.
	 */
	synchronized private static DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new ProactiveCommandTemplate();
			// The DTMF String is added only when the template is first created, so it is added
			// once and appears in the template every instance shares.
			template.addDataItem(new DTMFString());
		}
		
		return template;
	}
	
	/**
	 * Construct a new instance of this formatter.
	 */
	public SendDTMF()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// The command type is written after base initialisation, followed by the fixed source and
		// destination values.
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(131);
	}	

	//***********************************************************************************************************************
	// Other command-specific data.
	//***********************************************************************************************************************
	
	public boolean addAlphaID(String title)                             { return addSimpleTlv("Device identities", new AlphaIdentifier(title));           }
	public AlphaIdentifier alphaIdentifier()                            { return (AlphaIdentifier)getAlphaIdentifier(); }                   
	@Override
	public AlphaIdentifier getAlphaIdentifier()                         { return (AlphaIdentifier)            find("Alpha identifier");            }
	public boolean setDTMFString(String dtmf)                          
	{
		// The DTMF String TLV is updated in place: false means either it was not found or its own
		// setter refused the value.
		DTMFString dtmfString = getDtmfString();
		if (dtmfString != null)
		{
	        return dtmfString.setDTMFString(dtmf);
	    }
		return false;
	}
	public DTMFString getDtmfString()                                   { return (DTMFString) find("DTMF String");      }
	public DTMFString dtmfString()                                      { return (DTMFString) find("DTMF String");      }                   
	/**
	 * The icon is anchored on "DTMF String" alone, with no optional names.
	 */
	public boolean addIconIdentifier(IconIdentifier icon)               { return addSimpleTlv("DTMF String", icon );   }
	public IconIdentifier getIconIdentifier()                           { return (IconIdentifier)             find("Icon Identifier");             }
	@Override
	public IconIdentifier iconIdentifier()                              { return getIconIdentifier(); }
	/**
	 * This overload takes two name arrays: the alpha identifier and DTMF String in the first, the
	 * icon identifier in the second.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute)        { return addSimpleTlv(new String[] { "Alpha identifier", "DTMF String" }, new String[] { "Icon Identifier" }, textAttribute); }
	public TextAttribute getTextAttribute()                             { return (TextAttribute)              find("Text Attribute");              }
	/**
	 * The frame identifier may follow the icon identifier or the text attribute as well as the
	 * DTMF String.
	 */
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)  { return addSimpleTlv("DTMF String", new String[] { "Icon Identifier", "Text Attribute" }, frameIdentifier); }
	public FrameIdentifier getFrameIdentifier()                         { return (FrameIdentifier)            find("Frame identifier");            }

}
