package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.OtherAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RemoteEntityAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;

/**
 * Implements the Open Local Bearer Channel proactive command
 */
public class OpenLocalBearerChannel extends AbstractOpenChannel {

    private static final long serialVersionUID = -7497676564934868283L;

    /**
     * Template for all orders to open a local links bearer. The local address is not part of the template, so its
     * absence is allowed.
     */
    private static ProactiveCommandTemplate LOCAL_LINKS_TEMPLATE;

    /**
     * Template for open bearer command for bluetooth connection
     */
    private static ProactiveCommandTemplate BLUETOOTH_TEMPLATE;

    /**
     * Template for open bearer command for IrDA connection
     */
    private static ProactiveCommandTemplate IRDA_TEMPLATE;

    /**
     * Template for open bearer command for RS232 connection
     */
    private static ProactiveCommandTemplate RS232_TEMPLATE;

    /**
     * Template for open bearer command for USB connection
     */
    private static ProactiveCommandTemplate USB_TEMPLATE;

    /**
     * The static named for TLVs of this class
     */
    public static final String TLV_NAME = "Open Local Bearer Channel";

    /**
     * Type of bearer to use in a local link
     */
    private int bearerType = 4;

    /**
     * Creates an instance of the class. The default constructor simply creates a command with the local links bearer
     * type.
     */
    public OpenLocalBearerChannel() {
        super(TLV_NAME);

        initialise();
    }

    /**
     * Creates an instance of the class with a specific bearer type.
     * 
     * @param bearerType
     *            The bearer type coding.
     */
    public OpenLocalBearerChannel(int bearerType) {
        super(TLV_NAME);

        // Only local link codings 4, 5, 6, 7 and 16 are accepted. Any other value throws before
        // initialise runs.
        switch (bearerType) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 16: {
                this.bearerType = bearerType;
                break;
            }

            default: {
                throw new IllegalArgumentException("Supplied bearer type coding (" + bearerType
                        + ") does not represent a local link");
            }
        }

