/*
 * Builds and reads an OPEN CHANNEL proactive command for a GPRS channel as an ordered list of
 * simple TLVs. A static template, created once under the class lock, gives each instance a type-2
 * Bearer description and a Buffer size. The add methods place items through addSimpleTlv after
 * Buffer Size, listing the names that may lie in between, and the user password is refused until a
 * login exists. The getters look items up by name or by position after Buffer Size or after the
 * first Text string.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.NetworkAccessName;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * OPEN CHANNEL proactive command for a GPRS (packet switched) channel. <p> 
 *
 * Command details: '40' <p>
 * Device identities <p>
 * Alpha Identifier <p>
 * Icon identifier <p>
 * Bearer description (type 2 for GPRS) <p>
 * Buffer size <p>
 * Network Access Name <p>
 * Other Address <p>
 * Text string (user login) <p>
 * Text string (user password) <p>
 * SIM/ME interface transport level <p>
 * Data destination address <p>
 **/
public final class OpenGprsChannel 
		extends AbstractOpenChannel {

    static final long serialVersionUID = -2101066647234960955L;

    public static final String TLV_NAME = "Open GPRS Channel";

    public static final int CMD_TYPE = 0x40; // 64

    /**
     * Shared by every instance and assigned once, lazily, in getStaticTemplate.
     */
    protected static ProactiveCommand.ProactiveCommandTemplate template;

    @Override
    protected final DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Synchronized so that concurrent first calls cannot each assign a template.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if(template==null) {
        	template = new ProactiveCommand.ProactiveCommandTemplate();
        	// Bearer type 2 marks this GPRS variant.
        	template.addDataItem(new BearerDescription(2));
        	template.addDataItem(new BufferSize());
        }
        return template;
    }
	
	public OpenGprsChannel() {
		super(TLV_NAME);
	}

	public OpenGprsChannel(TLVMap tlvMap) {
		// The default structure is set up before setMap is applied.
		this();
		setMap(tlvMap);
	}

	@Override
	protected void initialiseImpl() {
		// Does nothing beyond the inherited initialisation.
		super.initialiseImpl();	
	}

	@Override
	public boolean addAlphaID(AlphaIdentifier alphaID) {
		return addSimpleTlv("Device identities", alphaID);
	}

	@Override
	public boolean addAlphaID(String title) {
		return addAlphaID(new AlphaIdentifier(title));
	}

	public boolean addIconIdentifier(IconIdentifier iconID) {
		return addSimpleTlv("Device identities", 
			new String[]{ "Alpha identifier" }, 
			iconID);
	}

	public boolean addNetworkAccessName(NetworkAccessName networkAccessName) {
		// The network access name goes directly after Buffer Size, ahead of the other optional
		// items.
		return addSimpleTlv("Buffer Size", networkAccessName);
	}

	public boolean addLocalAddress(OtherAddress localAddress) {
		// Follows Buffer Size, with a Network Access Name allowed in between.
		return addSimpleTlv("Buffer Size", 
			new String[]{"Network Access Name"},
			localAddress);
	}
	
	
	public boolean addUserLogin(TextString userLogin) {
		// Follows Buffer Size, with a Network Access Name and an Other Address allowed in between.
		return addSimpleTlv("Buffer Size", 
				new String[] { "Network Access Name", "Other Address" }, 
				userLogin);
	}

	public boolean addUserPassword(TextString userPassword) {
		// A password is refused until a login exists, because getUserPassword looks for it right
		// after the first Text string.
		if(getUserLogin()==null)
			return false;
		return addSimpleTlv("Buffer Size", 
				new String[] { "Network Access Name", "Other Address", "Text string" }, 
				userPassword);
	}

	public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel level) {
		// Up to four items may lie between Buffer Size and the transport level.
		return addSimpleTlv("Buffer Size", 
				new String[] { "Network Access Name", "Other Address", "Text string", "Text string"}, 
				level);
	}

	@Override
	public boolean addDataDestinationAddress(OtherAddress dataDestAddr) {
		// Uses the addSimpleTlv overload that takes only a name array, keyed on the transport
		// level.
		return addSimpleTlv( 
				new String[] { "SIM/ME interface transport level" }, 
				dataDestAddr);
	}

	@Override
	public BearerDescription getBearerDescription() {
		return (BearerDescription) find("Bearer Description");
	}

	@Override
	public BufferSize getBufferSize() {
		return (BufferSize) find("Buffer Size");
	}

	public NetworkAccessName getNetworkAccessName() {
    	return (NetworkAccessName) find("Network Access Name");
	}

	public OtherAddress getLocalAddress() {
		BufferSize bufSize = getBufferSize();
		// With no Buffer Size there is nothing to scan from.
		if(bufSize==null) return null;
		int ixToReturn = Groups.indexOf(getValue(), bufSize);
        ixToReturn = ixToReturn+1;
		// Scans at most two items after Buffer Size, so a Network Access Name between Buffer Size
		// and Other Address is passed over. Reaching the transport level first gives null.
		for(int i=0; i<2; i++) {
			if(ixToReturn<getValue().size()) {
				TKT_SIMPLE_TLV nextTlv = (TKT_SIMPLE_TLV) getValue().getDataItem(ixToReturn);
				if(nextTlv.getName().equals("Other Address"))
					return (OtherAddress) nextTlv;
				else if(nextTlv.getName().equals("SIM/ME interface transport level"))
					return null;
				ixToReturn++;
			}
		}
		return null;
	}
	
	public TextString getUserLogin() {
		return (TextString) find("Text string");
	}
	
	public TextString getUserPassword() {
		// The password is the item directly after the first Text string. Any other name there, or
		// a login in last position, gives null.
		TextString userLogin = (TextString) find("Text string");
		if(userLogin==null) return null;
		int ixToReturn = Groups.indexOf(getValue(), userLogin) + 1;
		if(ixToReturn>=getValue().size()) return null;
		TKT_SIMPLE_TLV nextTlv = (TKT_SIMPLE_TLV) getValue().getDataItem(ixToReturn);
		if(nextTlv.getName().equals("Text string"))
			return (TextString) nextTlv;
		else
			return null;
	}
	
	@Override
	public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel() {
		return (SIMMEInterfaceTransportLevel) find("SIM/ME interface transport level");
	}

	@Override
	public OtherAddress getDataDestinationAddress() {
        // Searching from the transport level's index skips the local address, which also carries
        // the name Other Address.
        SIMMEInterfaceTransportLevel transLevel = getSIMMEInterfaceTransportLevel();
        if(transLevel!=null) {
            int transLevelIndex = Groups.indexOf(getValue(), "SIM/ME interface transport level");
            return (OtherAddress) Groups.find(getValue(), "Other Address", transLevelIndex);
        }
        return null;
	}
	
}
