package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Timer identifier subelement object.
 * <p>This element is carried in a number of Simple TLV objects
 * <table border="1" width="100%">
 *   <tr><th align="center" width="18%">Field</th>
 *       <th align="center" width="17%">Length</th>
 *       <th align="center" width="13%">Value</th>
 *       <th align="center" width="52%">Description</th>
 *   </tr>
 *   <tr><td width="18%">Timer identifier</td>
 *       <td width="17%">1 Byte</td>
 *       <td width="13%">n/a</td>
 *       <td width="52%">In binary format, values can range between x0000 0001 and x0000 1000 hex.</td>
 *   </tr>
 * </table>
 */
public class TimerIdentifier extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = 3889228012829589491L;

    /**
     * The Name of this TLV.
     */
    public static final String TLV_NAME = "Timer Identifier";
    public static final int TLV_TAG = 0x024;

    /**
     * The Property name for the Timer Identifier.
     */
    public static final String TIMER_STR = "Timer identifier";

    /**
     * The template used for this Timer Identifier SIMPLE TLV.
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
     * The template used for this Timer Identifier SIMPLE TLV.
     * The Conceptual view of the template is as follows:
     * <table border="1" width="100%">
     * <tr>
     *     <th width="35%">SMS SIMPLE TLV Property</th>
     *     <th width="20%">Type</th>
     *     <th width="45%">Property Name</th>
     * </tr>
     * <tr>
     *     <td>Timer identifier</td>
     *     <td>ByteDI</td>
     *     <td><a href="TimerIdentifier.html#TIMER_STR"><f>TIMER_STR</f></a></td>
     * </tr>
     * </table>
     */
    private static synchronized DataTemplate getStaticTemplate() {
        // Built once under the class lock and shared by all instances, so it must hold no
        // per-instance values.
        if(template==null){
            TimerIdentifier.template = new DataItemTemplate();
            // TIMER_IDS is declared below but is set during class initialisation, before any call
            // to this method can happen, so it is never null here.
            template.addDataItem(new ByteDI(TIMER_STR, TIMER_IDS));
        }
        return TimerIdentifier.template;
    }

    /**
     * The enum names timers 1 to 8; other values are passed straight to setByteDIValue, which
     * decides whether to accept them.
     */
    private static ByteCoding TIMER_IDS = new TimerIdentifierList();

    /**
     * Constructs a Timer Identifier SIMPLE TLV element, defaulting to Timer 1.
     */
    public TimerIdentifier() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected void  initialiseImpl(){
        super.initialiseImpl();
        // Every new element starts on Timer 1.
        setID(0x01);
    }

    /**
     * Sets the Timer identifier in this SIMPLE TLV element.
     * @param id - this parameter determines the timer identifier to set.
     * @return boolean - flags success setting value.
     */
    public boolean setID(int id) {
        return setByteDIValue(TIMER_STR, id);
    }

    /**
     * @return The Timer identifier.
     */
    public int getID() {
        return getByteDIAsInt(TIMER_STR);
    }

    /**
     * Enum coding type used for the Timer Identifier SIMPLE TLV.
     */
    private static class TimerIdentifierList extends ByteEnumCoding{

        static final long serialVersionUID = 7918048013238592813L;

        public TimerIdentifierList() {
            addEnumItem(0x01, "Timer 1");
            addEnumItem(0x02, "Timer 2");
            addEnumItem(0x03, "Timer 3");
            addEnumItem(0x04, "Timer 4");
            addEnumItem(0x05, "Timer 5");
            addEnumItem(0x06, "Timer 6");
            addEnumItem(0x07, "Timer 7");
            addEnumItem(0x08, "Timer 8");
        }
    }
}
