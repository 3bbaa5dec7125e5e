package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CapabilityConfigurationParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Subaddress;

/**
 * Class designed to represent the TKT object CallControl.
 */

public class CallControl extends TKT_BER_TLV {
	private static final long serialVersionUID = 8566434915043566979L;

	/**
	 * The TKT name for this TLV.
	 */
	public static final String TLV_NAME = "Call control";

	/**
	 * The tag value for the TLV.
	 */
	public static final int TLV_TAG = 0xd4;

	/**
	 * Stores the template dynamically. All access to this variable must be
	 * synchronized.
	 * 
	 */

	private static SimpleTLVTemplate template;

	/** Allows to create a new template. */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/*
	 * Synchronized method used to get the template, that also initializes the
	 * template.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		// The template holds Device identities followed by Location Information.
		if (template == null) {
			template = new SimpleTLVTemplate();
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new LocationInformation());
		}

		return template;
	}
	/**
	 * Constructor creates an instance of Call Control .
	 */
	public CallControl() {
		super(TLV_NAME, TLV_TAG);
		initialise();

	}

	/**
	 * Creates an instance of Call Control with the values from map.
	 * 
	 * @param tlvMap
	 *            the values to place into the CallControl.
	 */
	public CallControl(TLVMap tlvMap) {
		// The no-argument constructor already initialises the object; initialise runs again after
		// setMap so the values loaded from the map are set up.
		this();
		setMap(tlvMap);
		initialise();
	}

	/**
	 * Sets the devices for this CallControl
	 * 
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();

		// This cast assumes the template always provides Device identities.
		DeviceIdentities deviceIdentities = (DeviceIdentities) find("Device identities");

		// The direction is fixed on every initialisation and overwrites values taken from a map.
		deviceIdentities.setSource(0x82);

		deviceIdentities.setDestination(0x81);
	}

	/*
	 * Checks the currently only optional TLV.
	 */
	private boolean containsCallTypeTlv() {
		// Address is the only call type TLV handled, so its presence decides the result.
		if (getAddress() != null) {
			return true;
		}
		return false;
	}
	
	public DeviceIdentities getDeviceIdentities() {
		return (DeviceIdentities) find("Device identities");
	}

	/**
	 * Adds address TLV after the Device identities TLV.
	 * 
	 * @return true if item is added, false if not .
	 */
	public boolean addAddress() {

		// Only one Address is allowed; if one is present, no second one is added.
		if (containsCallTypeTlv()) {

			return false;

		}

		Address address = new Address();
		// The Address goes straight after Device identities.
		return addSimpleTlv("Device identities", address);

	}

	/**
	 * Gets the first (in order) Address TLV .
	 * 
	 * @return the Address or null if none was found.
	 */
	public Address getAddress() {
		return (Address) find("Address");
	}

	private String getCallTypeTlvName() {
		// currently only optional TLVs
		if (getAddress() != null) {
			return "Address";
		}
		return null; // TLVs are optional!
	}

	/**
	 * Adds CCParams TLV after the call type TLV.
	 * 
	 * @return true if item is added, false if not .
	 */
	public boolean addCCParams() {
		// CCParams needs an existing Address to be placed after; without one, nothing is added and
		// the method returns false.
		String mandatoryName = getCallTypeTlvName();
		if (mandatoryName == null) {
			return false;
		}
		return addSimpleTlv(mandatoryName,
				new CapabilityConfigurationParameters());
	}

	/**
	 * Gets the first (in order) CCParams TLV before the Location Information.
	 * 
	 * @return the CCParams or null if none was found.
	 */
	public CapabilityConfigurationParameters getCCParams() {
		// Only a CCParams placed before Location Information counts as the first one. If Location
		// Information is missing, this returns null even when a CCParams exists.
		int index = Groups.indexOf(getValue(), "Location Information");
		if (index != -1) {
			int firstCcParamsIndex = Groups.indexOf(getValue(), "Capability configuration parameters");
			if(firstCcParamsIndex!=-1 && firstCcParamsIndex<index) {
				return (CapabilityConfigurationParameters) getValue()
				.getItem(firstCcParamsIndex);
			}
			
		}
		return null;
	}

	/**
	 * Adds Subaddress TLV after the call type and CCParams TLVs.
	 * 
	 * @return true if item is added, false if not .
	 */
	public boolean addCPSubaddress() {
		// The Subaddress goes after the Address and, if present, after the CCParams.
		String mandatoryName = getCallTypeTlvName();
		if (mandatoryName == null) {
			return false;
		}
		return addSimpleTlv(mandatoryName, new String[] { "Capability configuration parameters" }, new Subaddress());
	}

	/**
	 * Gets the first (in order) Subaddress TLV .
	 * 
	 * @return the Subaddress or null if none was found.
	 */
	public Subaddress getSubaddress() {
		return (Subaddress) find("Subaddress");
	}
	
	public LocationInformation getLocationInformation(){
		return (LocationInformation)find("Location Information");
	}
	
	/**
	 * Adds CCParams TLV after the Location Information TLV.
	 * 
	 * @return true if item is added, false if not .
	 */
	public boolean addSecondCCParams() {

		// This CCParams is placed after Location Information, which separates it from the first
		// CCParams.
		return addSimpleTlv("Location Information", new CapabilityConfigurationParameters());
	}
	
	/**
	 * Gets the first CCParams TLV after the Location Information.
	 * 
	 * @return the CCParams or null if none was found.
	 */
	public CapabilityConfigurationParameters getSecondCCParams() {
		// The search starts at Location Information, so a CCParams placed before it is never
		// returned here.
		int index = Groups.indexOf(getValue(), "Location Information");
		if(index!=-1) {
			return (CapabilityConfigurationParameters) Groups.find(getValue(), 
					"Capability configuration parameters", index);
		}
		return null;
	}


}
