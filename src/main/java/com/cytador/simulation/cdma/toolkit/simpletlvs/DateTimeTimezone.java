package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Seven one-byte BCD fields in fixed order: year, month, day, hours, minutes, seconds, time zone.
 */
public class DateTimeTimezone extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = 4576124638317130163L;

	public static final String TLV_NAME = "Date-Time and Time zone";
	public static final int TLV_TAG = 0x26;

    // data items
    private static final String YEAR_STR    = "Year"; 
    private static final String MONTH_STR   = "Month";
    private static final String DAY_STR     = "Day";
    private static final String HOURS_STR   = "Hours";
    private static final String MINUTES_STR = "Minutes";
    private static final String SECONDS_STR = "Seconds";
    private static final String TIMEZONE_STR= "Time zone";
    
	private static DataItemTemplate template;
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	private static synchronized DataTemplate getStaticTemplate()
	{
	
		// Lazily built once and shared by all instances; field order here is the wire order.
		if (template == null)
		{
			// create it and populate
    		template = new DataItemTemplate();
			
			template.addDataItem(new ByteDI(YEAR_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(MONTH_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(DAY_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(HOURS_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(MINUTES_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(SECONDS_STR,BCDCoding.BCD));
			template.addDataItem(new ByteDI(TIMEZONE_STR,BCDCoding.BCD));
			
		}
		return template;

	}
	
	
	public DateTimeTimezone ()
	{
		super(TLV_NAME,TLV_TAG);
		initialise();
	}
	
	/**
     * Set the value of the Years parameter. 
     * @param years Years
     * @return boolean - true if successful, else false.
     */
	public boolean setYears(int years)
	{
		return setParameter(YEAR_STR, years);
	}
    /**
     * Get the value of the Years parameter. 
     * @return int
     */
	public int getYears()
	{
		return getParameter(YEAR_STR);
	}
	
	/**
     * Set the value of the Months parameter. 
     * @param month Months
     * @return boolean - true if successful, else false.
     */
	public boolean setMonth(int month)
	{
		return setParameter(MONTH_STR, month);
	}
    /**
     * Get the value of the month parameter. 
     * @return int
     */
	public int getMonth()
	{
		return getParameter(MONTH_STR);
	}
	
	/**
     * Set the value of the Day parameter. 
     * @param day Day
     * @return boolean - true if successful, else false.
     */
	public boolean setDay(int day)
	{
		return setParameter(DAY_STR, day);
	}
    /**
     * Get the value of the day parameter. 
     * @return int
     */
	public int getDay()
	{
		return getParameter(DAY_STR);
	}

	/**
     * Set the value of the Hours parameter. 
     * @param hours Hours
     * @return boolean - true if successful, else false.
     */
	public boolean setHours(int hours)
	{
		return setParameter(HOURS_STR, hours);
	}
    /**
     * Get the value of the hours parameter. 
     * @return int
     */
	public int getHours()
	{
		return getParameter(HOURS_STR);
	}
	
	/**
     * Set the value of the Minutes parameter. 
     * @param mins Minutes
     * @return boolean - true if successful, else false.
     */
	public boolean setMinutes(int mins)
	{
		return setParameter(MINUTES_STR, mins);
	}
    /**
     * Get the value of the minutes parameter. 
     * @return int
     */
	public int getMinutes()
	{
		return getParameter(MINUTES_STR);
	}
	
	
	/**
     * Set the value of the Seconds parameter. 
     * @param sec Seconds
     * @return boolean - true if successful, else false.
     */
	public boolean setSeconds(int sec)
	{
		return setParameter(SECONDS_STR, sec);
	}
    /**
     * Get the value of the seconds parameter. 
     * @return int
     */
	public int getSeconds()
	{
		return getParameter(SECONDS_STR);
	}
	
	/**
     * Set the value of the Time Zone parameter. 
     * 
     * @param tz Time Zone
     * @return boolean - true if successful, false if the value is -20 or less, or above +20.
     */
	public boolean setTimeZone(float tz)
	{
		
		// The range is checked before scaling, so a negative magnitude stays below 80 quarter
		// hours.
		if ((tz <= -20) || (tz > +20))
		{
			return false;
        }
		
		// Encodes quarter hours. For example, +5.5 gives 22, and -3.25 gives 13, swapped to 0x31,
		// with bit 3 set as a sign flag, which is 0x39.
		int val = (int)(tz * 4);
		
		if (val < 0)
		{
			val = Math.abs(val);
			return setByteDIValue(TIMEZONE_STR, (val/10 + val%10*0x10) | 0x08);
		}
		
		return setParameter(TIMEZONE_STR,val);
	}
    /**
     * Get the value of the timezone parameter. 
     * @return float
     */
	public float getTimeZone()
	{
		int octet = getParameter(TIMEZONE_STR);
		
		// Values above 80 carry the sign flag in the tens digit; 80 - octet removes the flag and
		// negates the result.
		if(octet > 80)
		{
			octet = (80-octet);
		}
		
		return (float)((float)octet/(float)4.0);
	}
	
	/**
     * Set a parameter, swapping the decimal digits into the nibbles. 
     * 
     * @param name Name of the data item
     * @param val Value
     */
	private boolean setParameter(String name,int val)
    {
    	// Swaps the decimal digits into nibbles, low digit in the high nibble. For example, 25
    	// gives 0x52. This only holds for values 0..99.
    	int octet = (val/10 + val%10*0x10);
    	
    	return setByteDIValue(name,octet);

    }
    
    /**
     * Get a parameter, or -1 if it is not available. 
     * 
     */
	private int getParameter(String name)
    {
    	int value = -1;
    	int octet = getByteDIAsInt(name);
    	
    	if(octet != -1)
    	{
    		// Reverses the swap: a high nibble of 5 and low nibble of 2 read back as 25. A missing
    		// item returns -1.
    		value = (((octet & (byte)0xF0)>>4) + (octet & (byte)0x0F)*10);
    	}
    	
    	return value;
    		
    }
	
	
}
