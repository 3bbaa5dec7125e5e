/*
 * Models a SEND SS proactive command whose shared template holds an SS string item from the start.
 * The second constructor runs the normal setup first, then writes the given text into that
 * existing SS string. The terminal response carries a Text String. The optional alpha, icon, text
 * attribute and frame TLVs are added through addSimpleTlv with name lists: the icon is anchored on
 * the SS string, and each later TLV names the optional ones before it.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.SSString;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * Class representing the SEND SS proactive command.
 */
public class SendSS extends ProactiveCommand
{
	static final long serialVersionUID = -7747900961485198029L;
	public static final String TLV_NAME = "Send SS";
	public static final int CMD_TYPE = 0x11;
	
	/**
	 * Shared by every SendSS; it is built once, under the class lock, by getStaticTemplate.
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
         // The SS string is added only when the template is first created, so every instance has
         // one without needing to add it.
         template.addDataItem(new SSString());
         //NB: Alpha identifier added as required by wrapper functions
       }
       return template;
   }

   /**
    * Construct a new instance of this formatter.
    */
   public SendSS()
   {
      super(TLV_NAME);
      initialise();
   }
   
   public SendSS(String tempSsString)
   {
		// this() must run first: it builds the instance from the template that holds the SS
		// string, which is then found by name and given the text.
		this();
		getSsString().setString(tempSsString);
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
   // Terminal Response.
   //***********************************************************************************************************************
   //NB: Text string data object is returned instead of the SS string found in the command
   //***********************************************************************************************************************

   /**
    * Create the data items specific to the terminal response of this command.
    */
   public DataItem[] createTerminalResponseDIs(int commandQualifier)
   {
      return new DataItem[]
      {
         new TextString()
      };
   }  

   /**
    * The alpha identifier is anchored only on "Device identities", with no optional names.
    */
   public boolean addAlphaID(String title)                             { return addSimpleTlv("Device identities", new AlphaIdentifier(title)); }
   public SSString getSsString()                                       { return (SSString)                   find("SS string"); }
   public SSString ssString()                                          { return getSsString(); }
   public AlphaIdentifier alphaIdentifier()                            { return getAlphaIdentifier(); }
   public AlphaIdentifier getAlphaIdentifier()                         { return (AlphaIdentifier)            find("Alpha identifier");}
   /**
    * The icon is anchored on "SS string" alone, with no optional names.
    */
   public boolean addIconIdentifier(IconIdentifier icon)               { return addSimpleTlv("SS string", icon ); }
   public IconIdentifier getIconIdentifier()                           { return (IconIdentifier)             find("Icon Identifier"); }
   /**
    * This overload takes two name arrays: the alpha identifier and SS string in the first, the
    * icon identifier in the second.
    */
   public boolean addTextAttribute(TextAttribute textAttribute)        { return addSimpleTlv(new String[] { "Alpha identifier", "SS string" }, new String[] { "Icon Identifier"}, textAttribute); }
   public TextAttribute getTextAttribute()                             { return (TextAttribute)              find("Text Attribute"); }
   /**
    * The frame identifier may follow the icon identifier or the text attribute as well as the SS
    * string.
    */
   public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)  { return addSimpleTlv("SS string", new String[] { "Icon Identifier", "Text Attribute" }, frameIdentifier); }
   public FrameIdentifier getFrameIdentifier()                         { return (FrameIdentifier)            find("Frame identifier"); }
}
