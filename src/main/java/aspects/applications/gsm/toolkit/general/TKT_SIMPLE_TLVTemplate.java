/*
 * Default template for primitive toolkit SIMPLE-TLV values. createTLV yields a generic
 * TKT_SIMPLE_TLV built through the package-private constructor, named "<TKT SIMPLE-TLV>" with a
 * default tag. That TLV's own template treats its content as a plain byte field.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.data.ByteFieldTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLV;

public class TKT_SIMPLE_TLVTemplate 
  extends SimpleTLVTemplate {

  //************************************************************************
  // Serialization
  //************************************************************************

  static final long serialVersionUID = -7309294706275992342L;

  //************************************************************************
  // Protected methods
  //************************************************************************
  
  /** @see aspects.structure.tlv.SimpleTLVTemplate#createTLV() */
  protected TLV createTLV() {
    // A fresh instance is returned on each call, so TLVs created from this template never share
    // state, only their static template.
    return new DummyTKT_SIMPLE_TLV();
  }
  
  //************************************************************************
  // Private class for default template
  //************************************************************************
  
  private static class DummyTKT_SIMPLE_TLV
  extends TKT_SIMPLE_TLV {

    //**********************************************************************
    // Serialization
    //**********************************************************************

    static final long serialVersionUID = 6822714054286096623L;

    /**
     * Set once in the static initialiser to ByteFieldTemplate.TEMPLATE and returned by every
     * instance, so all such TLVs share one template object.
     */
    private static DataTemplate template;
    static {
      template = ByteFieldTemplate.TEMPLATE;
    }
    
    //**********************************************************************
    // Public methods
    //**********************************************************************

    protected DataTemplate createDefaultTemplate() {
      return template;
    }
  }
}
