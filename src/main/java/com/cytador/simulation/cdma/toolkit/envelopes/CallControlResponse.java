package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_Tag;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BCRepeatIndicator;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CapabilityConfigurationParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Subaddress;

/**
 * Class designed to represent the TKT object CallControlResponse.
 */

public class CallControlResponse extends TKT_BER_TLV {
	private static final long serialVersionUID = -1526586000083172928L;

    /**
     * The TLV name.
     */
    public static final String TLV_NAME = "Call control response";
    
	/**
	 * Tag setting constants
	 */
	public static final int RESULT_ALLOWED = 0x00;
	/**
	 * These values are stored in the tag itself. The tag carries the result instead of a fixed TLV
	 * tag.
	 */
	public static final int RESULT_NOT_ALLOWED = 0x01;
	public static final int RESULT_MODIFY = 0x02;
	
	/**
     * Stores the template dynamically. All access to this variable must be synchronized.
     * 
     */  
	private static SimpleTLVTemplate template;

	/** Allows to create a new template. */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /* Synchronized method used to get the template, that also initializes the template. */
    private static synchronized DataTemplate getStaticTemplate() {
        // The template is empty, so every child TLV is optional and is added through the add
        // methods.
        if (template == null) {
        	
            template = new SimpleTLVTemplate();
                    
        }

        return template;
    }

    /* A list of all the mandatory TLVs in order of occurrence. */
	private static final String [] MANDATORY_TLVS = new String[0];

    /**
     * Constructor creates an instance of the call control response object.
     */
    public CallControlResponse() {
        // The tag starts at 0, which is RESULT_ALLOWED.
        super(TLV_NAME, 0);
        initialise();
    }
	
    /**
     * Creates the value info required to extend this TLV.
     * 
     * @return the new value info.
     */
    @Override
    protected TLVValue.Info createValueInfo() {
        return new CallControlResponseValueInfo();
    }
    
    /**
     * The Tag is used to set and read the confirmation status.
     */
    public void setAllowed() {
    	getTag().setTagAsInt(RESULT_ALLOWED);
    }
    
    public boolean isAllowed() {
    	// These checks compare the tag's integer value with the result constants.
    	return ((getTag().getTagAsInt() == RESULT_ALLOWED));
    }
    
    public void setNotAllowed() {
    	getTag().setTagAsInt(RESULT_NOT_ALLOWED);
    }
    
    public boolean isNotAllowed() {
    	 return ((getTag().getTagAsInt() == RESULT_NOT_ALLOWED));
    }
    
    public void setAllowedWithModifications() {
    	getTag().setTagAsInt(RESULT_MODIFY);
    }
    
    public boolean isAllowedWithModifications() {
    	return ((getTag().getTagAsInt() == RESULT_MODIFY));
    }
    
    
    /**
     * Adds Address TLV to the TLV value.
     * @return the new Address, or null if a call type TLV is already present.
     */
    public Address addAddress() {
    	
    	// Only one Address is allowed; null means one was already present.
    	if (containsCallTypeTlv()) {
    		return null;
    	}
    	
    	Address address = new Address();
    	addSimpleTlv(MANDATORY_TLVS, address);
    	 
    	return address;
    	 
    }
    
