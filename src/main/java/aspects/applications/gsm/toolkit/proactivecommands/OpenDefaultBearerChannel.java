/*
 * Builds and reads an OPEN CHANNEL proactive command for the default bearer as an ordered list of
 * simple TLVs. A static template, created once under the class lock, gives each instance a type-3
 * Bearer description and a Buffer size. The add methods place items through addSimpleTlv relative
 * to named neighbours, and the user password is refused until a login exists. The getters locate
 * items by name or by their position after Buffer Size or after the first Text string.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * OPEN CHANNEL proactive command for the default bearer. <p>
 *
 * Command details: '40' (Open Channel - proactive command) <p>
 * Device identities <p>
 * Alpha Identifier <p>
 * Icon identifier <p>
 * Bearer description (type 3 for the default bearer) <p>
 * Buffer size <p>
 * Other Address <p>
 * Text string (user login) <p>
 * Text string (user password) <p>
 * SIM/ME interface transport level <p>
 * Data destination address <p>
**/
public final class OpenDefaultBearerChannel extends AbstractOpenChannel {

    static final long serialVersionUID = -8740278846600241609L;

    public static final String TLV_NAME = "Open Default Bearer Channel";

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
     * Synchronized so that concurrent first calls cannot build two templates.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if(template==null) {
        	template = new ProactiveCommand.ProactiveCommandTemplate();
        	// Bearer type 3 marks this default bearer variant.
        	template.addDataItem(new BearerDescription(3));
        	template.addDataItem(new BufferSize());
        }
        return template;
    }
    
    public OpenDefaultBearerChannel() {
    	super(TLV_NAME);
    }

	public OpenDefaultBearerChannel(TLVMap tlvMap) {
		// The default structure is set up before setMap is applied.
		this();
		setMap(tlvMap);
	}

    @Override
    public boolean addAlphaID(AlphaIdentifier alphaID) {
        return addSimpleTlv("Device identities", alphaID);
    }

	@Override
	public boolean addAlphaID(String title) {
		// Wraps the title in an AlphaIdentifier and reuses the object overload for placement.
		return addAlphaID(new AlphaIdentifier(title));
	}

    public boolean addIconIdentifier(IconIdentifier iconID) {
        return addSimpleTlv("Device identities", 
                new String[]{ "Alpha identifier" }, 
                iconID);
    }

    public boolean addLocalAddress(OtherAddress localAddress) {
        // Anchored directly on Buffer Size, where getLocalAddress starts its search.
        return addSimpleTlv("Buffer Size", localAddress);
    }
    
    public boolean addUserLogin(TextString userLogin) {
        return addSimpleTlv("Buffer Size", 
                new String[] { "Other Address" }, 
                userLogin);
    }

    public boolean addUserPassword(TextString userPassword) {
        // A password is accepted only after a login, so getUserPassword can find it right after
        // the first Text string.
        if(getUserLogin()==null)
            return false;
        return addSimpleTlv("Buffer Size", 
                new String[] { "Other Address", "Text string" }, 
                userPassword);
    }

    public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel level) {
        // Up to three items may lie between Buffer Size and the transport level.
        return addSimpleTlv("Buffer Size", 
                new String[]{"Other Address", "Text string", "Text string"}, 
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

    public OtherAddress getLocalAddress() {
        // With no Buffer Size there is nothing to scan from, so null is returned.
        BufferSize bufSize = getBufferSize();
        if(bufSize==null) return null;
        int ixToReturn = Groups.indexOf(getValue(), bufSize);
        ixToReturn = ixToReturn+1;
        // Looks at no more than two items after Buffer Size. It returns the first Other Address
        // and stops with null at the transport level. For example, Buffer Size at 4, a Text string
        // at 5 and an Other Address at 6 gives the item at 6.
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
        // The password must be the item directly after the first Text string. A different name
        // there, or a login at the end of the list, gives null.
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
        // The Other Address search starts at the transport level's index, so a local address
        // before it is not returned.
        SIMMEInterfaceTransportLevel transLevel = getSIMMEInterfaceTransportLevel();
        if(transLevel!=null) {
            int transLevelIndex = Groups.indexOf(getValue(), "SIM/ME interface transport level");
            return (OtherAddress) Groups.find(getValue(), "Other Address", transLevelIndex);
        }
        return null;
	}
    

}
