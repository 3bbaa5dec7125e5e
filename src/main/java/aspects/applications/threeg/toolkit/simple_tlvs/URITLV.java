package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.applications.telecoms.codings.CodingText;

/**
 * URI Simple TLV element class.
 * <P>
 * Carries a single variable length URI field.
 */

public class URITLV extends TKT_SIMPLE_TLV {
	
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "URI";
    public static final int TLV_TAG = 128;
    
    /**
     * Property name used for building the template for this simple tlv.
     */
    public static final String URI_STR = "URI";

    /**
     * The template used for this SIM URI TLV.
     */
    private static DataItemTemplate template;

    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    private static synchronized DataTemplate getStaticTemplate() {
        if(template==null){
            URITLV.template = new DataItemTemplate();
            // The template declares UTF-8, but setURI and getURI use the platform default charset.
            template.addDataItem(new ByteFieldDI(URI_STR, CodingText.UTF_8, new AvailableDataLP()));
        }
        return URITLV.template;
    }

    /**
     * Constructs an empty URI Simple TLV element.
     */
	public URITLV(){
		super(TLV_NAME,TLV_TAG);
                initialise();
	}
	
    public URITLV(String URI){
                super(TLV_NAME,TLV_TAG);
                initialise();
                // A null URI throws from setURI because getBytes is called on it.
                setURI(URI);
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
    }

    public boolean setURI(String URI) {
        // A missing item returns false without touching the URI.
        ByteFieldDI item = (ByteFieldDI) find(URITLV.URI_STR);
        if(item!=null) {
            // The bytes come from the platform default charset.
            byte[] bytes = URI.getBytes();
            item.setValue(bytes);
            return true;
        }
        return false;
    }
    
    public String getURI() {
        ByteFieldDI item = (ByteFieldDI) find(URITLV.URI_STR);
        if(item!=null) {
            byte[] bytes = item.toByteArray();
            String str = new String(bytes);
            return str;
        }
        return null;
    }
}
