/*
 * Builds and reads an OPEN CHANNEL proactive command for a circuit switched channel as an ordered
 * list of simple TLVs held in the inherited value list. A static template is created once, under
 * the class lock, and gives every instance an Address, a type-1 Bearer description and a Buffer
 * size. Each add method places its item through addSimpleTlv, naming the item it should follow and
 * the optional items that may lie in between. The getters find items by name. For repeated names
 * such as Duration and Text string, they use position relative to the first match.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * OPEN CHANNEL proactive command for a circuit switched data channel.
 * <p>
 * Command details: '40' <p>
 * Device identities <p>
 * Alpha Identifier <p>
 * Icon identifier <p>
 * Address <p>
 * Subaddress <p>
 * Bearer description <p>
 * Duration 1 <p>
 * Duration 2 <p>
 * Buffer size <p>
 * Other Address <p>
 * Text string (user login) <p>
 * Text string (user password) <p>
 * SIM/ME interface transport level <p>
 * Data destination address <p>
 **/
public final class OpenCsChannel extends AbstractOpenChannel {

    static final long serialVersionUID = 4332815883368942234L;

    public static final String TLV_NAME = "Open CS Channel";

    /**
     * The same value appears in all three open channel classes. Their templates differ by the
     * bearer description type: 1, 2 or 3.
     */
    public static final int CMD_TYPE = 0x40; // 64

    /**
     * Shared by every instance and assigned once, lazily, in getStaticTemplate.
     */
    protected static ProactiveCommand.ProactiveCommandTemplate template;

    @Override
    protected final DataTemplate createDefaultTemplate() {
        // Returns the shared template rather than a new one, so each instance starts from the same
        // default structure.
        return getStaticTemplate();
    }

