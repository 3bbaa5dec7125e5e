/*
 * Models a proactive command of type 0x42 built from a shared base proactive command template plus
 * a ChannelDataLength item. Channel numbers 1 to 7 are stored as destination device values 0x21 to
 * 0x27 and read back the same way. Optional alpha, icon and text attribute TLVs are inserted by
 * naming neighbouring items, and the getters look items up by name. The terminal response expects
 * channel data and its length.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelData;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class ReceiveData extends ProactiveCommand {
    static final long serialVersionUID = -1796184543839127137L;
    public final static String TLV_NAME = "Receive Data";
    public final static int CMD_TYPE = 0x42;

    private static ProactiveCommandTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate() {
	return getStaticTemplate();
    }

    /**
     * Synchronized so that concurrent first calls build the shared template only once; later calls
     * return that same instance to every ReceiveData.
     */
    private static synchronized DataTemplate getStaticTemplate() {
	if (template == null) {
	    template = new ProactiveCommandTemplate();
	    template.addDataItem(new ChannelDataLength());
	}
	return template;
    }

    public ReceiveData() {
	super(TLV_NAME);
	initialise();
    }

    /**
     * Runs the default constructor first so that the default setup happens before the given TLV
     * map is set.
     */
    public ReceiveData(TLVMap tlvMap) {
	this();
	setMap(tlvMap);
    }

    protected void initialiseImpl() {
	super.initialiseImpl();
	setTypeOfCommand(CMD_TYPE);
	setChannel(0);
    }

    /*
     * (non-Javadoc)
     * @see
     * aspects.applications.gsm.toolkit.general.ProactiveCommand#createTerminalResponseDIs
     * (int)
     */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
	// The qualifier is ignored, and each call returns a fresh ChannelData and ChannelDataLength.
	return new DataItem[] { new ChannelData(), new ChannelDataLength() };
    }

    /**
         * @param x
         *                between 1 and 7
         * @return whether the destination channel was set
         */
    public boolean setChannel(int x) {
	// Only channels 1 to 7 map to a destination; for example, 3 becomes 0x23, while 0 or 8 return
	// false without touching the destination.
	if ((x > 0) && (x <= 7)) {
	    return setDestination(0x20 + x);
	} else {
	    return false;
	}
    }

    public int getChannel() {
	int x = getDeviceIdentities().getDestination();
	// Reverses setChannel: 0x25 yields 5, and any destination outside 0x21 to 0x27 yields -1.
	if ((x >= 0x21) && (x <= 0x27)) {
	    return x - 0x20;
	} else {
	    return -1;
	}
    }

    public boolean addAlphaID(String title) {
	return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    public boolean addIconIdentifier(IconIdentifier icon) {
	return addSimpleTlv("Device identities",
			    new String[] { "Alpha identifier" }, icon);
    }

    public boolean setChannelDataLength(int channelDataLength) {
	ChannelDataLength cdl = getChannelDataLength();
	// Returns false when the command holds no Channel Data Length item.
	if (cdl != null) {
	    return cdl.setChannelDataLength(channelDataLength);
	} else {
	    return false;
	}
    }

    public boolean addTextAttribute(TextAttribute textAttribute) {
	// A text attribute is added only when an alpha identifier is already present, and it is placed
	// using Channel Data Length as the anchor name.
	if (getAlphaIdentifier() == null) {
	    return false;
	} else {
	    return addSimpleTlv("Channel Data Length", textAttribute);
	}
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#getAlphaIdentifier()
         */
    public AlphaIdentifier getAlphaIdentifier() {
	return (AlphaIdentifier) find("Alpha identifier");
    }

    public IconIdentifier getIconIdentifier() {
	return (IconIdentifier) find("Icon Identifier");
    }

    public ChannelDataLength getChannelDataLength() {
	return (ChannelDataLength) find("Channel Data Length");
    }

    public ChannelDataLength channelDataLength() {
	return getChannelDataLength();
    }

    public TextAttribute getTextAttribute() {
	return (TextAttribute) find("Text Attribute");

    }

}
