package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Timing Advance Simple Tlv element object.
 *  This SimpleTlv is used to send information regarding timing advance value and ME status.
 * <table border="1" width="100%">
 *   <tr>
 *      <th align="center" width="47%">Field</th>
 *      <th align="center" width="12%">Length</th>
 *      <th align="center" width="10%">Value</th>
 *      <th align="center" width="29%">Description</th>
 *   </tr>
 *   <tr>
 *      <td width="47%">ME Status</td>
 *      <td width="12%">1 byte</td>
 *      <td width="10%">n/a</td>
 *      <td width="29%">x000 0000 ME is in the idle state: x000 0001 ME is not in the idle state</td>
 *   </tr>
 *   <tr>
 *      <td width="47%">Timing Advance</td>
 *      <td width="12%">1 Byte</td>
 *      <td width="10%">n/a</td>
 *      <td width="29%">Binary coded 0 to 63 bit periods</td>
 *   </tr>
 * </table>
 */
public class TimingAdvance extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = 4268937891887680602L;
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Timing Advance";
    public static final int TLV_TAG = 0x02E;

    public static final String ME_STATUS_STR = "ME Status";
    public static final String TIMING_ADVANCE_STR = "Timing Advance";

    /**
     * The template used for this Timing Advance SIMPLE TLV.
     */
    private static  DataItemTemplate template;

    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if(template==null){
            TimingAdvance.template = new DataItemTemplate();
            // ME status is stored first, then timing advance, matching the byte order on the wire.
            template.addDataItem(new ByteDI(ME_STATUS_STR, new MEStatusCoding()));
            template.addDataItem(new ByteDI(TIMING_ADVANCE_STR, NumericCoding.DECIMAL));
        }
        return TimingAdvance.template;
    }

    /**
     * Constructs a Timing Advance SIMPLE TLV element, with ME status and timing advance set to 0.
     */
    public TimingAdvance() {
    	super(TLV_NAME,TLV_TAG);
        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        // A new element reports idle status and zero timing advance.
        setMEStatus(0);
        setTimingAdvance(0);
    }

    /**
     * Sets the Timing Advance information in this SIMPLE TLV element.
     *
     * @param timingAdvance -  this parameter determines the Timing Advance value to set. Range is between 0 - 63.
     * @return boolean - true Successfully set
     */
    public boolean setTimingAdvance(int timingAdvance) {
        // Values outside 0 to 63 are rejected and leave the stored byte unchanged.
        if ((timingAdvance >= 0) & (timingAdvance <= 63)) {
        	ByteDI item = (ByteDI)find(TIMING_ADVANCE_STR);
        	if ( item!=null ) {
        		item.setValue((byte)timingAdvance);
        		return true;
        	}
    	}
    	return false;
    }

    /**
     * @return The Timing Advance information.
     */
    public int getTimingAdvance() {
    	ByteDI item = (ByteDI)find(TIMING_ADVANCE_STR);
    	if ( item!=null )
    		return item.toByte()&0xff; // assume positive
    	return -1;
    }

    /**
     * Sets the ME status information in this SIMPLE TLV element.
     *
     * @param idle - this parameter determines the ME status value to set. This can be 0 or 1.
     * @return boolean - true Successfully set
     */
    public boolean setMEStatus(int idle) {
    	ByteDI item = (ByteDI)find(ME_STATUS_STR);
    	if ( item!=null ) {
    		// No range check: any int is narrowed to its low byte, so values other than 0 and 1
    		// show as "Reserved ME Status".
    		item.setValue((byte)idle);
    		return true;
    	}
    	return false;
    }

    /**
     * @return The ME status information.
     */
    public int getMEStatus() {
    	ByteDI item = (ByteDI)find(ME_STATUS_STR);
    	if ( item!=null )
    		return item.toByte()&0xff; // assume positive
    	return -1;
    }


    /**
     * Names ME status 0 and 1; any other byte is shown with the unknown text.
     */
    private static class MEStatusCoding extends ByteEnumCoding {
    	
    	static final long serialVersionUID = -5263369706109121430L;
        MEStatusCoding() {
            setUnknownText("Reserved ME Status");
            addEnumItem(0, "ME is in the idle state");
            addEnumItem(1, "ME is not in the idle state");
        }
    }
}
