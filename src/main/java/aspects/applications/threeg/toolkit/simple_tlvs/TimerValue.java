package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Timer value Simple Tlv element object.
 * A string of bytes composed as follows:
 * <table border="1" width="100%">
 *   <tr>
 *      <th align="center" width="17%">Byte (s)</th>
 *      <th align="center" width="8%">Length</th>
 *      <th align="center" width="11%">Value</th>
 *      <th align="center" width="64%">Description</th>
 *   </tr>
 *   <tr>
 *      <td width="17%">2nd - 4th</td>
 *      <td width="8%">3 bytes</td>
 *      <td width="11%">n/a</td>
 *      <td width="64%">Hours, minutes and seconds, one byte each, with the units digit
 *        in the high nibble and the tens digit in the low nibble</td>
 *   </tr>
 * </table>
 */
public class TimerValue extends  TKT_SIMPLE_TLV {

    static final long serialVersionUID = -1677424671587915207L;

    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Timer Value";
    public static final int TLV_TAG = 0x025;

    public static final String HOURS_STR = "Hours";
    public static final String MINUTES_STR = "Minutes";
    public static final String SECONDS_STR = "Seconds";

    /**
     * The template used for this Timer Value SIMPLE TLV.
     */
    private static DataItemTemplate template;


    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Ho,Mi,Se in that order, one BCD byte each.
     * @return the default template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // The three items are in wire order: hours, minutes, then seconds, one byte each.
        if(template==null){
            TimerValue.template = new DataItemTemplate();
            template.addDataItem(new ByteDI(HOURS_STR, BCDCoding.BCD));
            template.addDataItem(new ByteDI(MINUTES_STR, BCDCoding.BCD));
            template.addDataItem(new ByteDI(SECONDS_STR, BCDCoding.BCD));
        }
        return TimerValue.template;
    }

    /**
     * Constructs a Timer Value SIMPLE TLV element.
     */
    public TimerValue() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Sets the Hours information in this SMS Simple Tlv element.
     * It writes the 1 Byte BCD representation.
     * @param hours - this parameter determines the Hours to set.
     * @return boolean - flags success setting value.
     */
    public boolean setHours(int hours){
    	return setParameter(HOURS_STR, hours);
    }

    /**
     * @return The Hours information.
     */
    public int getHours() {
        return getParameter(HOURS_STR);
    }

    /**
     * Sets the Minutes information in this SMS Simple Tlv element.
     * It writes the 1 Byte BCD representation.
     * @param mins - this parameter determines the Minutes to set.
     * @return boolean - flags success setting value.
     */
    public boolean setMinutes(int mins){
            return setParameter(MINUTES_STR, mins);
    }

    /**
     * @return The Minutes information.
     */
    public int getMinutes() {
        return getParameter(MINUTES_STR);
    }

    /**
     * Sets the Seconds information in this SMS Simple Tlv element.
     * It writes the 1 Byte BCD representation.
     * @param sec - this parameter determines the Seconds to set.
     * @return boolean - flags success setting value.
     */
    public boolean setSeconds(int sec){
            return setParameter(SECONDS_STR, sec);
    }

    /**
     * @return The Seconds information.
     */
    public int getSeconds() {
        return getParameter(SECONDS_STR);
    }

    /**
     * Sets the value provided in a specific field of the SMS Simple Tlv element.
     * The units digit goes into the high nibble and the tens digit into the low nibble.
     * @param name - this parameter determines the specific field to be set.
     * @param value - value to be set.
     * @return boolean - flags success setting value.
     */
    private boolean setParameter(String name, int value){
       // The digits are swapped nibbles: units go high, tens go low. Example: 45 gives 4 + 5*16 =
       // 0x54. Values over 99 do not fit in two digits.
       int octet = value/10+(value %10 * 16);
       return setByteDIValue(name, octet);
    }

    /**
     * Gets the value of a specific field of the SMS Simple Tlv element
     * @param name - this parameter indicates which parameter to retrieve
     * @return int - the value retrieved, -1 if parameter not defined
     */
    private int getParameter(String name) {
            int octet = getByteDIAsInt(name);
            if (octet != -1) {
            		// Reverses setParameter: 0x54 gives 5 + 4*10 = 45. Nibbles above 9 yield
            		// values that are not real time values.
            		int value = ((octet&0xf0)>>4)+((octet&0x0f)*10);
                    return value;
            }
            // -1 means the item is missing or unset, so callers must check for it before using the
            // value as a time.
            return -1;
    }
}
