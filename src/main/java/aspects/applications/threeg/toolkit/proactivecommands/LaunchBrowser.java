package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Bearer;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowserIdentity;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ProvisioningFileReference;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.URL;
import aspects.structure.Item;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;
import aspects.structure.util.ItemIterator;

/**
 * The "Launch Browser" command, as defined by 3GPP TS 31.111.
 */

public class LaunchBrowser extends ProactiveCommand
{
  /**
   * Launch Browser command; the URL is the only mandatory element and every other TLV is optional.
   */
  static final long serialVersionUID = -1537099369799719285L;

  public static final String TLV_NAME = "Launch Browser";
  public static final int CMD_TYPE = 0x15;
  
  public static final int CQ_LAUNCH = 0;
  public static final int CQ_USE_EXISTING_BROWSER = 2;
  public static final int CQ_CLOSE_EXISTING_LAUNCH_NEW = 3;
  
  /**
   * Shared coding that maps qualifier values 0, 2 and 3 to display text; other values display as
   * unknown.
   */
  public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();

  // ###### Default template ###### ----------------------------------------------------------------------------------
  private static ProactiveCommand.ProactiveCommandTemplate template;

  /**
   * Factory method for the creation of the default template.
   * 
   * @return The default template
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /*
   ===========================================================================================================
   Factory method for the creation of the default template. <br>
   Single retain template, shared by every instance.
  */
  private synchronized static DataTemplate getStaticTemplate()
  {
    // Built once and shared by all instances; the URL is added here so every command starts with
    // one.
    if (template == null)
    {
      template = new ProactiveCommand.ProactiveCommandTemplate();

      // Mandatory elements
      template.addDataItem(new URL());

      // All other elements are optional
    }
    return template;
  }


  // ###### Definitions ###### ---------------------------------------------------------------------------------------

  /**
   * Default constructor.
   */
  public LaunchBrowser()
  {
    super(TLV_NAME);
    initialise();
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
    
    setTypeOfCommand(CMD_TYPE);
    setSource(129);
    setDestination(130);
  }

  public DataItem createCommandQualifier()
  {
    return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
  }

  /**
   * Sets the command qualifier to "Launch Browser"
   */
  public void launchBrowser()
  {
    setCommandQualifier(CQ_LAUNCH); 
  }
  