    /**
     * Synchronized on the class so that two threads that both see null cannot each build and
     * assign a template.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();
            template.addDataItem(new Address());
            // Bearer type 1 is used here for the circuit switched variant. The GPRS and default
            // bearer classes pass 2 and 3.
            template.addDataItem(new BearerDescription(1));
            template.addDataItem(new BufferSize());
        }
        return template;
    }

    public OpenCsChannel() {
        super(TLV_NAME);
    }

    public OpenCsChannel(TLVMap tlvMap) {
        // The no-argument constructor runs first, so the name and default structure exist before
        // setMap is applied.
        this();
        setMap(tlvMap);
    }

    @Override
    public boolean addAlphaID(AlphaIdentifier alphaID) {
        // Anchored on Device identities with no intervening names, because the alpha identifier is
        // the first optional item.
        return addSimpleTlv("Device identities", alphaID);
    }

    public boolean addIconIdentifier(IconIdentifier iconId) {
        // Follows Device identities, with an Alpha identifier allowed in between.
        return addSimpleTlv("Device identities", 
                new String[] { "Alpha identifier" }, 
                iconId);
    }

    public boolean addSubaddress(byte[] aSubaddress) {
        Subaddress subaddr = new Subaddress();
        subaddr.setSubaddress(aSubaddress);
        return addSubaddress(subaddr);
    }

    public boolean addSubaddress(Subaddress subaddr) {
        return addSimpleTlv("Address", subaddr);
    }

    public boolean addDuration1(int units, int interval) {
        Duration duration1 = new Duration();
        // setTimeUnit reports whether the unit was accepted. On false, nothing is added and the
        // interval is never set.
        if (!duration1.setTimeUnit(units)) { return false; }
        duration1.setTimeInterval(interval);
        return addDuration1(duration1);
    }

    public boolean addDuration1(Duration duration1) {
        // Placed after Address, with a Subaddress allowed in between.
        return addSimpleTlv("Address", new String[] { "Subaddress" }, duration1);
    }

    public boolean addDuration2(int units, int interval) {
        Duration duration2 = new Duration();
        if (!duration2.setTimeUnit(units)) { return false; }
        duration2.setTimeInterval(interval);
        return addDuration2(duration2);
    }

    public boolean addDuration2(Duration duration2) {
        // Anchored on the name Duration, so it goes after a Duration already in the list.
        return addSimpleTlv("Duration", duration2);
    }

    public boolean addLocalAddress(OtherAddress localAddress) {
        // Anchored directly on Buffer Size. This matches getLocalAddress, which checks only the
        // item right after Buffer Size.
        return addSimpleTlv("Buffer Size", localAddress);
    }

    public boolean addTextStringUserLogin(String userLogin) {
        return addUserLogin(userLogin);
    }

    public boolean addUserLogin(String userLogin) {
        // Wraps the string and delegates to the TextString overload, which does the placing.
        TextString str = new TextString(userLogin);
        return addUserLogin(str);
    }

    public boolean addTextStringUserPassword(String userPassword) {
        return addUserPassword(userPassword);
    }

    public boolean addUserPassword(String userPassword) {
        TextString str = new TextString(userPassword);
        return addUserPassword(str);
    }

    public boolean addTextStringUserLogin(TextString userLogin) {
        return addUserLogin(userLogin);
    }

    public boolean addUserLogin(TextString userLogin) {
        // Follows Buffer Size, with an Other Address allowed in between, so the login comes after
        // a local address when one is present.
        return addSimpleTlv("Buffer Size",
                new String[] { "Other Address" },
            userLogin);
    }

    public boolean addTextStringUserPassword(TextString userPassword) {
        return addUserPassword(userPassword);
    }

    public boolean addUserPassword(TextString userPassword) {
        // Uses the addSimpleTlv overload that takes only a name array, here Buffer Size and Text
        // string.
        return addSimpleTlv(new String[] { "Buffer Size", "Text string" },
            userPassword);
    }

    public boolean addSIMMEInterfaceTransportLevel(
            SIMMEInterfaceTransportLevel level) {
        // Up to three items may lie between Buffer Size and the transport level: Other Address and
        // two Text strings.
        return addSimpleTlv("Buffer Size", 
                new String[]{"Other Address", "Text string", "Text string"}, 
                level);
    }

    @Override
    public boolean addDataDestinationAddress(OtherAddress dataDestAddr) {
        return addSimpleTlv("SIM/ME interface transport level", dataDestAddr);
    }

    public Address getAddress() {
        return (Address) find("Address");
    }

    public Subaddress getSubaddress() {
        return (Subaddress) find("Subaddress");
    }

    public Duration getDuration1() {
        // The first Duration found by name is taken as Duration 1.
        return (Duration) find("Duration");
    }

    public Duration getDuration2() {
        // Finds the first Duration and, if it is not the last item, searches again from the next
        // index. For example, a Duration at index 5 in a 9-item list starts the search at 6. The
        // method returns null when there is no Duration or it is last.
        int ixDurSig = Groups.indexOf(getValue(), "Duration");
        if (ixDurSig!=-1 && ixDurSig < getValue().size()-1) {
            return (Duration) Groups.find(getValue(), "Duration", ixDurSig+1);
        }
        return null;
    }

    @Override
    public BearerDescription getBearerDescription() {
        return (BearerDescription) find("Bearer Description");
    }

    @Override
    public BufferSize getBufferSize() {
        return (BufferSize) find("Buffer Size");
    }

    public TextString getTextStringUserLogin() { return getUserLogin(); }

    public TextString getTextStringUserPassword() { return getUserPassword(); }

    public TextString getUserLogin() {
        // The first Text string by name is taken as the login.
        return (TextString) find("Text string");
    }

    public TextString getUserPassword() {
        // Same scheme as getDuration2: the password is searched for from the index just after the
        // first Text string.
        int ixTS = Groups.indexOf(getValue(), "Text string");
        if (ixTS !=-1 && ixTS < getValue().size()-1 ) {
            return (TextString) Groups.find(getValue(), "Text string", ixTS+1);
        }
        return null;
    }

    public OtherAddress getLocalAddress() {
        // the local address, if present, directly follows the buffer size
        int bsIndex = Groups.indexOf(getValue(), "Buffer Size");
        // A Buffer Size at the last index has no follower, so the size check avoids reading past
        // the end. A follower with any other name gives null.
        if (bsIndex != -1 && bsIndex != getValue().size() - 1) {
            DataItem next = getValue().getDataItem(bsIndex + 1);
            if (next.getName().equals("Other Address")) {
                return (OtherAddress) next;
            }
        }
        return null;
    }

    @Override
    public OtherAddress getDataDestinationAddress() {
        // Requires a transport level first. The Other Address search then starts at that item's
        // index, so a local address earlier in the list is passed over.
        SIMMEInterfaceTransportLevel transLevel = 
            getSIMMEInterfaceTransportLevel();
        if (transLevel != null) {
            int transLevelIndex = 
                Groups.indexOf(getValue(), "SIM/ME interface transport level");
            return 
                (OtherAddress) Groups.find(getValue(), "Other Address", 
                                           transLevelIndex);
        }
        return null;
    }

    @Override
    public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel() {
        return (SIMMEInterfaceTransportLevel)
            find("SIM/ME interface transport level");
    }

    public void removeAddress() {
        // Removes only the first Address found and does nothing when there is none.
        Address addr = getAddress();
        if(addr!=null)
            getValue().removeItem(addr);
    }

    
    public boolean addAddress(Address address) {
        // Follows Device identities, with Alpha identifier and Icon Identifier allowed in between.
        return addSimpleTlv(
                "Device identities", 
                new String[] { 
                        "Alpha identifier", 
                        "Icon Identifier" }, 
                address);
    }

    public boolean addTextAttribute(TextAttribute textAttribute) {
        // A text attribute is refused, returning false, unless an alpha identifier is already
        // present.
        if (getAlphaIdentifier() == null) {
            return false;
        }
        else {
            // Placed after the whole run from Buffer Size through the data destination address.
            return addSimpleTlv(
                "Buffer Size", 
                new String[] { 
                    "Other Address", "Text string", "Text string", 
                    "SIM/ME interface transport level", "Other Address" }, 
                textAttribute);
        }
    }

    public TextAttribute getTextAttribute() {
        return (TextAttribute) find("Text Attribute");
    }

}
