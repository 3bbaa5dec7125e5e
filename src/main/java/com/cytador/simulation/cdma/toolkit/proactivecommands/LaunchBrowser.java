package com.cytador.simulation.cdma.toolkit.proactivecommands;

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

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Bearer;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowserIdentity;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ProvisioningFileReference;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.URL;

/**
 * A launch browser proactive command served to open up a browsing application/tab. Since a browser can not return data
 * to the UICC the terminal response merely returns the result of the action.
 * 
 */

public class LaunchBrowser extends ProactiveCommand {

    private static final long serialVersionUID = -6038658710807165639L;

    public static final String TLV_NAME = "Launch Browser";

    /**
     * Type of command: type of command value 0x15 is launch browser.
     */
    public static final int CMD_TYPE = 0x15;

    /**
     * Command qualifier for this proactive command indicating that the browser is to be launched.
     */
    public static final int CQ_LAUNCH = 0;

    /**
     * Command qualifier for this proactive command to ask the terminal to use the browser application currently running
     * on the terminal (without closing any application).
     */
    public static final int CQ_USE_EXISTING_BROWSER = 2;

    /**
     * Command qualifier for this proactive command to ask the terminal to close current browser application and lanch a
     * new instance.
     */
    public static final int CQ_CLOSE_EXISTING_LAUNCH_NEW = 3;

    /**
     * This byte represents command qualifiers of the launch browser command.
     */
    public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();

    /**
     * Static template for this class.
     */
    private static ProactiveCommandTemplate template;

    /**
     * See TAG_SimpleTLV#createDefaultTemplate()
     * 
     * @return the template
     */

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is built once, on first use, and shared by every instance; synchronized so two
     * first callers cannot both build it. Only the URL is mandatory, so optional TLVs are added
     * per instance rather than to the shared template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();