    /**
     * Gets the first (in order) Address TLV .
     * 
     * @return the Address or null if none was found.
     */
    public Address getAddress() {
        return (Address) find("Address");
    }
    
    
    /**
     * Adds Capability Configuration Parameters.
     * @return the Capability Configuration Parameters, or null if they couldn't be added.
     */
    public CapabilityConfigurationParameters addCCParams() {
    	CapabilityConfigurationParameters ccParams = new CapabilityConfigurationParameters();
    	String callTypeName = getCallTypeTlvName();
    	
    	boolean result;
    	if(callTypeName != null) { 
    		// CCParams goes after the Address when there is one, otherwise at the position
    		// addSimpleTlv picks with nothing to follow.
    		result = addSimpleTlv(MANDATORY_TLVS, new String[]{callTypeName}, ccParams);
    	} else {
    	    result = addSimpleTlv(MANDATORY_TLVS, ccParams);
    	}
    	
    	if(!result) return null;
    	else return ccParams;
    }
    
    
    /**
     * Gets the first (in order) Capability Configuration Parameters TLV .
     * 
     * @return the Capability Configuration Parameters or null if none was found.
     */
    public CapabilityConfigurationParameters getCcParams() {

    	// A CCParams placed after the BC Repeat Indicator belongs to getCcParams2, so it is not
    	// returned here.
    	int firstCcParamsIndex = Groups.indexOf(getValue(), "Capability configuration parameters");
    	if(firstCcParamsIndex == -1) {
    		return null;
    	}
    
    	// BC Repeat Indicator
    	int bcRepeatIndicatorindex = Groups.indexOf(getValue(), "BC Repeat Indicator");
    	// Check if there is Capability Configuration Parameters before the BC Repeat Indicator.
        if(bcRepeatIndicatorindex == -1 || firstCcParamsIndex < bcRepeatIndicatorindex) {
        	return  (CapabilityConfigurationParameters)getValue().getItem(firstCcParamsIndex);
        }
        return null;
    }
    
    /**
     * Creates a Subaddress TLV.
     * 
     * @return the new Subaddress, or null if it couldn't be added.
     */
    public Subaddress addCPSubaddress() {
    	Subaddress cpSubaddress = new Subaddress();
    	String callTypeName = getCallTypeTlvName();
    	boolean result;
    	if(callTypeName != null) { 
    	    // Each optional TLV gets the list of TLVs that must come before it, giving the order
    	    // Address, CCParams, Subaddress, Alpha identifier, BC Repeat Indicator.
    	    result = addSimpleTlv(MANDATORY_TLVS, new String[]{callTypeName, "Capability configuration parameters"}, cpSubaddress);
    	} else {
    	    result = addSimpleTlv(MANDATORY_TLVS, new String[]{"Capability configuration parameters"}, cpSubaddress);
    	}
    	
    	if(!result) return null;
    	else return cpSubaddress;
    }
    
    /**
     * Gets the first  Subaddress TLV .
     * 
     * @return the Subaddress or null if none was found.
     */
    public Subaddress getCpSubaddress() {
    	return (Subaddress) find("Subaddress");
    }
    
    /**
     * Creates an Alpha Identifier .
     * 
     * 
     * @param alphaIDText the text of the alpha identifier.
     * @return a new Alpha Identifier, or null if it could not be added.
     */
    public AlphaIdentifier addAlphaID(String alphaIDText) {
    	
    	AlphaIdentifier alphaID = new AlphaIdentifier();
   
    	TKT_SIMPLE_Tag tempTag = (TKT_SIMPLE_Tag)alphaID.getTag();
    	// The alpha identifier is added without the comprehension-required flag.
    	tempTag.setComprehensionRequired(false);
    	
    	alphaID.setAlphaID(alphaIDText);
    	String callTypeName = getCallTypeTlvName();
    	boolean result;
    	
    	if(callTypeName != null) { 
    	    result = addSimpleTlv(MANDATORY_TLVS, new String[]{callTypeName, "Capability configuration parameters",
    			"Subaddress"}, alphaID);
    	} else {
    	    result = addSimpleTlv(MANDATORY_TLVS, 
    			new String[]{"Capability configuration parameters",
    			"Subaddress"}, alphaID);
    	}
    	
    	if(!result) return null;
    	else return alphaID;
    }
    
    /**
     * Gives the Alpha Identifier TLV object, null if none was found. 
     * Use getAlphaIdentifierString to get only the text.
     * @return the Alpha Identifier TLV.
     */
    public AlphaIdentifier getAlphaIdentifier() {
    	return (AlphaIdentifier) find("Alpha identifier");
    }
    
