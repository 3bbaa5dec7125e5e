/*
 * Models tag 87, whose value is laid out by a repeating template of BER_TLV items named HNB Name.
 * The template is one shared object, created on first use under the class lock. The constructor
 * calls initialise after passing the name and tag to the superclass.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.internal.RepeatingDataTemplate;
import aspects.structure.tlv.BER_TLV;

public class HNBName extends TKT_SIMPLE_TLV {
    public static final String TLV_NAME = "HNB Name";
    public static final int TLV_TAG = 87;

    private static RepeatingDataTemplate template;

    public HNBName() {
        super(TLV_NAME, TLV_TAG);
        this.initialise();
    }

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if (null == template) {
            template = new RepeatingDataTemplate();
            template.addDataItem(new BER_TLV("HNB Name", 128));
        }
        return template;
    }

}
