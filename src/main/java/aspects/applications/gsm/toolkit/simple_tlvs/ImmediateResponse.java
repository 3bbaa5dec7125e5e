package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataTemplate;

/**
 * Simple TLV with tag 0x2B that carries only a tag and a length.
 */
public class ImmediateResponse extends TKT_SIMPLE_TLV {

   static final long serialVersionUID = 7488553367747174576L;

   public static final String TLV_NAME = "Immediate response";

   public static final int TLV_TAG = 0x2B;

   /**
    * Constructs a new simple TLV.
    */
   public ImmediateResponse() {
      super(TLV_NAME, TLV_TAG);
      initialise();
   }

   /* overwrite from SIMPLE TLV as no value */
   protected DataTemplate createDefaultTemplate() {
      return null;
   }
}
