/*
 * Models the simple TLV with tag 0x26, made of seven one-byte items from year to time zone, each
 * stored as two decimal digits with swapped nibbles. Every accessor goes through setParameter and
 * getParameter, which perform the nibble swap. The time zone adds a quarter-hour scale and a +80
 * offset for negative zones. A new object starts with every field at zero.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class DateTimeTimezone extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 3781885724992488176L;
	public static final String TLV_NAME = "Date-Time and Time zone";
	public static final int TLV_TAG = 0x26;

	// - Date-Time and Time Zone Elements -
	public static final String YEAR_STR = "Year";
	public static final String MONTH_STR = "Month";
	public static final String DAY_STR = "Day";
	public static final String HOURS_STR = "Hours";
	public static final String MINUTES_STR = "Minutes";
	public static final String SECONDS_STR = "Seconds";
	public static final String TIMEZONE_STR = "Time zone";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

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

	public DateTimeTimezone() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		setYears(0);
		setMonth(0);
		setDay(0);
		setHours(0);
		setMinutes(0);
		setSeconds(0);
		setTimeZone(0);
		
	}

	// year
	public boolean setYears(int years) {
		return setParameter(YEAR_STR, years);
	}

	public int getYears() {
		return getParameter(YEAR_STR);
	}

	// Month
	public boolean setMonth(int month) {
		return setParameter(MONTH_STR, month);
	}

	public int getMonth() {
		return getParameter(MONTH_STR);
	}
	
	//day
	public boolean setDay(int day){
		return setParameter(DAY_STR,day);
	}
	
	public int getDay(){
		return getParameter(DAY_STR);
	}
	
	//hours
	public boolean setHours(int hours){
		return setParameter(HOURS_STR,hours);
	}
	
	public int getHours(){
		return getParameter(HOURS_STR);
	}
	
	//mins
	public boolean setMinutes(int mins){
		return setParameter(MINUTES_STR,mins);
	}
	
	public int getMinutes(){
		return getParameter(MINUTES_STR);
	}
	
	//seconds
	public boolean setSeconds(int sec){
		return setParameter(SECONDS_STR,sec);
	}
	
	public int getSeconds(){
		return getParameter(SECONDS_STR);
	}
	
//	 time zone
	public boolean setTimeZone(float tz){
		// Offsets of -20 hours or less, or above +20 hours, are refused.
		if (tz<=-20 || tz>20){
			return false;
		} else{
			// stored in quarter hours, 80 added for negative offsets
			int val = (int)(tz * 4);
			// For -5.5 hours, val is -22, so 102 is stored.
			if (val < 0){
				val = Math.abs(val) + 80;
			}
			return setParameter(TIMEZONE_STR,val);
		}
	}
	
	public float getTimeZone(){
		int octet = getParameter(TIMEZONE_STR);
		// Values above 80 carry the negative flag; 80 - 102 gives -22, i.e. -5.5 hours.
		if (octet > 80){
			octet = 80 - octet ;
		}
		// An octet of exactly 80 is treated as positive and gives +20.0 hours.
		float val = (float)(((double)octet) / 4.0); 
		return val;
	}

	/**
	 * Tests the raw stored byte against 0xFF, not the decoded value.
	 */
	public boolean isTimeZoneKnown() {
		return (getByteDIAsInt(TIMEZONE_STR) != 0xFF);
	}
	
	// generic set method, BCD with swapped nibbles
	private boolean setParameter(String name,int value){
		// Tens go to the low nibble and units to the high one, so 25 becomes 2 + 5*16 = 0x52, and
		// the time-zone value 102 becomes 10 + 2*16 = 0x2A.
		int octet = (value / 10) + ((value % 10) * 16);
		return setByteDIValue(name,octet);
	}
	
	private int getParameter(String name){
		int octet = getByteDIAsInt(name);
		if (octet != -1){
			// Reverses setParameter, so 0x52 gives 5 + 2*10 = 25; a -1 from getByteDIAsInt is
			// passed on as -1.
			int value = (((octet & 0xF0) >> 4) + ((octet & 0x0F) * 10));
			return value;
		} else {
			return -1;
		}
	}
}