    /** 
     * Yields the alphaIdentifier as a String. Null if no identifier exists.
     * 
     * @return the String of the alpha identifier 
     */
    public String getAlphaIdentifierString() {
    	// find is called twice, so the text comes from the first alpha identifier found on the
    	// second call.
    	if(getAlphaIdentifier() != null) {
    	return getAlphaIdentifier().getAlphaID();
    	} else return null;
    }
    
 
    /**
     * Adds a BC Repeat Indicator TLV to the TLV value.
     * 
     * @return the new BC Repeat Indicator, or null if it couldn't be added.
     */
    public BCRepeatIndicator addBcRepeatIndicator() {
    	
    	BCRepeatIndicator bcRepeatIndicator = new BCRepeatIndicator();
    	String callTypeName = getCallTypeTlvName();
    	boolean result;
    	
    	if(callTypeName != null) { 
    	    result = addSimpleTlv(MANDATORY_TLVS, new String[]{callTypeName, "Capability configuration parameters",
    			"Subaddress", "Alpha identifier"}, bcRepeatIndicator);
    	} else {
    	    result = addSimpleTlv(MANDATORY_TLVS, 
    			new String[]{"Capability configuration parameters",
    			"Subaddress", "Alpha identifier"}, bcRepeatIndicator);
    	}
    	
    	if(!result) return null;
    	else return bcRepeatIndicator;

    }
    
    /**
     * Gets the first (in order) BC Repeat Indicator TLV.
     * 
     * @return the BC Repeat Indicator or null if none was found.
     */
    public BCRepeatIndicator getBcRepeatIndicator() {

    	return (BCRepeatIndicator) find("BC Repeat Indicator");
    }

    /**
     * Creates new instances of the second CC Params TLV,
     * 
     * @return the created CC Params, or null if it couldn't be added.
     */
    public CapabilityConfigurationParameters addCcParams2() {
    	CapabilityConfigurationParameters ccParameters = new CapabilityConfigurationParameters();
    	
    	// The second CCParams needs a BC Repeat Indicator to follow and is not added without one.
    	boolean result = addSimpleTlv("BC Repeat Indicator", ccParameters);
    	if(!result) return null;
    	else return ccParameters;
    }
    
    /**
     * Gets the second CC Params .
     * 
     * @return the Capability Configuration Parameters , or null if the
     * BC Repeat Indicator was not found.
     */
    public CapabilityConfigurationParameters getCcParams2() {
    	// The search starts at the BC Repeat Indicator, so the first CCParams is skipped.
    	int index = Groups.indexOf(getValue(), "BC Repeat Indicator");
    	if(index != -1){
    		return (CapabilityConfigurationParameters) Groups.find(getValue(), 
    				"Capability configuration parameters", index);
    	} else return null;
    }
    
    private String getCallTypeTlvName() {
    	// currently only optional TLVs
        if (getAddress() != null) {
            return "Address";
        }
        return null; // TLVs are optional!
    }
    
    /*
     * Checks the currently only optional TLV.
     */
    private boolean containsCallTypeTlv() {
        if (getAddress() != null) {
            return true;
        }
        return false;
    }

    /*
     * The info for this TLV.
     */
    private class CallControlResponseValueInfo extends TLV.ValueInfo implements BER_TLVValue.BERInfo {
        private CallControlResponseValueInfo() {
            super();
        }

        /**
         * Whether the Tag value is 0, 1 or 2.
         * @return true if the Tag value is 0, 1 or 2.
         */
        @Override
        public boolean isTagExpected() {
            // Only the three result values count as an expected tag; any other encoded tag is
            // rejected.
            int tag = CallControlResponse.this.getTag().getEncodedTag();
            return tag == RESULT_ALLOWED || tag == RESULT_NOT_ALLOWED ||tag == RESULT_MODIFY;
        }

        /**
         * @return whether the tag of this TLV is constructed.
         */
        @Override
        public boolean isConstructed() {
            return ((BER_TLVTag) CallControlResponse.this.getTag()).isConstructed();
        }

        @Override
        public TLVMap getDefaultMap() {
            return ((BER_TLVValue) CallControlResponse.this.getValue()).getMap();
        }

        /**
         * create a copy of this class.
         * @param manager the clone manager
         * @return the copied item.
         */
        @Override
        public Copyable createCopy(CloneManager manager) {
            // The copy is linked to the cloned outer TLV, not the original, and is registered with
            // the manager so that repeated references resolve to the same copy.
            CallControlResponse tlv = (CallControlResponse) manager.getCopy(CallControlResponse.this);
            CallControlResponseValueInfo copy = tlv.new CallControlResponseValueInfo();
            manager.put(this, copy);
            return copy;
        }
    }
}
