package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_Tag;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.EPSPDNConnectionActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.IMSRequestURI;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.PdpContextActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.SSString;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * The Call control envelope (tag 0xD4). Device identities always comes first. After it come
 * exactly one call-type TLV, then optional capability parameters and subaddress, then location
 * information, then optional second capability parameters.
 */
public class CallControl extends TKT_BER_TLV {

    /* ---------------------------------------------------- *\
     *                       Constants
    \* ---------------------------------------------------- */
	
    static final long serialVersionUID = 5914175857461286973L;
    
    public static final String TLV_NAME = "Call control";
    public static final int TLV_TAG = 0xD4;

    /* ---------------------------------------------------- *\
     *                       Implementation
    \* ---------------------------------------------------- */

    /**
     * Accepts all the correct mandatory simple TLVs with no optional
     * TLVs and in the correct order
     */
    private static SimpleTLVTemplate template;

    /**
     * Overridden so the template is shared.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
		// Every instance returns the same template object, so changing it affects all CallControl
		// instances.
		return getStaticTemplate();
	}

    /**
     * Just returns the static default template, creating it first if necessary.
     * The template is not returned as a copy, so will be shared amongst
     * all <code>CallControl</code>s.
     * 
     */
    private static synchronized DataTemplate getStaticTemplate() {

        // The method is synchronized so that concurrent first calls build only one template.
        if (template == null) {

            template = new SimpleTLVTemplate();
            
            // The template lists only Device identities and Location information. The call-type
            // TLVs are added per instance by the add methods.
            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new LocationInformation());
        }

