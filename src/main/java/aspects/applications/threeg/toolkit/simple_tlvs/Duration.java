/*
 * Models the duration TLV (tag 0x04): a time-unit byte coded as minutes, seconds or tenths of
 * seconds, followed by a decimal interval byte. All instances share one template, built lazily,
 * once, under the class lock. initialiseImpl then gives every new instance a default of 30
 * seconds. getDurationAsLong combines the unit and the interval into milliseconds.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class Duration extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID =-5192792096227624544L; /* This object is serializable */

    public static final String TLV_NAME = "Duration";
    public static final int TLV_TAG = 0x04;

    public static final String TU_STR = "Time unit";
    public static final String TI_STR = "Time interval";

    /** Time unit constants: minutes */
    public static final int MINUTES = 0x00;
    /** Time unit constants: seconds */
    public static final int SECONDS = 0x01;
    /** Time unit constants: tenths of seconds */
    public static final int TENTHS_OF_SECONDS = 0x02;
	
    /**
     * Names the three unit codes. The same range, 0 to 2, is enforced in setTimeUnit.
     */
    private static ByteEnumCoding timeUnitTypes = new ByteEnumCoding();

    static {
	timeUnitTypes.addEnumItem(MINUTES, "Minutes");
	timeUnitTypes.addEnumItem(SECONDS, "Seconds");
	timeUnitTypes.addEnumItem(TENTHS_OF_SECONDS, "Tenths of seconds");
    }

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();

	    //Define a template for this TLV
	    template.addDataItem(new ByteDI(TU_STR, timeUnitTypes));
	    template.addDataItem(new ByteDI(TI_STR, NumericCoding.DECIMAL));
	}

	return template;
    }

    //Duration
    public Duration() 
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    protected void initialiseImpl()
    {
	super.initialiseImpl();

	// Default of 30 seconds: unit 0x01 with an interval of 30.
	setTimeUnit(Duration.SECONDS);
	setTimeInterval(30);
    }

    public boolean setTimeUnit(int unit)
    {
	ByteDI tempTimeUnit = (ByteDI) find(TU_STR);
	// The item lookup comes first, so a missing item returns false even for a valid unit.
	if (tempTimeUnit == null) return false;
	// Any unit outside 0x00 to 0x02 is rejected and the stored unit stays unchanged.
	if (unit < 0x00 || unit > 0x02) return false;
	tempTimeUnit.setValue((byte) unit);
	return true;
    }
    public int getTimeUnit()
    {
	return getByteDIAsInt(TU_STR);
    }

    public boolean setTimeInterval(int interval)
    {
	// Unlike the unit, the interval is passed on with no range check here.
	return setByteDIValue(TI_STR, interval);
    }

    public int getTimeInterval()
    {
	return getByteDIAsInt(TI_STR);
    }

    /**
     * Get the duration stored in the TLV in milliseconds.
     * @return the duration as a long value, or -1 for an unknown time unit
     */
    public long getDurationAsLong()
    {
	long duration = 0;
	int timeInterval = getTimeInterval();
	int timeUnit = getTimeUnit();

	switch (timeUnit) {
	case MINUTES:
	    // 10 × 60 × 100 = 60000 ms per minute, so an interval of 2 gives 120000.
	    duration = timeInterval * 10 * 60 * 100;
	    break;
	case SECONDS:
	    // 10 × 100 = 1000 ms per second, so the default of 30 gives 30000.
	    duration = timeInterval * 10 * 100;
	    break;
	case TENTHS_OF_SECONDS:
	    // 100 ms per tenth, so an interval of 5 gives 500.
	    duration = timeInterval * 100;
	    break;
	default:
	    // Any unit value outside the three known codes gives -1.
	    duration = -1;
	}

	return duration;
    }
}
