/*
 * Holds the value part of a toolkit BER-TLV. It resolves tags through the standard ToolkitTLVMap
 * and picks a default template according to whether the tag marks the value as constructed.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;

public class TKT_BER_TLVValue 
  extends BER_TLVValue {

  //************************************************************************
  // Serialization
  //************************************************************************

  static final long serialVersionUID = -77955071878106061L;

  //************************************************************************
  // Constructors
  //************************************************************************

  public TKT_BER_TLVValue(final TLVValue.Info info) {
    super(info);
  }

  protected TKT_BER_TLVValue() {
    super();
  }

  //************************************************************************
  // Protected methods
  //************************************************************************

  protected TLVMap getDefaultMap() {
      return ToolkitTLVMap.getStandardTLVMap();
  }

  /**
   * A constructed value gets a BER_TLVTemplate for nested TLVs; a primitive one gets
   * TKT_SIMPLE_TLVTemplate, whose default child holds its content as a byte field.
   */
  protected DataTemplate createDefaultTLVTemplate() {
      if (this.getBERInfo().isConstructed())
          return new BER_TLVTemplate();
      else
          return new TKT_SIMPLE_TLVTemplate();
  }
}