            // The mandatory properties
            template.addDataItem(new URL());
        }
        return template;
    }

    /**
     * Constructor. Just sets the name of the item.
     */

    public LaunchBrowser() {
        super(TLV_NAME);

        initialise();
    }

    /**
     * See base class.
     */

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        // The same source and destination values, 129 and 130, are set by every command in this
        // package.
        setSource(129);
        setDestination(130);
    }

    /**
     * See ProactiveCommand#createCommandQualifier().
     */

    @Override
    public DataItem createCommandQualifier() {
        return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
    }

    /**
     * Sets the command qualifier to launch a new browser (if not already lanched).
     */
    public void launchBrowser() {
        setCommandQualifier(CQ_LAUNCH);
    }

    /**
     * Determines if browser is set to be launched.
     * 
     * @return true if browser set to launch
     */
    public boolean isLaunchBrowser() {
        // Compares the whole qualifier byte, so a value such as 1, not among these constants,
        // makes all three checks false.
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();

        return tempCmdQualifier == CQ_LAUNCH;
    }

    /**
     * Sets the command qualifier to indicate use of browser application currently running on the terminal (without
     * closing any application).
     */
    public void useExistingBrowser() {
        setCommandQualifier(CQ_USE_EXISTING_BROWSER);
    }

    /**
     * Determines if terminal is set to use already running browser.
     * 
     * @return true if existing browser is used.
     */
    public boolean isUseExistingBrowser() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();

        return tempCmdQualifier == CQ_USE_EXISTING_BROWSER;
    }

    /**
     * Sets the command qualifier to indicate closing of current browser application and launching a new instance.
     */
    public void launchNewBrowser() {
        setCommandQualifier(CQ_CLOSE_EXISTING_LAUNCH_NEW);
    }

    /**
     * Determines if browser is set to be launched again (creation of a new instance).
     * 
     * @return true if there is to be a new instance of the browser.
     */
    public boolean isLaunchNewBrowser() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();

        return tempCmdQualifier == CQ_CLOSE_EXISTING_LAUNCH_NEW;
    }

    /**
     * Add a default browser identity to this proactive command.
     * 
     * @return the added browser identity.
     */
    public BrowserIdentity addBrowserIdentity() {
        return addBrowserIdentity(new BrowserIdentity());
    }

    /**
     * Add the supplied browser identity to this proactive command
     * 
     * @param browserIdentity
     * @return the added browser identity.
     */
    public BrowserIdentity addBrowserIdentity(BrowserIdentity browserIdentity) {
        // Placed after the device identities. The return value is what find locates, which may be
        // an identity that was there before.
        addSimpleTlv("Device identities", browserIdentity);
        return getBrowserIdentity();
    }

    /**
     * Retrieve the browser identity for this launch browser proactive command.
     * 
     * @return the browser identity, or null if one has not been added.
     */
    public BrowserIdentity getBrowserIdentity() {
        return (BrowserIdentity) find("Browser Identity");
    }

    /**
     * Supplied URL indicating destination URL to launch browser application.
     * 
     * @return the URL of this launch browser proactive command.
     */
    public URL getURL() {
        return (URL) find("URL");
    }

    /**
     * Add a bearer supported for accessing browser application.
     * 
     * @return the bearer of this launch browser proactive command
     */
    public Bearer addBearer() {
        return addBearer(new Bearer());
    }

    /**
     * Add the supplied bearer data item to this launch browser proactive command.
     * 
     * @param bearer
     * @return the bearer of this launch browser proactive command
     */

    public Bearer addBearer(Bearer bearer) {
        // The bearer is placed directly after the URL.
        addSimpleTlv("URL", bearer);
        return getBearer();
    }

    /**
     * Retrieve the bearer for this launch browser proactive command.
     * 
     * @return the bearer of this launch browser proactive command.
     */
    public Bearer getBearer() {
        return (Bearer) find("Bearer");
    }

    /**
     * Add a provisioning file reference to this launch browser proactive command
     * 
     * @param filePath
     * @return the provisioning file reference added.
     */
    public ProvisioningFileReference addProvisioningFileReference(byte[] filePath) {
        return addProvisioningFileReference(new ProvisioningFileReference(filePath));
    }

    /**
     * Add a supplied provisioning file reference to this launch browser proactive command
     * 
     * @param pfr
     * @return the provisioning file reference added.
     */
    public ProvisioningFileReference addProvisioningFileReference(ProvisioningFileReference pfr) {
        // Optional names listed before the new TLV: the bearer and any PFRs already present.
        // Returns null when addSimpleTlv refuses the item.
        if (addSimpleTlv("URL", getOptionalTlvNames(new String[]{}), pfr)) {
            return pfr;
        }
        return null;
    }

    /**
     * Searches the value of this launch browser proactive command for a provisioning file reference.
     * 
     * @param n
     *            The index of the reference to return (a value of 1 indicates
     *            the first provisioning file reference)
     * @return ProvisioningFileReference.
     */
    public ProvisioningFileReference getProvisioningFileReference(int n) {
        int numberFound = 0;
        // Walks the value in order; n is 1-based, so an n of zero or less, or one beyond the
        // count, returns null.
        ItemIterator iterator = new FlatItemIterator(getValue());
        while (iterator.hasNextItem()) {
            Item item = iterator.nextItem();
            if (item.getName().equals("Provisioning File Reference")) {
                // Increments before comparing, so the first match counts as 1.
                if (++numberFound == n) {
                    return (ProvisioningFileReference) item;
                }
            }
        }
        return null;
    }

    /**
     * Add gateway/proxy identity to this launch browser proactive command
     * 
     * @param identity
     * @return the added gateway/proxy identity.
     */
    public TextString addGatewayProxyIdentity(String identity) {
        return addGatewayProxyIdentity(new TextString(identity));
    }

    /**
     * Add the supplied gateway/proxy identity item to this launch browser proactive command
     * 
     * @param gatewayProxyIdentity
     * @return the added gateway/proxy identity.
     */
    public TextString addGatewayProxyIdentity(TextString gatewayProxyIdentity) {
        if (addSimpleTlv("URL", getOptionalTlvNames(new String[]{}), gatewayProxyIdentity)) {
            return gatewayProxyIdentity;
        }
        return null;
    }

    /**
     * Retrieve a gateway/proxy identity item from this proactive command.
     * 
     * @return the gateway/proxy identity
     */
    public TextString getGatewayProxyIdentity() {
        // Finds the first "Text string" item, which is the gateway/proxy identity.
        return (TextString) find("Text string");
    }

    /**
     * Add user confirmation phase alpha identifier to this launch browser proactive command
     * 
     * @param alpha
     * @return the added alpha user confirmation phase identifier.
     */
    public AlphaIdentifier addUserConfirmationAlphaID(String alpha) {
        return addUserConfirmationAlphaID(new AlphaIdentifier(alpha));
    }

    /**
     * Add the supplied user confirmation phase alpha identifier to this launch browser proactive command
     * 
     * @param alphaID
     * @return the added user confirmation phase alpha identifier.
     */
    public AlphaIdentifier addUserConfirmationAlphaID(AlphaIdentifier alphaID) {
        // The gateway/proxy text string is listed ahead of the alpha identifier, so the alpha
        // identifier is placed after it.
        if (addSimpleTlv("URL", getOptionalTlvNames(new String[]{"Text string"}), alphaID)) {
            return alphaID;
        }
        return null;
    }

    /**
     * Retrieves the user confirmation phase alpha identifier for this launch browser proactive command
     * 
     * @return the user confirmation phase alpha identifier.
     */
    public AlphaIdentifier getUserConfirmationAlphaID() {
        return (AlphaIdentifier) find("Alpha identifier");
    }

    /**
     * Add user confirmation phase icon identifier to this launch browser proactive command
     * 
     * @param selfExplanatory
     * @param iconID
     * @return the added user confirmation phase icon identifier.
     */
    public IconIdentifier addUserConfirmationIconID(boolean selfExplanatory, int iconID) {
        IconIdentifier iconIdentifier = new IconIdentifier();

        if (selfExplanatory) {
            iconIdentifier.replacesText();
        } else {
            iconIdentifier.withText();
        }
        iconIdentifier.setIconID(iconID);

        return addUserConfirmationIconID(iconIdentifier);
    }

    /**
     * Add user confirmation phase icon identifier to this launch browser proactive command
     * 
     * @param iconID
     * @return the added user confirmation phase icon identifier.
     */
    public IconIdentifier addUserConfirmationIconID(IconIdentifier iconID) {
        // The icon identifier follows the text string and the alpha identifier, when they are
        // present.
        if (addSimpleTlv("URL", getOptionalTlvNames(new String[]{"Text string", "Alpha identifier"}), iconID)) {
            return iconID;
        }
        return null;
    }

    /**
     * Retrieves user confirmation phase icon identifier from this proactive command
     * 
     * @return the user confirmation phase icon identifier
     */
    public IconIdentifier getUserConfirmationIconID() {
        return (IconIdentifier) find("Icon Identifier");
    }

    /**
     * Add text attribute to this launch browser proactive command
     * 
     * @param textAttribute
     * @return true if text attribute added in this launch browser proactive command
     */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // User confirmation phase alpha identifier is mandatory.
        if (getUserConfirmationAlphaID() == null) {
            return false;
        }

        // The text attribute goes last, after the text string, alpha identifier and icon
        // identifier.
        return addSimpleTlv("URL", getOptionalTlvNames(new String[]{"Text string", "Alpha identifier",
                "Icon Identifier"}), textAttribute);
    }

    /**
     * Retrieves text attribute from this proactive command
     * 
     * @return the text attribute
     */
    public TextAttribute getTextAttribute() {
        return (TextAttribute) find("Text Attribute");
    }

    /**
     * Return the number of Provisioning File Reference values in the command
     * 
     * @return the number
     */
    public int getNumberOfPfrs() {
        // The forward search finds the first PFR; its index is the start of the run.
        ProvisioningFileReference pfr = (ProvisioningFileReference) Groups.find(getValue(),
                "Provisioning File Reference");
        if (pfr != null) {
            // pfr indicates the first pfr.
            int startIndex = Groups.indexOf(getValue(), pfr);

            // Find the last pfr.
            int endIndex = getIndexOfLastPfr();

            // Assumes the PFRs sit next to each other between the first and the last one. With
            // indexes 3 and 5 the count is 3.
            return endIndex - startIndex + 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the index of the last Provisioning File Reference value in the command, relative to the command value, or
     * -1 if it is not found
     * 
     * @return the index
     */

    private int getIndexOfLastPfr() {
        // Find the last PFR (search in reverse).
        ProvisioningFileReference pfr = (ProvisioningFileReference) Groups.find(new FlatItemIterator(getValue(), false),
                new Comparison.ByName("Provisioning File Reference"), false);
        if (pfr != null) {
            return Groups.indexOf(getValue(), pfr);
        }

        return -1;
    }

    /**
     * Builds the names of the optional TLVs that may precede a new TLV: the bearer, one entry per Provisioning File
     * Reference currently in the command, then the supplied names.
     * 
     * @param optionalTlvNamesAfterLastPfr
     *            optional TLV names that should be visible after a PFR
     * @return all relevant TLV names
     */
    private String[] getOptionalTlvNames(String[] optionalTlvNamesAfterLastPfr) {
        // Counted on every call, so the list matches the PFRs currently in the value and a new TLV
        // is placed after all of them.
        int numberOfItems = getNumberOfPfrs();
        // One slot for the bearer, one per existing PFR, then the caller's names. For example, two
        // PFRs and {"Text string"} give length 4: Bearer, PFR, PFR, Text string.
        String[] names = new String[numberOfItems + optionalTlvNamesAfterLastPfr.length + 1];

        names[0] = "Bearer";
        for (int i = 1; i < names.length; i++) {
            if (i <= numberOfItems) {
                names[i] = "Provisioning File Reference";
            } else {
                // Offsets past the bearer slot and the PFR slots so the caller's names start at
                // index 0. With two PFRs, i = 3 reads entry 0.
                names[i] = optionalTlvNamesAfterLastPfr[i - (numberOfItems + 1)];
            }
        }

        return names;
    }

    /**
     * Definition of available command qualifiers
     */
    private static class CommandQualifierList extends ByteEnumCoding {
        static final long serialVersionUID = 2297560189786958971L;

        /**
         * Constructor
         */
        public CommandQualifierList() {
            // The text shown for a qualifier byte that matches none of the three listed values.
            setUnknownText("Unknown Command Qualifier");
            addEnumItem(CQ_LAUNCH, "Launch browser,  if not already launched");
            addEnumItem(CQ_USE_EXISTING_BROWSER, "Use the existing browser (the browser"
                    + " shall not use the active existing secured session)");
            addEnumItem(CQ_CLOSE_EXISTING_LAUNCH_NEW, "Close the existing browser session and launch new browser session");
        }
    }
}