        return template;
    }

	/**
	 * Builds an empty <code>CallControl</code>.
	 */
    public CallControl() {

        super(TLV_NAME, TLV_TAG);
        // The defaults are applied through initialiseImpl, which expects the Device identities TLV
        // from the template to be present.
        initialise();
    }
    
	
    /**
	 * Builds a <code>CallControl</code> using a given <code>TLVMap</code>.
	 */
    public CallControl(TLVMap tlvMap) {

        this();
        // The map replaces the contents, so initialise runs again to reapply the source and
        // destination over the loaded values.
        setMap(tlvMap);
        initialise();
    }
    
    /**
     * This is for most part the same as <code>initialise()</code>, but
     * uses a number of different convenience methods to get the values
     * out. Sub-classes should override this method rather than
     * initialise en masse.
     */
    @Override
    protected void initialiseImpl() {

        // find returns the TLV built from the template. A map without Device identities would make
        // this null and cause a NullPointerException below.
        super.initialiseImpl();

        DeviceIdentities deviceIdentities =
            (DeviceIdentities) find("Device identities");

        // Source is the ME (0x82), destination the SIM (0x81).
        deviceIdentities.setSource(130);
        // Overwrites any source and destination that came from a supplied TLVMap.
        deviceIdentities.setDestination(129);
    }
    
    /**
     * Returns true if an optional "Call info" subcommand is already present.
     */
    private boolean containsCallTypeTlv() {

        // The order of checks matches getCallTypeTlvName. Both methods must list the same TLV
        // names.
        if (getAddress() != null) {
            return true;
        }

        if (getSsString() != null) {
            return true;
        }

        if (getUssdString() != null) {
            return true;
        }

        if (getPdpContextActivationParameters() != null) {
            return true;
        }

        if (getEPSPDNConnectionActivationParameters() != null) {
            return true;
        }

        if (getIMSRequestURI() != null) {
            return true;
        }

        return false;
    }


    /**
     * Gets the <tt>DeviceIndentities</tt> TLV, (Must be included) so
     * can adjust details for the device.
     * 
     * @return        the <code>DeviceIdentities</code>, <tt>null</tt> if not
     *                present.
     */
    public DeviceIdentities getDeviceIdentities() {
        return (DeviceIdentities) find("Device identities");
    }

    
    
    /**
     * Add an <tt>Address</tt> TLV into the <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addAddress() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        Address address = new Address();

        // Inserted directly after Device identities, so the call-type TLV comes before the
        // optional TLVs and Location information.
        return addSimpleTlv("Device identities", address);
    }

    /**
     * Gets the <code>Address</code> TLV, if present.
     *
     * @return        the <code>Address</code>, or <code>null</code>
     *                if it was not present.
     */
    public Address getAddress() {
        return (Address) find("Address");
    }

    /**
     * An alias to return the call info Address TLV.
     */
    public Address address() {
        return getAddress();
    }

    
    /**
     * Add an <tt>SSString</tt> TLV into the <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addSSString() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        SSString ssString = new SSString();

        return addSimpleTlv("Device identities", ssString);
    }
    
    /**
     * An alias to return the call info SSString TLV.
     */
    public SSString ssString() {
        return getSsString();
    }

    /**
     * Gets the <code>SSString</code> TLV, if present.
     *
     * @return        the <code>SSString</code>, or <code>null</code> if
     *                it was not present.
     */
    public SSString getSsString() {
        return (SSString) find("SS string");
    }

    
    /**
     * Add a <tt>USSDString</tt> into the <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addUSSDString() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        USSDString ussdString = new USSDString();

        return addSimpleTlv("Device identities", ussdString);
    }

    /**
     * Alias for the call info USSDString TLV.
     */
    public USSDString ussdString() {
        return getUssdString();
    }

    /**
     * Gets the <code>USSDString</code> TLV, if present.
     *
     * @return        the <code>USSDString</code>, or <code>null</code> if
     *                it was not present.
     */
    public USSDString getUssdString() {
        // The lookup is by name, so the capitalisation here must match the name the USSDString TLV
        // reports, including "String".
        return (USSDString) find("USSD String");
    }
    
    
    /**
     * Add a <tt>PdpContextActivationParameters</tt> into the
     * <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addPdpContextActivationParameters() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        PdpContextActivationParameters pdpCap =
        	new PdpContextActivationParameters();

        return addSimpleTlv("Device identities", pdpCap);
    }

    /**
     * Gets the <code>PdpContextActivationParameters</code> TLV, if present.
     *
     * @return        the <code>PdpContextActivationParameters</code>, or
     *                <code>null</code> if it was not present.
     */
    public PdpContextActivationParameters getPdpContextActivationParameters() {
        // The lookup is by name, so the string must exactly match the name the TLV reports.
        return
        	(PdpContextActivationParameters) find(
                    "PDP Context Activation Parameters");
    }

    
    /**
     * Add a <tt>EPSPDNConnectionActivationParameters</tt> into the
     * <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addEPSPDNConnectionActivationParameters() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        EPSPDNConnectionActivationParameters tlv =
        	new EPSPDNConnectionActivationParameters();

        return addSimpleTlv("Device identities", tlv);
    }

    /**
     * Gets the <code>EPSPDNConnectionActivationParameters</code> TLV, if present.
     *
     * @return        the <code>EPSPDNConnectionActivationParameters</code>, or
     *                <code>null</code> if it was not present.
     */
    public EPSPDNConnectionActivationParameters getEPSPDNConnectionActivationParameters() {
        return (EPSPDNConnectionActivationParameters) find(
        		"EPS PDN Connection Activation Parameters");
    }
    
    
    /**
     * Add a <tt>IMSRequestURI</tt> into the <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was already a "Call info" object present.
     */
    public boolean addIMSRequestURI() {
        
        // Only one call type subcommand may be present in the event
        if (containsCallTypeTlv()) {
            return false;
        }

        IMSRequestURI imsRequestURI = new IMSRequestURI();

        return addSimpleTlv("Device identities", imsRequestURI);
    }

    /**
     * Gets the <code>IMSRequestURI</code> TLV, if present.
     *
     * @return        the <code>IMSRequestURI</code>, or <code>null</code> if
     *                it was not present.
     */
    public IMSRequestURI getIMSRequestURI() {
        return (IMSRequestURI) find("IMS Request-URI");
    }

    
    /**
     * Return the name of which of the call- type TLVs
     * are present, if any.
     */
    private String getCallTypeTlvName() {

        if (getAddress() != null) {
            return "Address";
        }

        if (getSsString() != null) {
            return "SS string";
        }

        if (getUssdString() != null) {
            return "USSD String";
        }

        if (getPdpContextActivationParameters() != null) {
            return "PDP Context Activation Parameters";
        }

        if (getEPSPDNConnectionActivationParameters() != null) {
            return "EPS PDN Connection Activation Parameters";
        }

        if (getIMSRequestURI() != null) {
            return "IMS Request-URI";
        }
        
        return null;
    }

    /**
     * Add a <tt>CapabilityConfigurationParameters</tt> into the <tt>Call 
     * info</tt>. Will only be added if there is already a "Call info" object 
     * present. If there is, will be added after it but before any "Location
     * information" (TLVs must be sent in a mandatory- optional- optional
     * sequence).
     */
    public boolean addCCParams() {

        // Must have an address, USSD string or SS string or
        // activation param before we can use the
        // CCParams.
        String mandatoryName = getCallTypeTlvName();
        // Returns false when no call-type TLV is present, because the optional TLVs are placed
        // relative to it.
        if (mandatoryName == null) {
            return false;
        }

        // Add the object after the current mandatory.
        return addSimpleTlv(mandatoryName,
                            new CapabilityConfigurationParameters());
    }

    /**
     * Returns the first "Capability configuration parameters" that appears
     * before a "Location information".
     */
    public CapabilityConfigurationParameters getCcParams() {

        // Returns null when Location information is missing, even if capability parameters are
        // present.
        int index = Groups.indexOf(getValue(), "Location information");
        if (index != -1) {

            int firstCcParamsIndex =
                Groups.indexOf(getValue(),
                        "Capability configuration parameters");
            // Only an occurrence before Location information counts, so the second parameters TLV
            // is never returned here.
            if (firstCcParamsIndex != -1 && firstCcParamsIndex < index) {

                return (CapabilityConfigurationParameters) getValue().
                    getItem(firstCcParamsIndex);
            }
        }

        return null;
    }

    /**
     * Alias for first <tt>getCcParams</tt>.
     */
    public CapabilityConfigurationParameters ccParams() {
        return getCcParams();
    }
    

    /**
     * Add a <tt>Subaddress</tt> into the <tt>CallInfo</tt>.
     *
     * @return        <tt>true</tt> if added successfully, <tt>false</tt> if
     *                there was no "Call info" object present.
     */
    public boolean addCPSubaddress() {

        String mandatoryName = getCallTypeTlvName();
        if (mandatoryName == null) {
            return false;
        }

        // The "Capability Configuration parameters" is an optional entry
        // and just an indication of where it can be added.
        return addSimpleTlv(mandatoryName,
                            new String[]{"Capability configuration parameters"},
                            new Subaddress());
    }

    /**
     * Gets the <tt>CallInfo</tt> Subaddress TLV, if present.
     */
    public Subaddress getSubaddress() {
        return (Subaddress) find("Subaddress");
    }

    /**
     * An alias for the <tt>CallInfo</tt> Subaddress TLV.
     */
    public Subaddress cpSubaddress() {
        return getSubaddress();
    }

    
    /**
     * Add a <tt>LocationInformation</tt> into the <tt>CallInfo</tt>.
     *
     * @return        the <tt>LocationInformation</tt> added or already
     *                present, or <tt>null</tt> if it could not be added.
     */
    public LocationInformation addLocationInformation() {

        LocationInformation locationInformation =
            (LocationInformation) find("Location information");

        // Only one such entry is allowed
        if (getLocationInformation() != null) {
            // An existing entry is returned unchanged. Its comprehension-required flag is not
            // altered.
            return locationInformation;
        }

        locationInformation = new LocationInformation();
        TKT_SIMPLE_Tag tempTag =
            (TKT_SIMPLE_Tag) locationInformation.getTag();
        // Location information is sent with the comprehension-required flag cleared.
        tempTag.setComprehensionRequired(false);
        
        // Only add if the preceeding sequence of mandatory TLVs are present.
        String mandatoryName = getCallTypeTlvName();
        // The check comes after the object is built, so the new object is discarded when there is
        // no call-type TLV.
        if (mandatoryName == null) {
            return null;
        }

        // The names list the optional TLVs that may come before Location information, so it is
        // placed after any of them that are present.
        if (addSimpleTlv(mandatoryName,
                         new String[]{"Capability configuration parameters",
                                      "Subaddress"},
                         locationInformation)) {
            return locationInformation;
        }

        return null;
    }
    
    /**
     * Gets the <tt>CallInfo</tt> <tt>LocationInformation</tt>, if present.
     */
    public LocationInformation getLocationInformation() {
        return (LocationInformation) find("Location information");
    }

    /**
     * An alias for the <tt>CallInfo</tt> <tt>LocationInformation</tt>.
     */
    public LocationInformation locationInformation() {
        return getLocationInformation();
    }

   

    /**
     * Add a <tt>CapabilityConfigurationParameters</tt> into the <tt>Call 
     * info</tt>, after the "Location information".
     */
    public boolean addSecondCCParams() {

        // Add the object after the location information.
        return addSimpleTlv("Location information",
                            new CapabilityConfigurationParameters());
    }

    /**
     * Returns the first "Capability configuration parameters" after the
     * "Location information".
     */
    public CapabilityConfigurationParameters getSecondCcParams() {

        int index = Groups.indexOf(getValue(), "Location information");

        if (index != -1) {
            // Starts searching at the Location information index, so it finds the first parameters
            // TLV after it.
            return (CapabilityConfigurationParameters) Groups.
                find(getValue(), "Capability configuration parameters", index);
        }

        return null;
    }

    /**
     * Alias for the first <tt>getSecondCcParams</tt>.
     */
    public CapabilityConfigurationParameters secondCCParams() {
        return getSecondCcParams();
    }
}
