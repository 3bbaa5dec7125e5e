/*
 * Models the location status simple TLV (tag 0x1B) as one byte whose values are named by an
 * enumeration of three service states. All instances share one template, which is built lazily
 * under the class lock on first use. The constructor passes the name and tag up and then calls
 * initialise(), and initialiseImpl sets the byte to 0x00, so a new object starts as normal
 * service. The getter and setter reach that byte through its field name.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class LocationStatus extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = -3431709010548855297L;

    public static final String TLV_NAME = "Location Status";

    public static final int TLV_TAG = 0x1B;

    //Defining field strings    
    public static final String LOCATION_STATUS_STR = "Location Status";

    //Defining codings for fields
    public static ByteEnumCoding locationStatusList = new ByteEnumCoding();
    static {
        locationStatusList.addEnumItem(0x00, "Normal service");
        locationStatusList.addEnumItem(0x01, "Limited service");
        locationStatusList.addEnumItem(0x02, "No service");
    }

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;
    
    public LocationStatus(){
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized so that two threads building their first instances cannot each create a
     * template; every later call returns the same object.
     */
    private synchronized static DataTemplate getStaticTemplate(){
        if (template == null){
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(LOCATION_STATUS_STR, locationStatusList));
        }
        return template;
    }
    
    protected void initialiseImpl(){
        super.initialiseImpl();
        setLocationStatus(0x00);
    }
    
    public boolean setLocationStatus(int locationStatus){
        return setByteDIValue(LOCATION_STATUS_STR, locationStatus);
    }
    
    public int getLocationStatus(){
        return getByteDIAsInt(LOCATION_STATUS_STR);
    }        
    
}
