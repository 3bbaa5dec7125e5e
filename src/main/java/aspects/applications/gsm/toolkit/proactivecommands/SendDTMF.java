/*
 * Models a proactive command of type 0x14 carrying a DTMF string, built from a shared base
 * proactive command template plus a DTMFString item. Each new instance is given its command type
 * and fixed source and destination device values. setDTMFString writes into the template's DTMF
 * String item, optional alpha, icon and text attribute TLVs are placed by naming neighbouring
 * items, and the getters look items up by name.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.DTMFString;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class SendDTMF extends ProactiveCommand {
    static final long serialVersionUID = 114859296932342L;

    public final static String TLV_NAME = "Send DTMF";

    public final static int CMD_TYPE = 0x14;

    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
	return getStaticTemplate();
    }

    /**
     * Lazily creates the one template that all instances share; synchronization stops concurrent
     * first calls from building two.
     */
    private static synchronized DataTemplate getStaticTemplate() {
	if (template == null) {
	    template = new ProactiveCommandTemplate();
	    template.addDataItem(new DTMFString());
	}
	return template;
    }

    public SendDTMF() {
	super(TLV_NAME);
	initialise();
    }

    /**
     * The default setup runs before the supplied map is set.
     */
    public SendDTMF(TLVMap tlvMap) {
	this();
	setMap(tlvMap);
    }

    /**
         * Sets the command type and the source and destination devices.
         */
    protected void initialiseImpl() {
	super.initialiseImpl();
	setTypeOfCommand(CMD_TYPE);
	setSource(-127);
	setDestination(-125);
    }

    public boolean addAlphaID(String title) {
	return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    /**
         * Sets the value of the DTMF string
         *
         * @return whether the DTMF string was set
         * @see #getDtmfString
         */
    public boolean setDTMFString(String dtmf) {
	DTMFString dtmfString = getDtmfString();
	// Returns false when the command has no DTMF String item to write into.
	if (dtmfString != null) {
	    return dtmfString.setDTMFString(dtmf);
	} else {
	    return false;
	}
    }

    public boolean addIconIdentifier(IconIdentifier icon) {
	// The icon identifier is anchored on the DTMF String item by name.
	return addSimpleTlv("DTMF String", icon);
    }

    public IconIdentifier getIconIdentifier() {
	return (IconIdentifier) find("Icon Identifier");
    }

    public AlphaIdentifier alphaIdentifier() {
	return getAlphaIdentifier();
    }

    public AlphaIdentifier getAlphaIdentifier() {
	return (AlphaIdentifier) find("Alpha identifier");
    }

    public DTMFString getDtmfString() {
	return (DTMFString) find("DTMF String");
    }

    public DTMFString dtmfString() {
	return (DTMFString) find("DTMF String");
    }

    public IconIdentifier iconIdentifier() {
  	return getIconIdentifier();
    }

    /**
         * @see #getTextAttribute
         */
    public boolean addTextAttribute(TextAttribute textAttribute) {
	// No alpha identifier is required; Alpha identifier and DTMF String form one name list, and
	// Icon Identifier forms the other.
	return addSimpleTlv(new String[] { "Alpha identifier", "DTMF String" },
			    new String[] { "Icon Identifier" },
			    textAttribute);
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#getTextAttribute()
         */
    public TextAttribute getTextAttribute() {
	return (TextAttribute) find("Text Attribute");
    }

}
