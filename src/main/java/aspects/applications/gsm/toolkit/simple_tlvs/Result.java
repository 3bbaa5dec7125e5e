/*
 * Represents the result simple TLV (tag 0x03): one general-result byte, named through
 * GeneralResultList, followed by additional information bytes. Those bytes are sized by an
 * AvailableDataLP and shown in hex. The template is created once under the class lock and shared
 * by every instance. initialiseImpl runs after the superclass setup and sets the general result to
 * 0x00, so a fresh object reports "Command performed successfully".
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Result simple TLV: a general result code followed by
 * additional information bytes on the result.
 */
public class Result extends TKT_SIMPLE_TLV {
    
    static final long serialVersionUID = 8124866269752662490L;
    
    public static final String TLV_NAME = "Result";
    public static final int TLV_TAG = 0x03;
    
    // Defining field strings for result
    public static final String GEN_STR = "General result";
    public static final String ADD_STR = "Additional information on result";
    
    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;
    
    /**
     * Public and not final, so it can be reassigned from outside. The shared template keeps
     * whichever coding object was held here when the template was first built.
     */
    public static ByteCoding generalResultList = new GeneralResultList();
    
    //Constructor
    public Result(){
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    private synchronized static DataTemplate getStaticTemplate(){
        if (template == null){
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(GEN_STR, generalResultList));
            template.addDataItem(new ByteFieldDI(ADD_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }
    
    protected void initialiseImpl(){
        super.initialiseImpl();
        // 0x00 is the first entry of GeneralResultList below.
        setGeneralResult(0x00);
    }
    
    /**
     * Values without an entry, such as 0x09 or 0x15, have no name in GeneralResultList.
     */
    public boolean setGeneralResult(int result){
        return setByteDIValue(GEN_STR, result);
    }

    public int getGeneralResult(){
        return getByteDIAsInt(GEN_STR);
    }
    
    /**
     * The additional information has no fixed length in the template, and no size is checked here.
     */
    public boolean setAdditionalInfo(byte[] moreData) {
        return setByteFieldDIValue(ADD_STR, moreData);
    }
    
    /**
     * Returns the bytes held in the field that follows the general result byte.
     */
    public byte[] getAdditionalInfo() {
        return getDataItemAsByteArray(ADD_STR);
    }    
    
    /**
     * Enumeration of the possible general result values
     */
    public static class GeneralResultList extends ByteEnumCoding{
        static final long serialVersionUID = 4874856744680545913L;
        
        /**
         * The codes fall into bands by their high nibble. 0x00 to 0x08 are variants of a performed
         * command, and 0x10 to 0x14 are endings or requests from the user or session. 0x20 to 0x26
         * report that the command could not be processed at that time, and 0x30 to 0x3B are errors
         * in the command or its outcome. Gaps such as 0x09 to 0x0F have no entry.
         */
        public GeneralResultList(){
            super();
            
            addEnumItem(0x00, "Command performed successfully");
            addEnumItem(0x01, "Command performed with partial comprehension");
            addEnumItem(0x02, "Command performed, with missing information");
            addEnumItem(0x03, "REFRESH performed with additional EFs read");
            addEnumItem(0x04, "Command performed successfully, icon not displayed");
            addEnumItem(0x05, "Command performed, but modified by Call Control");
            addEnumItem(0x06, "Command performed successfully, limited service");
            addEnumItem(0x07, "Command performed with modification");
            addEnumItem(0x08, "REFRESH performed but indicated NAA was not active");
            addEnumItem(0x10, "Proactive SIM session terminated");
            addEnumItem(0x11, "Backward move requested");
            addEnumItem(0x12, "No response");
            addEnumItem(0x13, "Help information required");
            addEnumItem(0x14, "USSD transaction terminated by user");
            addEnumItem(0x20, "ME currently unable to process command");
            addEnumItem(0x21, "Network currently unable to process command");
            addEnumItem(0x22, "User did not accept the proactive command");
            addEnumItem(0x23, "User cleared down call");
            addEnumItem(0x24, "Action in contradiction with current timer state");
            addEnumItem(0x25, "Interaction with Call Control, temporary problem");
            addEnumItem(0x26, "Launch Browser generic error");
            addEnumItem(0x30, "Command beyond ME's capabilities");
            addEnumItem(0x31, "Command type not understood");
            addEnumItem(0x32, "Command data not understood");
            addEnumItem(0x33, "Command number not known");
            addEnumItem(0x34, "SS Return Error");
            addEnumItem(0x35, "SMS RP_ERROR");
            addEnumItem(0x36, "Error, required values are missing");
            addEnumItem(0x37, "USSD Return Error");
            addEnumItem(0x38, "MultipleCard commands error");
            addEnumItem(0x39, "Interaction with Call Control, permanent problem");
            addEnumItem(0x3A, "Bearer Independent Protocol error");
            addEnumItem(0x3B, "Access Technology unable to process command");
        }
    }
    
}
