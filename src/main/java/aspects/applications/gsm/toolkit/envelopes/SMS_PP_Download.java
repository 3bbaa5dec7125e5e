/*
 * Models the SMS-PP data download envelope as a BER-TLV with tag 0xd1 whose children follow a
 * shared template of Device identities then SMS TPDU. Construction runs the inherited
 * initialisation, and initialiseImpl writes source 0x83 and destination 0x81 into Device
 * identities. The accessors look children up by name and return null when a child is absent.
 * addAddress and setTpdu place new children relative to Device identities through addSimpleTlv,
 * while setAddress replaces an existing Address in place or appends one at the end.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.SMSTPDU;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Class providing access to the SMS-PP download envelope.
 */
public class SMS_PP_Download
    extends TKT_BER_TLV {

    //************************************************************************
    // Serialization
    //************************************************************************

    static final long serialVersionUID = -1613298589249664627L;

    //************************************************************************
    // Class fields
    //************************************************************************

    /** The name for envelopes of this type. */
    public final static String TLV_NAME = "SMS-PP data download";
    /** The tag for envelopes of this type. */
    public final static int TLV_TAG = 0xd1;

    /** The template for envelopes of this type. */
    private static SimpleTLVTemplate template;

    //************************************************************************
    // Class methods
    //************************************************************************

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Built lazily on the first call and then shared by every instance; synchronized so that two
     * threads making the first call cannot each build and store a separate template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new SimpleTLVTemplate();
            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new SMSTPDU());
        }
        return template;
    }

    //************************************************************************
    // Constructors
    //************************************************************************

    public SMS_PP_Download() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * After this() has built and initialised a default envelope, the given map is set and
     * initialise is run once more.
     */
    public SMS_PP_Download(final TLVMap tlvMap) {
        this();
        // Initialise the value directly, it should be a well-defined object
        setMap(tlvMap);
        // Do some additional initialisation
        initialise();
    }

    //************************************************************************
    // Overridden TKT_BER_TLV methods
    //************************************************************************

    protected void initialiseImpl() {
        super.initialiseImpl();
        // Requires the template to have supplied a Device identities child; otherwise
        // deviceIdentities returns null and this line throws a NullPointerException.
        this.deviceIdentities().setSource((byte) 0x83);
        this.deviceIdentities().setDestination((byte) 0x81);
    }

    //************************************************************************
    // Public methods
    //************************************************************************
    
    public boolean addAddress() {
      // Inserts a new Address directly after Device identities, or replaces the child already
      // there if it has the Address's name; returns false and adds nothing if Device identities is
      // absent. Example: with children [Device identities, SMS TPDU], the empty optional search
      // stops at index 0, so the Address goes in at index 1, ahead of the TPDU.
      return this.addSimpleTlv("Device identities", new Address());
    }
    
    public DeviceIdentities deviceIdentities() {
        return (DeviceIdentities)this.find("Device identities"); // TODO: error handling
    }
    
    public Address address() {
      return (Address)this.find("Address"); // TODO: error handling
    }

    /**
     * Goes through addOrReplace, so an existing child with the same name is overwritten where it
     * stands; otherwise the Address is appended after the last child. The result is always true.
     */
    public boolean setAddress(final Address newAddress) {
      this.addOrReplace(newAddress);
      return true;
    }

    public SMSTPDU tpdu() {
        return (SMSTPDU)this.find("SMS TPDU"); // TODO: error handling
    }

    public boolean setTpdu(final SMSTPDU newTpdu) {
      // Example: with children [Device identities, Address, SMS TPDU], the mandatory match is at
      // index 0 and the optional Address at 1, so index 2 is checked and replaced if it holds an
      // item with the new TPDU's name. Without an Address, the optional search ends at 0 and index
      // 1 is checked instead.
      return this.addSimpleTlv("Device identities", new String[] {"Address"}, newTpdu);
    }
}
