package aspects.applications.threeg.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;

/**
 * This trivial subclass of {@link aspects.structure.tlv.BER_TLVValue} allows 
 * passing an instance of {@link ToolkitTLVMap} to default constructors
 * of its subclasses.
 *
 */
public class TKT_BER_TLVValue extends BER_TLVValue {
    
    static final long serialVersionUID = -8822070829911408295L;
    
    /**
     * {@inheritDoc}
     */
     public TKT_BER_TLVValue(TLVValue.Info info) {
        super(info);
    }
    
    /**
     * Constructs a TKT_BER_TLVValue.
     */
     protected TKT_BER_TLVValue() { 
         super();
     }
     
    /*
     * Used by all toolkit subclasses to get a Map
     *
     * {@inheritDoc}
     */
    protected TLVMap getDefaultMap() {
        return ToolkitTLVMap.getStandardTLVMap();
    }
    
    /**
     * Returns a data object that can be set as the value of this
     * object. This method is used by initialise() and parsebyteArray()
     * methods if the DataTemplate for this object is not set and 
     * set it to the DataTemplate that have been returned.
     * 
     * @return DataTemplate with the default content to describe TLV values 
     */
    protected DataTemplate createDefaultTLVTemplate() {
        // Constructed values hold nested BER-TLVs, and primitive ones hold simple TLVs.
        if (getBERInfo().isConstructed())
            return new BER_TLVTemplate();
        else
            return new TKT_SIMPLE_TLVTemplate();
    }
}