        initialise();
    }

    /**
     * See ProactiveCommand#createDefaultTemplate()
     * 
     * @return the template for the bearer type
     */

    @Override
    protected DataTemplate createDefaultTemplate() {
        // All five shared templates are built together under the class lock; the bearer type then
        // selects one.
        ensureStaticTemplatesCreated();

        switch (this.bearerType) {
            case 4: {
                return LOCAL_LINKS_TEMPLATE;
            }

            case 5: {
                return BLUETOOTH_TEMPLATE;
            }

            case 6: {
                return IRDA_TEMPLATE;
            }

            case 7: {
                return RS232_TEMPLATE;
            }

            case 16: {
                return USB_TEMPLATE;
            }

            default: {
                throw new IllegalArgumentException("Supplied bearer type coding (" + this.bearerType
                        + ") does not represent a local link");
            }
        }
    }

    /**
     * Create the static templates as necessary
     */
    private static synchronized void ensureStaticTemplatesCreated() {
        if (LOCAL_LINKS_TEMPLATE == null) {
            LOCAL_LINKS_TEMPLATE = new ProactiveCommandTemplate();

            LOCAL_LINKS_TEMPLATE.addDataItem(new BearerDescription(4));
            LOCAL_LINKS_TEMPLATE.addDataItem(new BufferSize());
        }

        if (BLUETOOTH_TEMPLATE == null) {
            BLUETOOTH_TEMPLATE = new ProactiveCommandTemplate();
            BLUETOOTH_TEMPLATE.addDataItem(new BearerDescription(5));
            BLUETOOTH_TEMPLATE.addDataItem(new BufferSize());
        }

        if (IRDA_TEMPLATE == null) {
            IRDA_TEMPLATE = new ProactiveCommandTemplate();
            IRDA_TEMPLATE.addDataItem(new BearerDescription(6));
            IRDA_TEMPLATE.addDataItem(new BufferSize());
        }

        if (RS232_TEMPLATE == null) {
            RS232_TEMPLATE = new ProactiveCommandTemplate();
            RS232_TEMPLATE.addDataItem(new BearerDescription(7));
            RS232_TEMPLATE.addDataItem(new BufferSize());
        }

        if (USB_TEMPLATE == null) {
            USB_TEMPLATE = new ProactiveCommandTemplate();
            USB_TEMPLATE.addDataItem(new BearerDescription(16));
            USB_TEMPLATE.addDataItem(new BufferSize());
        }
    }

    /**
     * Add an alpha identifier to the TLV, if it is not already present.
     * 
     * @param title
     *            the text to be displayed
     * @return true if successfully added
     */
    public boolean addAlphaID(String title) {
        return addAlphaID(new AlphaIdentifier(title));
    }

    /**
     * Add the alpha identifier to the TLV, if it is not already present.
     * 
     * @param alphaID
     *            the alphaID to add
     * @return true if successfully added
     */
    public boolean addAlphaID(AlphaIdentifier alphaID) {
        return this.addSimpleTlv("Device identities", alphaID);
    }

    /**
     * Adds an icon identifier to the TLV.
     * 
     * @param icon
     * @return true if successfully added
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        return addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, icon);
    }

    /**
     * Adds duration 1 to the TLV.
     * 
     * @param units
     *            the units of time to be used
     * @param interval
     *            the interval itself
     * @return true if successfully added
     */
    public boolean addDuration1(int units, int interval) {
        Duration duration = new Duration();

        if (!duration.setTimeUnit(units)) {
            return false;
        }
        duration.setTimeInterval(interval);

        return addDuration1(duration);
    }

    /**
     * Adds duration 1 to the TLV.
     * 
     * @param duration
     *            the duration to use
     * @return true if successfully added
     */
    public boolean addDuration1(Duration duration) {
        // The first duration comes after the alpha and icon identifiers.
        return addSimpleTlv("Device identities", new String[]{"Alpha identifier", "Icon Identifier"}, duration);
    }

    /**
     * Adds the second duration to the TLV.
     * 
     * @param units
     *            the units
     * @param interval
     *            the interval itself
     * @return true if successfully added
     */
    public boolean addDuration2(int units, int interval) {
        Duration duration = new Duration();

        if (!duration.setTimeUnit(units)) {
            return false;
        }
        duration.setTimeInterval(interval);

        return addDuration2(duration);
    }

    /**
     * Adds the second duration to the TLV.
     * 
     * @param duration
     *            the duration to use
     * @return true if successfully added
     */
    public boolean addDuration2(Duration duration) {
        // The second duration goes right after the first one.
        return addSimpleTlv("Duration", duration);
    }

    /**
     * Adds user password to the link if one has not already been added
     * 
     * @param userPassword
     *            the password of the user
     * @return true if successfully added
     */
    public boolean addUserPassword(TextString userPassword) {
        return addSimpleTlv("Buffer Size", userPassword);
    }

    /**
     * Adds the UICC/ME interface transport level to the TLV.
     * 
     * @param uiccMeInterfaceTransportLevel
     *            the transport level to use
     * @return true if successfully added
     */
    public boolean addUICCMeInterfaceTransportLevel(UICCMEInterfaceTransportLevel
            uiccMeInterfaceTransportLevel) {
        return addSimpleTlv("Buffer Size", new String[]{"Text string"},
                uiccMeInterfaceTransportLevel);
    }

    /**
     * Adds the data destination address to the TLV.
     * 
     * @param otherAddress
     *            the data destination address to use
     * @return true if successfully added
     */
    public boolean addDataDestinationAddress(OtherAddress otherAddress) {
        return addSimpleTlv("UICC/ME interface transport level", otherAddress);
    }

    /**
     * Accesses Duration TLV for first duration.
     * 
     * @return the duration TLV
     */
    public Duration getDuration1() {
        return (Duration) find("Duration");
    }

    /**
     * Accesses Duration TLV for second duration.
     * 
     * @return the duration TLV
     */
    public Duration getDuration2() {
        // Looks for a second "Duration" after the first. It is null when no first duration exists
        // or that one is the last item.
        int index = Groups.indexOf(getValue(), "Duration");

        if (index != -1 && index < getValue().size() - 1) {
            return (Duration) Groups.find(getValue(), "Duration", index + 1);
        }

        return null;
    }

    /**
     * Accesses user password TLV
     * 
     * @return the text string TLV
     */
    public TextString getUserPassword() {
        return (TextString) find("Text string");
    }

    /**
     * Adds the remote entity address TLV.
     * 
     * @param remoteEntityAddress
     *            the remote entity address to use
     * @return true if successfully added
     */
    public boolean addRemoteEntityAddress(RemoteEntityAddress remoteEntityAddress) {
        // The transport level name is listed twice, matching the two positions given after it.
        return addSimpleTlv("Buffer Size", new String[]{"Text string", "UICC/ME interface transport level",
                "UICC/ME interface transport level", "Other Address"}, remoteEntityAddress);
    }

    /**
     * Accesses remote entity address TLV.
     * 
     * @return the remote entity address TLV
     */
    public RemoteEntityAddress getRemoteEntityAddress() {
        // The lookup name is spelled "Enitity" and must match the name the RemoteEntityAddress
        // item actually has.
        return (RemoteEntityAddress) find("Remote Enitity Address");
    }

    /**
     * Add a text attribute to the TLV
     * 
     * @param textAttribute
     *            the text attribute to be added
     * @return true if successfully added.
     */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // Alpha identifier is mandatory.
        if (getAlphaIdentifier() == null) {
            return false;
        }

        return addSimpleTlv("Buffer Size", new String[]{"Text string", "UICC/ME interface transport level",
                "UICC/ME interface transport level", "Other Address", "Remote Enitity Address"}, textAttribute);
    }
}
