/*
 * Represents the R-APDU simple TLV (tag 0x23): response data followed by the two status word bytes
 * SW1 and SW2, all shown in hex. The shared template is built once under the class lock. Getters
 * and setters reach each part by its field name, and removeData drops the data item from this
 * instance's value so that only the status words remain.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class RAPDU extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = -3829595022050268252L;

    public static final String TLV_NAME = "R-APDU";

    public static final int TLV_TAG = 0x23;

    //Defining field strings
    public static final String DATA_STR = "R-APDU data";
    public static final String SW1_STR = "Status word SW1";
    public static final String SW2_STR = "Status word SW2";

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;

    public RAPDU(){
        super(TLV_NAME, TLV_TAG);
        initialise();
    }     

    //Described where to find the data
    protected DataTemplate createDefaultTemplate(){
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate(){
        if (template == null){
            template = new DataItemTemplate();
            // The data field is added first, so the two single-byte status words come after it in
            // the layout.
            template.addDataItem(new ByteFieldDI(DATA_STR, NumericCoding.HEX, new AvailableDataLP(2)));
            template.addDataItem(new ByteDI(SW1_STR, NumericCoding.HEX));
            template.addDataItem(new ByteDI(SW2_STR, NumericCoding.HEX));
        }
        return template;
    }
    
    public int[] getData(){
        return getDataItemAsIntArray(DATA_STR);
    }
    
    public boolean setData(int[] data){
        return setByteFieldDIValue(DATA_STR, data);
    }
    
    public int getSW1(){
        return getByteDIAsInt(SW1_STR);
    }
    
    public boolean setSW1(int sw1){
        return setByteDIValue(SW1_STR, sw1);
    }
    
    public int getSW2(){
        return getByteDIAsInt(SW2_STR);
    }
    
    public boolean setSW2(int sw2){
        return setByteDIValue(SW2_STR, sw2);
    }
    
    //Remove the data field from the view
    public boolean removeData(){
        // When find gives null, nothing is removed and false is returned. Otherwise the item is
        // taken out of this instance's value.
        DataItem item = (DataItem) find(DATA_STR);
        if(item!=null){
            getValue().removeItem(item);
            return true;
        }
        
        return false;
    }
}
