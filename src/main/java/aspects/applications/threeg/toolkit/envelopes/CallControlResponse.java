package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_Tag;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BCRepeatIndicator;
import aspects.applications.threeg.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.PdpContextActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.SSString;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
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

/**
 * Call control response
 */
public class CallControlResponse extends TKT_BER_TLV {
	/**
	 * Serialization version identifier for this TLV class.
	 */
	static final long serialVersionUID = -7687489056884664795L;
	
	/**
     * String name of TLV
     */
    public static final String TLV_NAME = "Call control response";
    
    /**
     * Result: call control by SIM: allowed, no modification
     */
    public static final int RESULT_ALLOWED = 0,
    /**
     * Result: call control by SIM: not allowed
     */
                            RESULT_NOT_ALLOWED = 1,
    /**
     * Result: call control by SIM: allowed, with modifications
     */
                            RESULT_MODIFY = 2;
    
    /**
     * One template is shared by all instances and created on first use. It is left empty, so this
     * response has no predefined contained TLVs; they are added through the add methods.
     */
    private static SimpleTLVTemplate template;
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized so that concurrent first calls create only one shared template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if( template == null ) 
            template = new SimpleTLVTemplate();
        return template;
    }
    
    /**
     * creates an empty CALL CONTROL RESPONSE TLV
     */
    public CallControlResponse() {
        // The tag starts at 0, which equals RESULT_ALLOWED, so a new response reads as allowed
        // with no modification until another set method is called.
        super(TLV_NAME, 0);
        
        initialise();
    }
    
    /**
     * Constructs a CALL CONTROL RESPONSE TLV populated
     * with a given TLVMap
     * @param tlvMap the TLVMap to contain in the TLV
     */
    public CallControlResponse( TLVMap tlvMap ) {
        // this() runs initialise() first, and the supplied map then replaces the contents.
        this();
        setMap( tlvMap );
    }
    
    protected TLVValue.Info createValueInfo() {
        return new CallControlResponseValueInfo();
    }
    
    /**
     * sets the call control response to be allowed with no modifications
     */
    public void setAllowed() {
        // The result is held in the tag value itself, not in a contained TLV, so each set method
        // overwrites the previous result.
        getTag().setTagAsInt( RESULT_ALLOWED );
    }
    
    /**
     * asks if the call control response is set to allowed with no modifications
     * @return true if it is set to allowed, false otherwise
     */
    public boolean isAllowed() {
        return getTag().getTagAsInt() == RESULT_ALLOWED;
    }
    
    /**
     * sets the call control response to be not allowed
     */
    public void setNotAllowed() {
        getTag().setTagAsInt( RESULT_NOT_ALLOWED );
    }
    
    /**
     * asks if the call control response is set to not allowed
     * @return true if it is set to not allowed, false otherwise
     */
    public boolean isNotAllowed() {
        return getTag().getTagAsInt() == RESULT_NOT_ALLOWED;
    }
    
    /**
     * sets the call control response to be allowed with some modifications.
     * the TLVs the modifications are held within are added using the add...()
     * methods
     */
    public void setAllowedWithModifications() {
        getTag().setTagAsInt( RESULT_MODIFY );
    }
    
    /**
     * asks if the call control response is set to allowed with modificaitons
     * @return true if it is set to allowed with modifications, false otherwise
     */
    public boolean isAllowedWithModifications() {
        return getTag().getTagAsInt() == RESULT_MODIFY;
    }
    
    /**
     * adds an Address TLV
     * This TLV does not need to be added if a call type TLV is added
     * @return the created TLV, or null if the TLV could not be be added
     */
    public Address addAddress() {
        // Only one call type TLV (Address, SS string, USSD String or PDP Context Activation
        // Parameters) is added here. If any of them is already present, nothing is added and null
        // is returned.
        if( this.containsCallTypeTlv() )
            return null;
        
        Address address = new Address();
        addSimpleTlv( MANDATORY_TLVS, address );
        return address;
    }
    
    /**
     * finds Address TLV within container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public Address address() {
        // Looks the TLV up by name and returns the first match; getAddress() does the same lookup.
        return (Address) find("Address");
    }
    
    /**
     * finds Address TLV within container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public Address getAddress() {
        return (Address) find("Address");
    }
    
    /**
     * adds a SS String TLV
     * This TLV does not need to be added if a call type TLV is added
     * @return the created TLV, or null if the TLV could not be added
     */
    public SSString addSSString() {
        if( this.containsCallTypeTlv() )
            return null;
        
        SSString ssString = new SSString();
        addSimpleTlv( MANDATORY_TLVS, ssString );
        return ssString;
    }
    
    /**
     * adds a USSD String TLV
     * This TLV does not need to be added if a call type TLV is added
     * @return the created TLV, or null if the TLV could not be added
     */
    public USSDString addUSSDString() {
        if( this.containsCallTypeTlv() )
            return null;
        
        USSDString ussdString = new USSDString();
        addSimpleTlv( MANDATORY_TLVS, ussdString );
        return ussdString;
    }
    
    /**
     * adds a PDP Context Activation Parameters TLV
     * This TLV does not need to be added if a call type TLV is added
     * @return the created TLV, or null if the TLV could not be added
     */
    public PdpContextActivationParameters addPdpContextActivationParameters() {
        if( this.containsCallTypeTlv() )
            return null;
        
        PdpContextActivationParameters pdp = new PdpContextActivationParameters();
        addSimpleTlv( MANDATORY_TLVS, pdp );
        return pdp;
    }
    
    /**
     * finds the SS String TLV within the container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public SSString ssString() {
        return getSsString();
    }
    
    /**
     * finds the SS String TLV within the container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public SSString getSsString() {
        // The lookup name must match the contained TLV's name exactly, including case ("SS
        // string").
        return (SSString) find("SS string");
    }
    
    /**
     * finds the USSD String TLV within the container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public USSDString ussdString() {
        return getUssdString();
    }
    
    /**
     * finds the USSD String TLV within the container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public USSDString getUssdString() {
        // The name is spelled "USSD String" with a capital S, unlike "SS string";
        // containsCallTypeTlv and getCallTypeTlvName rely on the same spellings.
        return (USSDString) find("USSD String");
    }
    
    /**
     * finds the PDP Context Activation Parameters TLV within the container
     * This TLV does not need to be found if a call type TLV is added
     * @return the found TLV, or null if the TLV could not be found
     */
    public PdpContextActivationParameters getPdpContextActivationParameters() {
        return (PdpContextActivationParameters) find("PDP Context Activation Parameters");
    }
    
    /**
     * adds a Capability Configuration Paramters TLV
     * This TLV does not need to be added if a PDP Context Activation Parameters
     * TLV is added.
     * @return the created TLV, or null if the TLV could not be added
     */
    public CapabilityConfigurationParameters addCCParams() {
        CapabilityConfigurationParameters ccParams = new CapabilityConfigurationParameters();
        boolean result;
        // When a call type TLV exists, its name is passed as the TLV to follow, so the parameters
        // are placed after it. Otherwise they are added with no preceding name. If the add reports
        // failure, null is returned.
        String callTypeName = this.getCallTypeTlvName();
        if( callTypeName != null )
            result = addSimpleTlv( MANDATORY_TLVS, new String[] {callTypeName}, ccParams );
        else
            result = addSimpleTlv( MANDATORY_TLVS, ccParams );
        
        if( result )
            return ccParams;
        else
            return null;
    }
    
    /**
     * finds the first Capability Configuration Parameters TLV
     * (the one before any BC Repeat Indicator TLV)
     * @return the found TLV, or null if the TLV was not found
     */
    public CapabilityConfigurationParameters ccParams() {
        return getCcParams();
    }
    
    /**
     * finds the first Capability Configuration Parameters TLV
     * (the one before any BC Repeat Indicator TLV)
     * @return the found TLV, or null if the TLV was not found
     */
    public CapabilityConfigurationParameters getCcParams() {
        // "First" is judged against the BC Repeat Indicator. If the earliest parameters TLV comes
        // after the indicator, it is the second one and null is returned. For example, with
        // [Address, BC Repeat Indicator, CC params] the indexes are 2 and 1, so the result is
        // null.
        int firstCcParamsIndex = Groups.indexOf( getValue(), "Capability configuration parameters" );
        
        if( firstCcParamsIndex == -1 )
            return null;
        
        int bcRepeatIndicatorindex = Groups.indexOf( getValue(), "BC Repeat Indicator" );
        // If no indicator is present (-1), any parameters TLV counts as the first one.
        if( bcRepeatIndicatorindex == -1 || firstCcParamsIndex < bcRepeatIndicatorindex )
            return (CapabilityConfigurationParameters) getValue().getItem( firstCcParamsIndex );
        
        return null;
    }
    
    /**
     * adds a subaddress TLV
     * This TLV does not need to be added if a Call type TLV is added
     * This TLV should not be added if a PDP Context Activation Parameters
     * TLV is added.
     * This TLV should be added immediately after the Capability 
     * Configuration Parameters TLV
     * @return the created TLV, or null if the TLV could not be added
     */
    public Subaddress addCPSubaddress() {
        Subaddress cpSubaddress = new Subaddress();
        boolean result;
        String callTypeName = this.getCallTypeTlvName();
        // The names of the TLVs to follow are the call type TLV, if present, and then the
        // parameters TLV, so the subaddress is placed after both.
        if( callTypeName != null )
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { callTypeName, "Capability configuration parameters" }, 
                    cpSubaddress );
        else
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { "Capability configuration parameters" }, 
                    cpSubaddress );
        
        if( result )
            return cpSubaddress;
        else
            return null;
    }
    
    /**
     * finds a subaddress TLV
     * This TLV will be on the immediately following the first Capability 
     * Configuration Parameters TLV
     * @return the found TLV
     */
    public Subaddress cpSubaddress() {
        return getCpSubaddress();
    }
    
    /**
     * finds a subaddress TLV
     * This TLV will be on the immediately following the first Capability 
     * Configuration Parameters TLV
     * @return the found TLV
     */
    public Subaddress getCpSubaddress() {
        // The lookup is by name only and returns the first Subaddress wherever it sits. Its
        // position relative to the parameters TLV is not checked here.
        return (Subaddress) find( "Subaddress" );
    }
    
    /**
     * adds an ALPHA IDENTIFIER TLV
     * the alphabetic string is made with the supplied parameter
     * This TLV does not need to be added if a Call type TLV is added
     * This TLV should not be added if a PDP Context Activation Parameters
     * TLV is added
     * This TLV should always be added immediately after the Capability 
     * Configuration Parameters TLV and the Subaddress TLV
     * @param alphaIDText the alphabetic string in the TLV's text
     * @return the added TLV, or null if the TLV could not be added
     */
    public AlphaIdentifier addAlphaID( String alphaIDText ) {
        AlphaIdentifier alphaID = new AlphaIdentifier();
        // The cast assumes the Alpha identifier's tag is a TKT_SIMPLE_Tag.
        TKT_SIMPLE_Tag tempTag = (TKT_SIMPLE_Tag) alphaID.getTag();
        // Comprehension required is cleared on the tag before the TLV is added to the container.
        tempTag.setComprehensionRequired( false );
        alphaID.setAlphaID( alphaIDText );
        
        boolean result;
        String callTypeName = this.getCallTypeTlvName();
        // Same ordering scheme as addCPSubaddress, with Subaddress added to the names the alpha
        // identifier must follow.
        if( callTypeName != null )
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { callTypeName, "Capability configuration parameters", "Subaddress" }, 
                    alphaID );
        else
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { "Capability configuration parameters", "Subaddress" }, 
                    alphaID );
        
        if( result )
            return alphaID;
        else
            return null;
    }
    
    /**
     * finds an ALPHA IDENTIFIER TLV
     * This TLV will always be found immediately after the first Capability 
     * Configuration Parameters TLV and the Subaddress TLV
     * @return the found TLV
     */
    public AlphaIdentifier alphaIdentifier() {
        return getAlphaIdentifier();
    }
    
    /**
     * finds an ALPHA IDENTIFIER TLV
     * This TLV will always be found immediately after the first Capability 
     * Configuration Parameters TLV and the Subaddress TLV
     * @return the found TLV
     */
    public AlphaIdentifier getAlphaIdentifier() {
        return (AlphaIdentifier) find( "Alpha identifier" );
    }
    
    /**
     * gets the string from the ALPHA IDENTIFIER TLV
     * to get the TLV, it must be found using either getAlphaIdentifier()
     * or alphaIdentifier()
     * This method is merely a shortcut for getAlphaIdentifier().getAlphaID()
     * @return the found alphabetic string, or null if the TLV was not found
     */
    public String getAlphaIdentifierString() {
        // Each call to getAlphaIdentifier() repeats the lookup, so this method searches twice when
        // the TLV is present.
        if( getAlphaIdentifier() != null )
            return getAlphaIdentifier().getAlphaID();
        else
            return null;
    }
    
    /**
     * adds a BC Repeat Indicator TLV
     * this TLV should always be added after an ALPHA IDENTIFIER TLV
     * This TLV does not need to be added if a call type TLV is added
     * This TLV should not be added if a PDP Context Activation Parameters
     * TLV is added
     * @return the created TLV, or null if the TLV could not be added
     */
    public BCRepeatIndicator addBcRepeatIndicator() {
        BCRepeatIndicator bcRepeatIndicator = new BCRepeatIndicator();
        boolean result;
        String callTypeName = this.getCallTypeTlvName();
        // The indicator must follow the call type TLV, the first parameters TLV, the Subaddress
        // and the Alpha identifier.
        if( callTypeName != null )
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { callTypeName, "Capability configuration parameters", "Subaddress", "Alpha identifier" }, 
                    bcRepeatIndicator );
        else
            result = addSimpleTlv( 
                    MANDATORY_TLVS, 
                    new String[] { "Capability configuration parameters", "Subaddress", "Alpha identifier" }, 
                    bcRepeatIndicator );
        
        if( result )
            return bcRepeatIndicator;
        else
            return null;
    }
    
    /**
     * finds the BC Repeat Indicator TLV
     * this TLV will always be found after an ALPHA IDENTIFIER TLV.
     * However this TLV may not be present
     * @return the found TLV, or null if the TLV was not found
     */
    public BCRepeatIndicator getBcRepeatIndicator() {
        return (BCRepeatIndicator) find( "BC Repeat Indicator" );
    }
    
    /**
     * adds the second Capability Configuration Parameters TLV
     * after the BC Repeat Indicator TLV
     * @return the created TLV, or null if the TLV could not be added
     */
    public CapabilityConfigurationParameters addCcParams2() {
       CapabilityConfigurationParameters ccParameters = new CapabilityConfigurationParameters();
       // Placed only after the BC Repeat Indicator, with no call type check. If no indicator is
       // present, the add may fail and null is returned.
       boolean result = addSimpleTlv( "BC Repeat Indicator", ccParameters );
       if( result )
           return ccParameters;
       else
           return null;
    }
    
    /**
     * finds the second Capability Configuration Parameters TLV
     * this TLV will always be found after a BC Repeat Indicator
     * @return the found TLV, or null if the TLV was not found
     */
    public CapabilityConfigurationParameters getCcParams2() {
        // The search starts at the indicator's index, so a parameters TLV placed before the
        // indicator is never returned here.
        int index = Groups.indexOf( getValue(), "BC Repeat Indicator" );
        if( index != -1 )
            return (CapabilityConfigurationParameters) Groups.find( getValue(), "Capability configuration parameters", index );
        else
            return null;
    }
    
    /**
     * gets the name of the call type TLV, if present.
     * <br>
     * this method is used to help with the design of this aspect
     * @return the name of the call type TLV, or null if the TLV is not present
     */
    private String getCallTypeTlvName() {
        // Order of precedence: Address, then SS string, then USSD String, then PDP Context
        // Activation Parameters. The first one present wins.
        if( this.getAddress() != null )
            return "Address";
        else if( this.getSsString() != null )
            return "SS string";
        else if( this.getUssdString() != null )
            return "USSD String";
        else if( this.getPdpContextActivationParameters() != null )
            return "PDP Context Activation Parameters";
        else
            return null;
    }
    
    /**
     * asks if a call type TLV is present
     * <br>
     * this method is used to help with the design of this aspect
     * @return true if the call type TLV is present, false otherwise
     */
    private boolean containsCallTypeTlv() {
        // Checks the same four names as getCallTypeTlvName and must be kept in step with it.
        if( this.getAddress() != null )
            return true;
        else if( this.getSsString() != null )
            return true;
        else if( this.getUssdString() != null )
            return true;
        else if( this.getPdpContextActivationParameters() != null )
            return true;
        else
            return false;
    }
    
    /**
     * Value info for this class, implementing the BERInfo interface.
     */
    private class CallControlResponseValueInfo extends TLV.ValueInfo implements BER_TLVValue.BERInfo {
        
        public boolean isTagExpected() {
            // The encoded tag is valid only when it is one of the three result codes 0, 1 or 2.
            int tag = CallControlResponse.this.getTag().getEncodedTag();
            return ( tag == RESULT_ALLOWED ||
                     tag == RESULT_NOT_ALLOWED ||
                     tag == RESULT_MODIFY ) ? true : false;
        }
            
        public boolean isConstructed() {
            // The cast assumes the outer TLV's tag is a BER_TLVTag.
            return ((BER_TLVTag)CallControlResponse.this.getTag()).isConstructed();
        }
            
        public TLVMap getDefaultMap() {
            return ((BER_TLVValue)CallControlResponse.this.getValue()).getMap();
        }

        public Copyable createCopy( CloneManager manager ) {
            // The copy of the outer TLV is obtained from the manager, so the new info is bound to
            // the copied TLV and not to this one.
            CallControlResponse tlv = (CallControlResponse)manager.getCopy( CallControlResponse.this );
            CallControlResponseValueInfo copy = tlv.new CallControlResponseValueInfo();
            // The copy is registered with the manager so later requests for this info reuse the
            // same copy.
            manager.put( this, copy );
            return copy;
        }
    }

    /**
	 * Mandatory TLVs (other mandatory TLVs within groups not shown)
	 */
	private static final String[] MANDATORY_TLVS = new String[] {
	};

}
