/*
 * Supplies the value template for toolkit TLVs made of simple TLVs, building each child as a
 * generic simple TLV laid out by one shared byte-field template.
 */
package aspects.applications.threeg.toolkit.general;

import aspects.structure.data.ByteFieldTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLV;

/**
 * A template for a TLV value consisting of simple (Type-Length-Value) TLVs.
 *
 */
public class TKT_SIMPLE_TLVTemplate extends SimpleTLVTemplate {
    
    static final long serialVersionUID = 8352145757121828194L;
    
    /**
     * Each call returns a new object, so no two children are the same instance.
     */
    protected TLV createTLV() {
        return new DummyTKT_SIMPLE_TLV();
    }
    
    private static class DummyTKT_SIMPLE_TLV extends TKT_SIMPLE_TLV {
        static final long serialVersionUID = 466461941849604892L;
        
        /**
         * Static, so every instance returns the same template object.
         */
        private static DataTemplate template = ByteFieldTemplate.TEMPLATE;
        protected DataTemplate createDefaultTemplate() {
            return template;
        }
    }
}
