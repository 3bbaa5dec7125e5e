package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.OtherAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;

/**
 * Implements the Open Default Bearer Channel proactive command
 */
public class OpenDefaultBearerChannel extends AbstractOpenChannel {

    private static final long serialVersionUID = -1826111133339567558L;

    /**
     * Static template for this class: a default bearer description and a buffer size.
     */
    private static ProactiveCommandTemplate template = null;

    /**
     * The static name of TLVs of this class
     */
    public static final String TLV_NAME = "Open Default (network) Bearer Channel";

    /**
     * Constructor. Just sets the base name of the TLV.
     */
    public OpenDefaultBearerChannel() {
        super(TLV_NAME);

        initialise();
    }

    /**
     * See ProactiveCommand#createDefaultTemplate()
     * 
     * @return the template
     */

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Create the static template for this class.
     * 
     * @return the template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // Built once under the class lock and shared. It holds the default bearer description (3)
        // and the buffer size, in that order.
        if (template == null) {
            template = new ProactiveCommandTemplate();

            template.addDataItem(new BearerDescription(3));
            template.addDataItem(new BufferSize());
        }
        return template;
    }

    /**
     * Adds an alpha identifier to the TLV, if it is not already present.
     * 
     * @param alphaID
     *            the alpha identifier to add
     * @return true if it has not been added before
     */
    public boolean addAlphaID(AlphaIdentifier alphaID) {
        return this.addSimpleTlv("Device identities", alphaID);
    }

    /**
     * Creates and adds an alpha identifier to the TLV, if it is not already present.
     * 
     * @param title
     *            the title to use for the alpha identifier
     * @return true if it has not been added before
     */
    public boolean addAlphaID(String title) {
        return addAlphaID(new AlphaIdentifier(title));
    }

    /**
     * Adds an icon identifier to the TLV, if it is not already present.
     * 
     * @param iconID
     * @return true if it has not been added before
     */
    public boolean addIconIdentifier(IconIdentifier iconID) {
        return this.addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, iconID);
    }

    /**
     * Add a local address to the TLV.
     * 
     * @param localAddress
     *            the address to add
     * @return true if it has not been added before
     */
    public boolean addLocalAddress(OtherAddress localAddress) {
        return addSimpleTlv("Buffer Size", localAddress);
    }

    /**
     * Add a user login to the TLV.
     * 
     * @param userLogin
     *            the login name
     * @return true if it has not been added before
     */
    public boolean addUserLogin(TextString userLogin) {
        // The user login follows the buffer size and a local address, when one is present.
        return addSimpleTlv("Buffer Size", new String[]{"Other Address"}, userLogin);
    }

    /**
     * Add a user password to the TLV. A user login must already be present.
     * 
     * @param userPassword
     *            the password
     * @return true if it has not been added before
     */
    public boolean addUserPassword(TextString userPassword) {
        // Refuses the password, returning false, when no user login has been added.
        if (getUserLogin() == null) {
            return false;
        }

        return addSimpleTlv("Buffer Size", new String[]{"Other Address", "Text string"}, userPassword);
    }

    /**
     * Add a UICC/ME Interface Transport Level entity to the TLV.
     * 
     * @param level
     *            the UICC/ME interface transport level
     * @return true if it has not been added before
     */
    public boolean addUICCTerminalInterfaceTransportLevel(UICCMEInterfaceTransportLevel level) {
        // The second "Text string" entry leaves room for the password as well as the login.
        return addSimpleTlv("Buffer Size", new String[]{"Other Address", "Text string", "Text string"}, level);
    }

    /**
     * Add a data destination address to the TLV.
     * 
     * @param destinationAddress
     *            the data destination address
     * @return true if it has not been added before
     */
    public boolean addDataDestinationAddress(OtherAddress destinationAddress) {
        // Placed right after the transport level.
        return addSimpleTlv(new String[]{"UICC/ME interface transport level"}, destinationAddress);
    }

    /**
     * Add a text attribute to the TLV.
     * 
     * @param textAttribute
     *            the text attribute
     * @return true if it has not been added before
     */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // Alpha identifier is mandatory.
        if (getAlphaIdentifier() == null) {
            return false;
        }

        return addSimpleTlv("Buffer Size", new String[]{"Other Address", "Text string", "Text string",
                "UICC/ME interface transport level", "Other Address"}, textAttribute);
    }

    /**
     * Gets the local address TLV, if present.
     * 
     * @return the Local Address TLV
     */
    public OtherAddress getLocalAddress() {
        BufferSize bufferSize = getBufferSize();
        if (bufferSize == null) {
            return null;
        }

        // Check if the next item is a local address.
        int index = Groups.indexOf(getValue(), bufferSize) + 1;
        if (index >= getValue().size()) {
            return null;
        }
        TKT_SIMPLE_TLV nextTLV = (TKT_SIMPLE_TLV) getValue().getDataItem(index);

        if (nextTLV.getName().equals("Other Address")) {
            return (OtherAddress) nextTLV;
        }

        return null;
    }

    /**
     * Gets the user login TLV, if present.
     * 
     * @return the user login name
     */

    public TextString getUserLogin() {
        return (TextString) this.find("Text string");
    }

    /**
     * Gets the password TLV, if present.
     * 
     * @return the password
     */

    public TextString getUserPassword() {
        TextString userLogin = getUserLogin();

        if (userLogin == null) {
            return null;
        }

        // Check if the next item is a user password.
        int index = Groups.indexOf(getValue(), userLogin) + 1;
        if (index >= getValue().size()) {
            return null;
        }
        TKT_SIMPLE_TLV nextTLV = (TKT_SIMPLE_TLV) getValue().getDataItem(index);

        if (nextTLV.getName().equals("Text string")) {
            return (TextString) nextTLV;
        }

        return null;
    }
}
