package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelData;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * The proactive command to send data to the network.
 */
public class SendData
                extends ProactiveCommand {
    ///////////////////////////////////////////////////////////////////////////
                               // Class constants
    ///////////////////////////////////////////////////////////////////////////

    /** The serial version UID */
    static final long serialVersionUID = 2616550898652993080L;

    /** The name of this TLV type */
    public static final String TLV_NAME = "Send Data";

    /** The type of this proactive command */
    public static final int CMD_TYPE = 0x43;

    ///////////////////////////////////////////////////////////////////////////
                                // Class variables
    ///////////////////////////////////////////////////////////////////////////

    /** The template used to create new objects of this TLV type. */
    private static ProactiveCommand.ProactiveCommandTemplate template = null;

    ///////////////////////////////////////////////////////////////////////////
                                  // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new, empty instance of this class.
     */
    public SendData() {
        // The name is passed to the superclass before initialise runs, so the TLV is labelled
        // before the command details are filled in.
        super(TLV_NAME);
        initialise();
    }

    /**
     * Creates an SentData instance from a <code>TLVMap</code>. This is
     * probably used to parse an APDU.
     * @param tlvMap The <code>TLVMap</code>, probably made from an APDU.
     */
    public SendData(TLVMap tlvMap) {
        this();
        setMap(tlvMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is built once per class and shared by every instance; synchronized keeps two
     * threads from each creating and assigning one on first use.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();
            // Channel Data is the only item this command adds to the common proactive command
            // template.
            template.addDataItem(new ChannelData());
        }

        return template;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);

        // Destination channel starts at 0x00 until setChannel is called with a real channel
        // identifier.
        getDeviceIdentities().setDestinationChannel(0x00);
    }

  /*
     * Command qualifier describes the following: Bit 1: 0b - Store data in Tx
     * buffer 1b - Send data immediately
     *
     * Bits 2 to 8: RFU
     */
    @Override
    public DataItem createCommandQualifier() {
        // Bit 1 is the send option and the other seven bits are RFU, so the two fields together
        // fill one byte.
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();

        template.addBitItem(new BitDI("Send Options", new BooleanEnumCoding(
                        "Send data immediately", "Store data in Tx buffer")));
        template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
        return new BitContainer("Command qualifier", template);
    }

    /**
     * Parses the command qualifier and determines whether the data should be
     * stored in the TxBuffer.
     * @return <code>true</code> if the data is stored in the TX buffer. <br>
     * <code>false</code> otherwise (and probably if no Send data
     * indicator is present).
     */
    public boolean isStoreDataInTxBuffer() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // Only bit 1 is tested; a qualifier of 0xFE still reads as store in Tx buffer because the
        // RFU bits are ignored.
        return ((tempCmdQualifier & 1) == 0x00);
    }

    /**
     * Sets the command qualifier for storing data in the TxBuffer.
     */
    public void setStoreDataInTxBuffer() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // Masking with 0xfe clears bit 1 and also drops anything above the low byte, for example
        // 0x1FF becomes 0xFE.
        tempCmdQualifier = (tempCmdQualifier & 0xfe);
        // command qualifier will be automatically updated
        getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Sets the command qualifier for sending data immediately.
     */
    public void setSendDataImmediately() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // Setting bit 1 leaves the RFU bits as they were, for example 0x02 becomes 0x03.
        tempCmdQualifier = (tempCmdQualifier | 1);
        // command qualifier will be automatically updated
        getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Parses the command qualifier and determines whether the data should be
     * sent immediately.
     * @return <code>true</code> if the data is to be send immediately. <br>
     * <code>false</code> otherwise (and probably if no Send data
     * indicator is present).
     */
    public boolean isSendDataImmediately() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // This is the exact opposite of isStoreDataInTxBuffer, so exactly one of the two is always
        // true.
        return ((tempCmdQualifier & 1) == 1);
    }

    @Override
    public DataItem [] createTerminalResponseDIs(int commandQualifier) {
        // The terminal response for this command carries a Channel Data Length item, whatever the
        // qualifier.
        return (new DataItem [] {new ChannelDataLength() });
    }

    /**
     * Sets the channel identifier.
     * @param channelID The channel Identifier.
     * @return <code>true</code> if the identifier can be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean setChannel(int channelID) {
        // Returns the result of the device identities setter, so a rejected channel identifier
        // shows up as false here.
        return getDeviceIdentities().setDestinationChannel(channelID);
    }

    /**
     * Return Channel Id
     * @return Channel ID
     */
    public int getChannel() {
        return getDeviceIdentities().getDestinationChannel();
    }

    /**
     * Builds a new alpha identifier from the title and hands it to the overload that places it in
     * the map.
     */
    public boolean addAlphaID(String title) {
        AlphaIdentifier alphaID = new AlphaIdentifier();
        alphaID.setAlphaID(title);
        return addAlphaID(alphaID);
    }

    public boolean addAlphaID(AlphaIdentifier alphaID) {
        String nestedTo = "Device identities";
        // The alpha identifier is inserted nested to Device identities, which fixes where it goes
        // in the TLV order.
        return addSimpleTlv(nestedTo, alphaID);
    }

    public boolean addIconIdentifier(IconIdentifier iconID) {
        String nestedTo = "Device identities";
        // The icon identifier goes after Alpha identifier, so adding the alpha identifier first
        // keeps the order right.
        return addSimpleTlv(nestedTo, new String[]{"Alpha identifier"}, iconID);
    }

    /**
     * Sets the <b>mandatory</b>ChannelData.
     * @param channelData The data that is stored in the TxBuffer of the UICC
     * and sent out via the channel.
     * @return <code>true</code> if the data could be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean setChannelData(byte [] channelData) {
        ChannelData cd = getChannelData();
        // Without a Channel Data item in the map there is nothing to fill, so the call returns
        // false and stores no data.
        if (cd != null) {
            return cd.setChannelData(channelData);
        }
        return false;
    }

    /**
     * Adds the <b>optional</b> text attribute dignaling the terminal how to 
     * format the text.
     * @param txtAttribute The text attribute.
     * @return <code>true</code> if the data can be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addTextAttribute(TextAttribute txtAttribute) {
        // A text attribute is only added once an alpha identifier is present, otherwise this
        // returns false and adds nothing.
        if (getAlphaIdentifier()==null) {
            return false;
        }
        String nestedToTlv = "Channel Data";
        return addSimpleTlv(nestedToTlv, txtAttribute);
    }

    /**
     * Returns the <b>mandatory</b>ChannelData.
     * @return The ChannelData or <code>null</code> if not present.
     */
    public ChannelData getChannelData() {
        // The lookup is by name, so a map without a "Channel Data" entry returns null here.
        return (ChannelData)find("Channel Data");
    }
    public ChannelData channelData(){
        return getChannelData();
    }

    public TextAttribute getTextAttribute() {
        return (TextAttribute)find("Text Attribute");
    }
}
