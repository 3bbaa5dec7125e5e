package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Tone subelement object. This element is carried in a number of Simple TLV objects. An SMS Simple TLV
 * carrying just tone subelements would have the following structure:
 *      TAG LENGTH VALUE
 * <p>Where Value in the above is this SMS Tone Subelement.
 * <table border="1" width="100%">
 *   <tr><th align="center">Value</th>
 *       <th align="center">Description</th>
 *
 *   </tr>
 *   <tr>
 *   <td width="7%">x000 0001</td>
 *   <td width="93%">Dial tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0010</td>
 *   <td width="93%">Called subscriber busy</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0011</td>
 *   <td width="93%">Congestion</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0100</td>
 *   <td width="93%">Radio path acknowledge</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0101</td>
 *   <td width="93%">Radio path not available/ call dropped</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0110</td>
 *   <td width="93%">Error / Special information</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 0111</td>
 *   <td width="93%">Call waiting tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x000 1000</td>
 *   <td width="93%">Ringing tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0000</td>
 *   <td width="93%">General beep</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0001</td>
 *   <td width="93%">Positive tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0010</td>
 *   <td width="93%">Negative / error tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0011</td>
 *   <td width="93%">Ringing me as selected by the user for incoming speech call</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0100</td>
 *   <td width="93%">Alert tone as selected by the user for incoming SMS</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x001 0101</td>
 *   <td width="93%">Critical Alert</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x010 0000</td>
 *   <td width="93%">vibrate only, if available</td>
 *   </tr>
 *
 *
 *   <tr>
 *   <td width="7%">x011 0000</td>
 *   <td width="93%">happy tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x011 0001</td>
 *   <td width="93%">sad tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x011 0010</td>
 *   <td width="93%">urgent action tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x011 0011</td>
 *   <td width="93%">question tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x011 0100</td>
 *   <td width="93%">message received tone</td>
 *   </tr>
 *
 *   <tr>
 *   <td width="7%">x100 0xxx</td>
 *   <td width="93%">Melody 1 to Melody 8</td>
 *   </tr>
 *
 * </table>
 */

public class Tone extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = -1030100253782543887L;

    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Tone";
    public static final int TLV_TAG = 0x00E;

    /**
     * Property Name of this Tones simple tlv.
     */
    public static final String TONE_STR = "Tone";

    /**
     * Hold the possible Tones that can be associated this this simple TLV.
     */
    private static ByteEnumCoding toneTypes = new ByteEnumCoding();
    static{
        // Codes leave gaps (0x09 to 0x0F, 0x16 to 0x1F and so on) that have no name here.
        toneTypes.addEnumItem(0x01, "Dial tone");
        toneTypes.addEnumItem(0x02, "Called subscriber busy");
        toneTypes.addEnumItem(0x03, "Congestion");
        toneTypes.addEnumItem(0x04, "Radio path acknowledge");
        toneTypes.addEnumItem(0x05, "Radio path not available/ call dropped");
        toneTypes.addEnumItem(0x06, "Error / Special information");
        toneTypes.addEnumItem(0x07, "Call waiting tone");
        toneTypes.addEnumItem(0x08, "Ringing tone");
        toneTypes.addEnumItem(0x10, "General beep");
        toneTypes.addEnumItem(0x11, "Positive tone");
        toneTypes.addEnumItem(0x12, "Negative / error tone");
        toneTypes.addEnumItem(0x13, "Ringing me as selected by the user for incoming speech call");
        toneTypes.addEnumItem(0x14, "Alert tone as selected by the user for incoming SMS");
        toneTypes.addEnumItem(0x15, "Critical Alert");
        toneTypes.addEnumItem(0x20, "vibrate only, if available");
        toneTypes.addEnumItem(0x30, "happy tone");
        toneTypes.addEnumItem(0x31, "sad tone");
        toneTypes.addEnumItem(0x32, "urgent action tone");
        toneTypes.addEnumItem(0x33, "question tone");
        toneTypes.addEnumItem(0x34, "message received tone");
        // Melody 1 to 8 take 0x40 to 0x47, the x100 0xxx range in the class table.
        toneTypes.addEnumItem(0x40, "Melody 1");
        toneTypes.addEnumItem(0x41, "Melody 2");
        toneTypes.addEnumItem(0x42, "Melody 3");
        toneTypes.addEnumItem(0x43, "Melody 4");
        toneTypes.addEnumItem(0x44, "Melody 5");
        toneTypes.addEnumItem(0x45, "Melody 6");
        toneTypes.addEnumItem(0x46, "Melody 7");
        toneTypes.addEnumItem(0x47, "Melody 8");
    }

    /**
     * The template used for this Tone SIMPLE TLV.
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
     * The template used for this Tone SIMPLE TLV.
     * The Conceptual view of the template is as follows:
     * <table border="1" width="100%">
     * <tr>
     *     <th width="35%">SMS SIMPLE TLV Property</th>
     *     <th width="20%">Type</th>
     *     <th width="45%">Property Name</th>
     * </tr>
     * <tr>
     *     <td>Tone Value</td>
     *     <td>ByteDI</td>
     *     <td><a href="Tone.html#TONE_STR"><f>TONE_STR</f></a></td>
     * </tr>
     * </table>
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // Built once under the class lock; toneTypes is already filled by the static block above,
        // since it runs at class load.
        if (template == null) {
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(TONE_STR,toneTypes));
        }
        return template;
    }

    /**
     * Constructs a Tone SIMPLE TLV element, defaulting to the General beep.
     */
    public Tone() {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }

    @Override
    protected void initialiseImpl(){
        super.initialiseImpl();
        // New elements default to 0x10, the General beep.
        setTone(0x10);// General Beep.
    }

    /**
     * Sets the Tone information in this SMS SIMPLE TLV.
     *
     * @param tone - this parameter determines the index code to set and is a value from the possible valid Tone Types.
     * @see <a href="Tone.html#toneTypes"><f>toneTypes</f></a>
     * @return true - value set correctly.
     */
    public boolean setTone(int tone) {
    	return setByteDIValue(TONE_STR, tone);
    }

    /**
     * @return The current Tone information, -1 if not present
     */
    public int getTone() {
        return getByteDIAsInt(TONE_STR);
    }


}
