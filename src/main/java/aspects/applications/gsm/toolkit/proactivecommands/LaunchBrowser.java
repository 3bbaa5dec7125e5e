package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Bearer;
import aspects.applications.gsm.toolkit.simple_tlvs.BrowserIdentity;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ProvisioningFileReference;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.applications.gsm.toolkit.simple_tlvs.URL;
import aspects.structure.Item;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;
import aspects.structure.util.ItemIterator;

/**
 * Toolkit command, which launches the browser with or without user notification and allows the user to interact with the possibly provided resource.
 *
 */
public class LaunchBrowser extends ProactiveCommand
{
	static final long serialVersionUID = 4652456593070712110L;
	

	public static final String TLV_NAME = "Launch Browser";
	public static final int CMD_TYPE = 0x15;
	
	/**
	 * Coding of the command qualifier values of the "Launch Browser" command.
	 */
	private static class CommandQualifierList extends ByteEnumCoding
	{
		static final long serialVersionUID = 2638455696329737622L;
		
		public CommandQualifierList()
		{
			setUnknownText("Unknown Command Qualifier");			
			addEnumItem(CQ_LAUNCH_IF_NOT_ALREADY_LAUNCHED, "Launch browser, if not already launched");
			addEnumItem(CQ_USE_EXISTING_BROWSER, "Use the existing browser (the browser shall not use the active existing secured session)");
			addEnumItem(CQ_CLOSE_AND_LAUNCH_NEW_BROWSER, "Close the existing browser session and launch new browser session");			
			
		}
	}


	/**
	 * Command qualifier values for the "Launch Browser" command
	 */
	public static final int CQ_LAUNCH_IF_NOT_ALREADY_LAUNCHED = 0x00;
	/**
	 * Value 0x01 has no entry in the qualifier list and is shown as "Unknown Command Qualifier".
	 */
	public static final int CQ_USE_EXISTING_BROWSER = 0x02;
	public static final int CQ_CLOSE_AND_LAUNCH_NEW_BROWSER = 0x03;

	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();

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