  /**
   * Determines whether this command currently has the command qualifier
   * set to "Launch Browser" (0).
   *
   * @return
   *         True if the "Launch Browser" is checked, false otherwise.
   */
  public boolean isLaunchBrowser()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    // Exact comparison, so a qualifier with any other value, RFU bits included, matches none of
    // the three checks.
    return tempCmdQualifier == CQ_LAUNCH;
  }
  
  /**
   * Sets the command qualifier to "Use an exisitng Browser"
   */
  public void useExistingBrowser()
  {
    setCommandQualifier(CQ_USE_EXISTING_BROWSER);
  }
  
  /**
   * Determines whether this command currently has the command qualifier
   * set to "Use Existing Browser" (2).
   *
   * @return
   *         True if the "Use Existing Browser" is checked, false otherwise.
   */
  public boolean isUseExistingBrowser()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == CQ_USE_EXISTING_BROWSER;
  }
  
  /**
   * Sets the command qualifier to "Close Existing Browser and launch new"
   */
  public void launchNewBrowser()
  {
    setCommandQualifier(CQ_CLOSE_EXISTING_LAUNCH_NEW);
  }
  
  /**
   * Determines whether this command currently has the command qualifier
   * set to "Close Existing Browser and launch new" (3).
   *
   * @return
   *         True if the "Launch New Browser" is checked, false otherwise.
   */
  public boolean isLaunchNewBrowser()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == CQ_CLOSE_EXISTING_LAUNCH_NEW;
  }
  
  /**
   * Adds a Browser Identity TLV to the command.
   *
   * @return
   *         The Browser Identity stored under this tree node after the attempt,
   *         or null if there is none
   */
  public BrowserIdentity addBrowserIdentity()
  {
    return addBrowserIdentity(new BrowserIdentity());
  }

  /**
   * Adds the given Browser Identity TLV to the command.
   *
   * @param bi
   *          The Browser Identity to add
   *
   * @return
   *         The Browser Identity stored under this tree node after the attempt,
   *         or null if there is none
   */
  public BrowserIdentity addBrowserIdentity(BrowserIdentity bi)
  {
    // The add result is ignored; the caller learns the outcome from the lookup that follows.
    addSimpleTlv("Device identities", bi);
    return getBrowserIdentity();
  }

  /**
   * Returns the Browser Identity stored under this tree node.
   *
   * @return
   *         The Browser Identity stored under this tree node, or null if no
   *         such TLV exists.
   *
   * @see #addBrowserIdentity()
   * @see #addBrowserIdentity(BrowserIdentity)
   */
  public BrowserIdentity getBrowserIdentity()
  {
    return (BrowserIdentity)find("Browser Identity");
  }

  public URL getURL()
  {
    return (URL)find("URL");
  }

  public Bearer addBearer() {
		return addBearer(new Bearer());
  }

	public Bearer addBearer(Bearer bearerArg)
	{
		// Bearer goes straight after the URL, ahead of every other optional TLV.
		addSimpleTlv("URL", bearerArg);
		return getBearer();
	}

	public Bearer getBearer()
	{
		return (Bearer)find("Bearer");
	}


  /**
   * Adds a provisioning file reference TLV to the command.
   * <p>
   * This TLV may be added more than once.
   *
   * @return
   *         The added provisioning file reference TLV, or null if the given TLV
   *         could not be added
   *
   */
  public ProvisioningFileReference addProvisioningFileReference(byte[] filePath)
  {
    return addProvisioningFileReference(new ProvisioningFileReference(filePath));
  }

  /**
   * Adds the given provisioning file reference TLV to the command.
   * <p>
   * This TLV may be added more than once.
   *
   * @param pfr
   *          The provisioning file reference to add
   *
   * @return
   *         The added provisioning file reference TLV, or null if the given TLV
   *         could not be added
   *
   */
  public ProvisioningFileReference addProvisioningFileReference(ProvisioningFileReference pfr)
  {
    // The insertion point comes after the URL and after whichever of the listed optional TLVs are
    // present; those names are the Bearer, then one entry per PFR already present, so a new PFR
    // goes after the last existing one.
    if ( addSimpleTlv("URL", getOptionalTlvNames(), pfr) )
    {
      return pfr;
    }
    return null;
  }

  /**
   * Gets the given provisioning file reference TLV (based on index).
   *
   * @param index
   *          The 1-based position of the Provisioning File Reference TLV among
   *          the Provisioning File Reference TLVs
   *
   * @return
   *         The requested Provisioning File Reference TLV, or null if it is not
   *         found
   *
   */
  public ProvisioningFileReference getProvisioningFileReference(int index) {
    ProvisioningFileReference pfr = null;
    // Walks only the direct children of this command, so TLVs nested deeper are never counted.
    ItemIterator iter = new FlatItemIterator(getValue());
    int numberFound = 0;
    while (iter.hasNextItem()) {
      Item i = iter.nextItem();
      
      if (i.getName().equals("Provisioning File Reference")) {
        numberFound++;
        // The index is 1-based, so zero or a negative index never matches and gives null.
        if (numberFound == index) {
          return (ProvisioningFileReference) i;
        }
      }
    }
    return pfr;
  }


  /**
   * Adds a gateway/proxy identity TLV to the command.
   * <p>
   * This is a string that identifies the gateway/proxy through which the URL
   * resource is accessed.
   *
   * @return
   *         The added gateway/proxy identity TLV, or null if the given TLV
   *         could not be added
   *
   */
  public TextString addGatewayProxyIdentity(String identity)
  {
    return addGatewayProxyIdentity(new TextString(identity));
  }

  /**
   * Adds the given gateway/proxy identity TLV to the command.
   * <p>
   * This is a string that identifies the gateway/proxy through which the URL
   * resource is accessed.
   *
   * @param gpi
   *          The gateway/proxy identity to add
   *
   * @return
   *         The added gateway/proxy identity TLV, or null if the given TLV
   *         could not be added
   *
   */
  public TextString addGatewayProxyIdentity(TextString gpi)
  {
    if ( addSimpleTlv("URL", getOptionalTlvNames(), gpi) )
    {
      return gpi;
    }
    return null;
  }

  /**
   * Returns the Gateway/Proxy Identity stored under this tree node.
   *
   * @return
   *         The Gateway/Proxy Identity stored under this tree node, or null if
   *         no such TLV exists.
   *
   * @see #addGatewayProxyIdentity(String)
   * @see #addGatewayProxyIdentity(TextString)
   */
  public TextString getGatewayProxyIdentity()
  {
    // Looks up the first "Text string" TLV; in this command that is the gateway/proxy identity.
    return (TextString)find("Text string");
  }


  /**
   * Adds an alpha identifier TLV used during the user confirmation phase
   * to the command.
   *
   * @param alphaID
   *          The text to use for the alpha identifier
   *
   * @return
   *         The added AlphaIdentifier TLV, or null if the given TLV
   *         could not be added
   *
   */
  public AlphaIdentifier addUserConfirmationAlphaID(String alphaID)
  {
    return addUserConfirmationAlphaID(new AlphaIdentifier(alphaID));
  }

  /**
   * Adds the given alpha identifier TLV used during the user confirmation phase
   * for the command.
   *
   * @param alphaID
   *          The alpha identifier to add
   *
   * @return
   *         The added AlphaIdentifier TLV, or null if the given TLV
   *         could not be added
   *
   */
  public AlphaIdentifier addUserConfirmationAlphaID(AlphaIdentifier alphaID)
  {
    // Placed after the gateway/proxy identity, keeping the order Bearer, PFRs, Text string, Alpha
    // identifier.
    if ( addSimpleTlv("URL", getOptionalTlvNames("Text string"), alphaID) )
    {
      return alphaID;
    }
    return null;
  }

  /**
   * Returns the user confirmation Alpha Identifier stored under this tree node.
   *
   * @return
   *         The user confirmation Alpha Identifier stored under this tree node, or null if no such
   *         TLV exists.
   *
   * @see #addUserConfirmationAlphaID(String)
   * @see #addUserConfirmationAlphaID(AlphaIdentifier)
   */
  public AlphaIdentifier getUserConfirmationAlphaID()
  {
    return (AlphaIdentifier)find("Alpha identifier");
  }

  /**
   * Adds an icon identifier TLV to the command.
   *
   * @param replacesText
   *          If true the icon should replace the alpha identifier text. If false the alpha identifier
   *          text should display as well as the icon.
   * @param iconID
   *          The record number of the file holding the image to display
   *
   * @return
   *         The added IconIdentifier TLV, or null if the given TLV
   *         could not be added
   */
  public IconIdentifier addUserConfirmationIconID(boolean replacesText, int iconID)
  {
    // Build the TLV
    IconIdentifier ii = new IconIdentifier();
    // replacesText and withText set the same qualifier of the icon TLV to opposite values.
    if ( replacesText )
    {
      ii.replacesText();
    }
    else
    {
      ii.withText();
    }
    ii.setIconID(iconID);

    // Add it to the command
    return addUserConfirmationIconID(ii);
  }

  /**
   * Adds the given icon identifier TLV to the command.
   *
   * @param iconID
   *          The icon identifier TLV to add
   *
   * @return
   *         The added IconIdentifier TLV, or null if the given TLV
   *         could not be added
   *
   * @see #addUserConfirmationIconID(boolean, int)
   */
  public IconIdentifier addUserConfirmationIconID(IconIdentifier iconID)
  {
    // Icon goes after the alpha identifier when one is present.
    if ( addSimpleTlv("URL", getOptionalTlvNames("Text string", "Alpha identifier"), iconID) )
    {
      return iconID;
    }
    return null;
  }

  /**
   * Returns the user confirmation phase Icon Identifier stored under this tree node.
   *
   * @return
   *         The user confirmation phase Icon Identifier stored under this tree node, or null if no
   *         such TLV exists.
   *
   * @see #addUserConfirmationIconID(boolean, int)
   * @see #addUserConfirmationIconID(IconIdentifier)
   */
  public IconIdentifier getUserConfirmationIconID()
  {
    return (IconIdentifier)find("Icon Identifier");
  }

  /**
   * Adds a text attribute TLV to the command.
   * <p>
   * This method fails if no user confirmation phase alpha identifier has been added to the command.
   *
   * @param attribute
   *          The TLV to add
   *
   * @return true if it was added, false if it couldn't be
   *
   */
  public boolean addTextAttribute(TextAttribute attribute)
  {
    // A text attribute is refused when no alpha identifier is present, since the attribute formats
    // that text.
    if ( getUserConfirmationAlphaID() == null )
    {
      return false;
    }
    return addSimpleTlv("URL",
                        getOptionalTlvNames("Text string", "Alpha identifier", "Icon Identifier"), attribute);
  }

  /**
   * Returns the Text Attribute stored under this tree node.
   *
   * @return
   *         The Text Attribute stored under this tree node, or null if no such
   *         TLV exists.
   *
   * @see #addTextAttribute(TextAttribute)
   */
  public TextAttribute getTextAttribute()
  {
    return (TextAttribute)find("Text Attribute");
  }

  /**
   * Adds a frame identifier TLV to the command.
   *
   * @param identifier
   *          The TLV to add
   *
   * @return true if it was added, false if it couldn't be
   *
   */
  public boolean addFrameIdentifier(FrameIdentifier identifier)
  {
    // The frame identifier comes last among the optional TLVs, after the text attribute.
    return addSimpleTlv("URL",
                        getOptionalTlvNames("Text string", "Alpha identifier", "Icon Identifier", "Text Attribute"),
                        identifier);
  }

  /**
   * Returns the Frame Identifier stored under this tree node.
   *
   * @return
   *         The Frame Identifier stored under this tree node, or null if no such
   *         TLV exists.
   *
   * @see #addFrameIdentifier(FrameIdentifier)
   */
  public FrameIdentifier getFrameIdentifier()
  {
    return (FrameIdentifier)find("Frame identifier");
  }
  
  /**
   * Returns the number of provisioning file references
   *
   * @return Number of provisioning file references found (0 if none)
   */
  public int getNumberOfPfrs()
  {
    // Counts from the first PFR to the last, so the count is correct only while all PFRs sit next
    // to each other. Example: first at index 3 and last at index 5 gives 5 - 3 + 1 = 3.
    ProvisioningFileReference pfr = (ProvisioningFileReference)Groups.find(getValue(), "Provisioning File Reference");
    if (pfr != null)
    {
      int startIndex = Groups.indexOf(getValue(), pfr);
      int endIndex = getIndexOfLastPfr();
      return endIndex - startIndex + 1;
    }
    return 0;
  }


  /**
   * Used to get the index of the last Provisioning File Reference TLV
   *
   * @return Index of the last Provisioning File Reference TLV if it exists, otherwise -1
   */
  private int getIndexOfLastPfr() {
    int answer = -1;

    // The reverse walk finds the last PFR among the direct children.
    ProvisioningFileReference result = (ProvisioningFileReference)Groups.find(new FlatItemIterator(getValue(), false),
      new Comparison.ByName("Provisioning File Reference"), false);
    if (result != null)
    {
      answer = Groups.indexOf(getValue(), result);
    }

    return answer;
  }


  /**
   * Gets the names of the optional TLVs in the correct order.
   *
   * @param afterLastPfr    The optional TLV names (in correct order) that come after the last PFR.
   *
   * @return Array of the name of the /optional/ TLVs [in correct order]: the Bearer, one entry per
   *         present PFR, then the given names.
   */
  private String[] getOptionalTlvNames( String... afterLastPfr ) {
    int numPfrs = getNumberOfPfrs();
    // One slot for the Bearer, one per present PFR, then the trailing names; e.g. two PFRs plus
    // "Text string" gives 4 slots.
    String[] results = new String[numPfrs + afterLastPfr.length + 1];
    results[0] = "Bearer";

    for (int i = 1; i < results.length; i++) {
      if (i <= numPfrs) {
        results[i] = "Provisioning File Reference";
      } else {
        // Once past the PFR slots, the offset restarts at 0; e.g. with numPfrs 2, i = 3 reads
        // afterLastPfr[0].
        results[i] = afterLastPfr[i - (numPfrs+1)];
      }
    }
    return results;
  }
  
  // ---------------------------------------------------------------------------------------------
  
  private static class CommandQualifierList extends ByteEnumCoding
  {
    static final long serialVersionUID = 2297560189786958971L;
    
    public CommandQualifierList()
    {
      setUnknownText("Unknown Command Qualifier");
      addEnumItem(CQ_LAUNCH, "Launch browser,  if not already launched");
      addEnumItem(CQ_USE_EXISTING_BROWSER, "Use the existing browser (the browser shall not use the active existing secured session)");
      addEnumItem(CQ_CLOSE_EXISTING_LAUNCH_NEW, "Close the existing browser session and launch new browser session");
    }
    
  }
}
