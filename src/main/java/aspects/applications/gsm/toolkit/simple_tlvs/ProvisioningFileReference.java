/*
 * Wraps the provisioning file reference simple TLV (tag 0x33) as a single hex byte field holding a
 * file path, sized by an AvailableDataLP rather than a fixed count. One template is created lazily
 * and shared across instances. The second constructor runs the default one first, so the template
 * and initialisation are in place before the path is stored.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ProvisioningFileReference extends TKT_SIMPLE_TLV {
    
    static final long serialVersionUID = -4708552368608424051L;

    public static final String TLV_NAME = "Provisioning File Reference";

    public static final int TLV_TAG = 0x33;

    //Defining field strings
    public static final String FILE_PATH_STR = "File Path";

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;
    
    public ProvisioningFileReference(){
        
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public ProvisioningFileReference(byte[] filePath){
        this();
        setFilePath(filePath);
    }
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    private synchronized static DataTemplate getStaticTemplate(){
        if (template == null){
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(FILE_PATH_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }
    
    /**
     * Returns true in every case; the result of setByteFieldDIValue is not passed on to the
     * caller.
     */
    public boolean setFilePath(byte[] filePath){
        setByteFieldDIValue(FILE_PATH_STR, filePath);
        return true;
    }
    
    public byte[] getFilePath(){
        return getDataItemAsByteArray(FILE_PATH_STR);
    }

}