			template = new ProactiveCommandTemplate();
			// The URL is the only item added to the shared template. It is built once and reused
			// by every instance.
			template.addDataItem(new URL());			
			
		}	
		
		return template;
	}

	/**
	 * Basic Constructor
	 */
	public LaunchBrowser()
	{
		super(TLV_NAME);

		initialise();
	}
		
	public LaunchBrowser(TLVMap tlvMap)
	{
		// The default constructor runs first so that the initialisation and command type are in
		// place before the map is applied.
		this();
		setMap(tlvMap);
	}	
	
	/**
	 * Command initialisation
	 */
	protected void initialiseImpl()
	{
		super.initialiseImpl();		
		
		setTypeOfCommand(CMD_TYPE);				
		
		// Sets the source to 0x81 and the destination to 0x82, the same values MoreTime uses.
		setSource((byte) 0x81);
		setDestination((byte) 0x82);
	}
	
	/**
	 * Creates and returns the command qualifier data item.
	 * A mixture of bit and byte coding can be used for the command qualifier. This method allows that to occur
	 * by allowing the data item to be overridden.
	 * 
	 * @return The command qualifier data item.
	 */
	public DataItem createCommandQualifier()
	{		
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}
		
	public void launchBrowserIfNotAlreadyLaunched()
	{
		setCommandQualifier(CQ_LAUNCH_IF_NOT_ALREADY_LAUNCHED);
	}
	
	public boolean isLaunchBrowserIfNotAlreadyLaunched()
	{
		// The three is... checks compare the whole qualifier byte, so only an exact value matches.
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier == CQ_LAUNCH_IF_NOT_ALREADY_LAUNCHED);
	}
	
	public void useExistingBrowser()
	{
		setCommandQualifier(CQ_USE_EXISTING_BROWSER);
	}
	
	public boolean isUseExistingBrowser()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier == CQ_USE_EXISTING_BROWSER);
	}
	
	public void closeLaunchNewBrowser()
	{
		setCommandQualifier(CQ_CLOSE_AND_LAUNCH_NEW_BROWSER);
	}
	
	public boolean iscloseLaunchNewBrowser()
	{
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier == CQ_CLOSE_AND_LAUNCH_NEW_BROWSER);
	}
	
	/**
	 * Adds a "Browser Identity" tlv. 
	 * 
	 * @return the newly added browser Identity simple tlv
	 */
	public BrowserIdentity addBrowserIdentity()
	{
		return addBrowserIdentity(new BrowserIdentity());
	}
	
	/**
	 * Adds a "Browser Identity" tlv. 
	 * 
	 * @return the newly added browser Identity simple tlv
	 */
	public BrowserIdentity addBrowserIdentity(BrowserIdentity browserIdentity)
	{
		// The first argument is the name of the item the new TLV is added relative to, as with
		// "URL" in the other add methods. The result is looked up again by "Browser Identity", so
		// a later find returns the stored item.
		addSimpleTlv("Device identities", browserIdentity);
		return getBrowserIdentity();
	}
	
	/**
	 * Gets the browser Identity tlv. 
	 * 
	 * @return the browser Identity
	 */
	public BrowserIdentity getBrowserIdentity()
	{
		return (BrowserIdentity)find("Browser Identity");	
	}	
	
	/**
	 * Gets the URL tlv. 
	 * 
	 * @return the URL
	 */
	public URL getURL()
	{
		return (URL)find("URL");	
	}	

	/**
	 * Adds a "Bearer" tlv. 
	 * 
	 * @return the newly added bearer
	 */
	public Bearer addBearer()
	{		
		return addBearer(new Bearer());
	}
	
	/**
	 * Adds a "Bearer" tlv. 
	 * 
	 * @return the newly added bearer
	 */
	public Bearer addBearer(Bearer bearer)
	{		
		addSimpleTlv("URL", bearer);		
		return getBearer();
	}
	
	/**
	 * Gets the Bearer tlv. 
	 * 
	 * @return the bearer
	 */
	public Bearer getBearer()
	{
		return (Bearer)find("Bearer");		
	}
	
	public ProvisioningFileReference addProvisioningFileReference(byte[] filePath)
	{
		return addProvisioningFileReference(new ProvisioningFileReference(filePath));		
	}
	
	public ProvisioningFileReference addProvisioningFileReference(ProvisioningFileReference pfr)
	{
		// The reference list is recomputed on each call, so a new reference goes after those
		// already present. Null is returned when addSimpleTlv reports failure.
		if (addSimpleTlv("URL", getOptionalTlvNames(), pfr))
		{
			return pfr;		
		}
		return null;
	}
	
	public ProvisioningFileReference getProvisioningFileReference(int n)
	{
		int numberFound = 0;
		// n is 1-based: n = 1 returns the first reference, and n <= 0 or n above the count returns
		// null.
		ItemIterator iterator = new FlatItemIterator(getValue());
		while (iterator.hasNextItem())
		{
			Item item = iterator.nextItem();
			if (item.getName().equals("Provisioning File Reference"))
			{				
				// The counter is incremented before the comparison, which is what makes the index
				// start at 1.
				if (++numberFound == n)
				{
					return (ProvisioningFileReference)item;
				}
			}
		}
		return null;
	}
	
	public int getProvisioningFileReferenceCount()
	{
		return getNumberOfPfrs();
	}	
	
	/**
	 * Adds a GatewayProxyIdentity tlv. 
	 * 
	 * @return the newly added text string
	 */
	public TextString addGatewayProxyIdentity(String text)
	{		
		return addGatewayProxyIdentity(new TextString(text));		
	}
	
	/**
	 * Adds a GatewayProxyIdentity tlv. 
	 * 
	 * @return the newly added text string
	 */
	public TextString addGatewayProxyIdentity(TextString textString)
	{
		if (addSimpleTlv("URL", getOptionalTlvNames(), textString))
		{
			return textString;
		}
		return null;
	}
		
	
	/**
	 * Gets the GatewayProxyIdentity tlv. 
	 * 
	 * @return the GatewayProxyIdentity
	 */
	public TextString getGatewayProxyIdentity()
	{
		// The gateway proxy identity is stored as a plain "Text string" TLV and is found by that
		// name.
		return (TextString)find("Text string");	
	}	
	
	/**
	 * Adds an "user Confirmation Alpha ID" tlv. 
	 * 
	 * @return the newly added alpha identifier
	 */
	public AlphaIdentifier addUserConfirmationAlphaID(String text)
	{		
		return addUserConfirmationAlphaID(new AlphaIdentifier(text)); 
	}
	
	/**
	 * Adds a "user Confirmation Alpha ID" tlv. 
	 * 
	 * @return the newly added alpha identifier
	 */
	public AlphaIdentifier addUserConfirmationAlphaID(AlphaIdentifier alphaID)
	{ 
		// The alpha identifier is placed after the URL, bearer, references and gateway text
		// string.
		if (addSimpleTlv("URL", getOptionalTlvNames("Text string"), alphaID))
		{
			return alphaID;
		}
		return null;
	}
	
	/**
	 * Gets the user Confirmation Alpha ID tlv. 
	 * 
	 * @return the user Confirmation Alpha ID
	 */
	public AlphaIdentifier getUserConfirmationAlphaID()
	{
		return (AlphaIdentifier)find("Alpha identifier");	
	}	
	
	/**
	 * Adds an "user Confirmation Icon ID" tlv. 
	 * 
	 * @return the newly added icon identifier
	 */
	public IconIdentifier addUserConfirmationIconID(boolean selfExplanatory, int iconID)
	{	
		IconIdentifier iconIdentifier = new IconIdentifier();
		if (selfExplanatory)
		{
			iconIdentifier.replacesText();
		}
		else
		{
			iconIdentifier.withText();
		}
		iconIdentifier.setIconID(iconID);
		return addUserConfirmationIconID(iconIdentifier);		
	}	
	
	/**
	 * Adds an "user Confirmation Icon ID" tlv. 
	 * 
	 * @return the newly added icon identifier
	 */
	public IconIdentifier addUserConfirmationIconID(IconIdentifier iconID)
	{	
		// The icon identifier is placed after the text string and the alpha identifier when they
		// are present. Adding them in another order still keeps this layout.
		if (addSimpleTlv("URL", getOptionalTlvNames("Text string","Alpha identifier"), iconID))
		{
			return iconID;
		}	
		return null;
	}
	
	/**
	 * Gets the user Confirmation Icon ID tlv. 
	 * 
	 * @return the user Confirmation Icon ID
	 */
	public IconIdentifier getUserConfirmationIconID()
	{
		return (IconIdentifier)find("Icon Identifier");
	}	
	
	/**
	 * Adds a "Text Attribute" tlv, only when a user confirmation alpha identifier is present. 
	 * 
	 * @return true if the text attribute was added
	 */
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// A text attribute is only accepted after a user confirmation alpha identifier exists.
		// Without one, nothing is added and false is returned.
		if (getUserConfirmationAlphaID() == null)
		{
			return false;
		}		
		// The text attribute is positioned after the gateway text string, alpha identifier and
		// icon identifier, so it ends up last among the optional items.
		return addSimpleTlv("URL", getOptionalTlvNames("Text string","Alpha identifier","Icon Identifier"), textAttribute);
	}
	
	/**
	 * Gets the Text Attribute tlv. 
	 * 
	 * @return the Text Attribute
	 */
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute)find("Text Attribute");
	}
	
	public int getNumberOfPfrs()
	{		
		ProvisioningFileReference pfr = (ProvisioningFileReference) Groups.find(getValue(),"Provisioning File Reference");
		if (pfr != null)
		{
			int startIndex = Groups.indexOf(getValue(), pfr);
			int endIndex = getIndexOfLastPfr(); 
			// The count assumes the references form one contiguous run between the first and the
			// last one found. Any other item placed between them would be counted too.
			return endIndex - startIndex + 1;
		}
		else
		{
			return 0;
		}
				
	} 
	
	private int getIndexOfLastPfr()
	{		
		// The trailing false arguments make the search run from the end, so this finds the last
		// reference rather than the first.
		ProvisioningFileReference pfr = (ProvisioningFileReference) Groups.find(new FlatItemIterator(getValue(), false),new Comparison.ByName("Provisioning File Reference"),false);
		if (pfr != null)
		{
			int lastIndex = Groups.indexOf(getValue(), pfr);
			return lastIndex;
		}
		else
		{
			return -1;
		}
		
	} 
	
	/**
	 * Builds the names of the optional tlvs that may precede a new tlv: the bearer, every
	 * provisioning file reference present, then the given names.
	 */
	private String[] getOptionalTlvNames(String ... optionalTlvNamesAfterLastPfr)
	{
		int numberOfItems = getNumberOfPfrs();
		// Example: with two provisioning file references and the names "Text string" and "Alpha
		// identifier", the array has 5 entries: "Bearer", two "Provisioning File Reference"
		// entries, "Text string", "Alpha identifier". Index 0 is always "Bearer", even when no
		// bearer is present.
		String[] names = new String[numberOfItems + optionalTlvNamesAfterLastPfr.length + 1];
		names[0] = "Bearer";
		for (int i = 1; i < names.length; i++)
		{
			if (i <= numberOfItems)
			{
				names[i] = "Provisioning File Reference";
			}
			else
			{
				// Entries past the references are taken in the order given, so the offset
				// numberOfItems + 1 skips "Bearer" and every reference slot.
				names[i] = optionalTlvNamesAfterLastPfr[i - (numberOfItems + 1)];				
			}				
		}		
		return names;
	}
	
}
