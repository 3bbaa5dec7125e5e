/*
 * Models the usage-qualifier data object with tag 0x95, whose value is one hex-coded byte, and is
 * one of the elements registered in SecurityTLVMap. Values are written through the template item
 * found by name. The inner TlvImpl reads the raw length and value bytes and accepts a length of 0
 * or 1, where 0 means no qualifier is present.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.applications.threeg.fcp.UsageQualifierTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;

public class UsageQualifierTlvImpl extends FCP_BER_TLV {
    
    public static final String TLV_NAME = "Usage Qualifier";
    public static final int TLV_TAG = 0x95;
    
    public static final String USAGE_QUALIFIER_VALUE = "Usage Qualifier Value";
    
    /**
     * Shared by every instance and built once, on first use, by getStaticTemplate().
     */
    private static DataItemTemplate template;
    
    /**
     * <p>Create the data object</p>
     */
    public UsageQualifierTlvImpl() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    /**
     * <p>Create the data object with an initial value</p>
     */
    public UsageQualifierTlvImpl(int usageQualifier) {
        
        this();
        // Runs after this() has called initialise(). Only the low 8 bits are kept, so 0x188 is
        // stored as 0x88.
        setUsageQualifier(usageQualifier); 
    }
    
    public void setUsageQualifier(int usageQualifier) {
        ByteDI di = (ByteDI) Groups.findFlat(getValue(), USAGE_QUALIFIER_VALUE);
        di.setValue((byte) usageQualifier);
    }
    
    /**
     * {@inheritDoc}
     */
    protected DataTemplate createDefaultTemplate() {

        return getStaticTemplate();
    }
    
    private synchronized static DataTemplate getStaticTemplate() {

        if(template == null) {
            
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(USAGE_QUALIFIER_VALUE, NumericCoding.HEX));
            
        }
        return template;
    }

    /**
     * Supplies the inner implementation through which UsageQualifierTlv queries read this object's
     * length and value.
     */
    protected TlvImpl createTlvImpl() {

        return new UsageQualifierImpl();
    }
    
    private class UsageQualifierImpl extends TlvImpl  
        implements UsageQualifierTlv {
        
        public boolean hasUsageQualifier() {
        
            if(!isConsistent())
            {
                throw new IllegalStateException("The Usage Qualifier TLV does not contain consistent data.");
            }    
            
            // Only lengths 0 and 1 get this far, so the result is true exactly when one byte is
            // present.
            return (getLength() !=0);
        }
        
        public int getUsageQualifier() {
            
            if(!hasUsageQualifier()) {
                throw new IllegalStateException("The Usage Qualifer TLV is empty.");
            }
            
            byte[] value = getValue();
            // value[0] is a signed byte, so it is masked to give 0 to 255, for example 0x88 as
            // 136; a null value gives 0.
            return value == null ? 0 : value[0] & 0xFF; 
        }

        public boolean isConsistent() {
            
            // Any other length, such as 2, makes the object inconsistent, and then
            // hasUsageQualifier() and getUsageQualifier() throw.
            if( (getLength() != 0)  &&  (getLength() != 1) )
            {
                return false;
            }
           
            return true;
        }
        
    }
}
