package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Simple TLV of seven BCD bytes in fixed order: year, month, day, hours, minutes, seconds, time
 * zone.
 */
public class DateTimeTimezone extends TKT_SIMPLE_TLV
{
     static final long serialVersionUID = 3923574943045390548L; /* This object is serializable */

    public static final String TLV_NAME = "Date-Time and Time zone";
    public static final int TLV_TAG = 38;

    public static final String YEAR_STR = "Year";
    public static final String MONTH_STR = "Month";
    public static final String DAY_STR = "Day";
    public static final String HOURS_STR = "Hours";
    public static final String MINUTES_STR = "Minutes";
    public static final String SECONDS_STR = "Seconds";
    public static final String TIMEZONE_STR = "Time zone";

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    /**
     * Built once and shared; adding or reordering items changes the encoded byte layout.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();
	 
	    //Define a template for this TLV
	    template.addDataItem(new ByteDI(YEAR_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(MONTH_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(DAY_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(HOURS_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(MINUTES_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(SECONDS_STR, BCDCoding.BCD));
	    template.addDataItem(new ByteDI(TIMEZONE_STR, BCDCoding.BCD));
	}

	return template;
    }

    //DateTimeTimezone
    public DateTimeTimezone()
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    public boolean setYears(int years)
    {
	return setParameter(YEAR_STR, years);
    }
    public int getYears()
    {
	return getParameter(YEAR_STR);
    }

    public boolean setMonth(int month)
    {
	return setParameter(MONTH_STR, month);
    }
    public int getMonth()
    {
	return getParameter(MONTH_STR);
    }

    public boolean setDay(int day)
    {
	return setParameter(DAY_STR, day);
    }
    public int getDay()
    {
	return getParameter(DAY_STR);
    }

    public boolean setHours(int hours)
    {
	return setParameter(HOURS_STR, hours);
    }
    public int getHours()
    {
	return getParameter(HOURS_STR);
    }

    public boolean setMinutes(int mins)
    {
	return setParameter(MINUTES_STR, mins);
    }
    public int getMinutes()
    {
	return getParameter(MINUTES_STR);
    }

    public boolean setSeconds(int sec)
    {
	return setParameter(SECONDS_STR, sec);
    }
    public int getSeconds()
    {
	return getParameter(SECONDS_STR);
    }

    /**
     * Accepts above -20 up to +20 hours; anything else returns false without changing the stored
     * value.
     */
    public boolean setTimeZone(float tz)
    {
	//tz given in hours, stored in quarter hours
	if (tz <= -20.0 || tz > 20.0) {
	    //Not valid
	    return false;
	}

	// The cast truncates toward zero, so 5.5 hours becomes 22 quarter hours; negative values are
	// stored as their magnitude plus 80, which sets the sign bit of the tens digit.
	int val = (int) (tz * 4); /* Hours x 4 */
	if (val < 0) {
	    val = Math.abs(val) + 80;
	}

	return setParameter(TIMEZONE_STR, val); /* In hours * 4 */
    }
    /**
     * A value above 80 is read as negative, e.g. 88 gives -8, which is -2.0 hours.
     */
    public float getTimeZone()
    {
	int octet = getParameter(TIMEZONE_STR);

	if (octet > 80) {
	    octet = 80 - octet;
	}

	float val = (float) (octet / 4.0);

	return val;
    }

    /**
     * Low digit goes to the high nibble, e.g. 23 becomes 2 + 3*16 = 0x32.
     */
    private boolean setParameter(String name, int value) 
    { 
	//Swap the digits
	int octet = value / 10  + 
	    ((value % 10) * 16);

	return setByteDIValue(name, octet);
    }

    private int getParameter(String name) 
    { 
	// -1 means no value is available and is passed through without digit swapping.
	int octet = getByteDIAsInt(name);
	
	if (octet == -1) {
	    return -1;
	}

	//Swap the digits
	int value = ((octet & 0xF0) >> 4) +
	    ((octet & 0xF) * 10);

	return value;
    }
}
