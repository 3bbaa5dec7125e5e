/*
 * Models a timer value TLV as three BCD-coded bytes for hours, minutes and seconds, defaulting to
 * zero. Every setter and getter goes through one pair of helpers that convert between decimal ints
 * and nibble-swapped octets.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class TimerValue extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -1362532218207234948L;

	public static final String TLV_NAME = "Timer Value";
	
	public static final int TLV_TAG = 0x25;
	
	public static final String HOURS_STR = "Hours";

	public static final String MINUTES_STR = "Minutes";

	public static final String SECONDS_STR = "Seconds";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(HOURS_STR, BCDCoding.BCD));
			template.addDataItem(new ByteDI(MINUTES_STR, BCDCoding.BCD));
			template.addDataItem(new ByteDI(SECONDS_STR, BCDCoding.BCD));
		}
	
		return template;
	}
	
	public TimerValue() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		// Sets the time to 00:00:00 through the same encoding.
		setHours(0);
		setMinutes(0);
		setSeconds(0);
	}
	
	public boolean setHours(int hours) {
		return setParameter(HOURS_STR, hours);
	}
	
	public int getHours() {
		return getParameter(HOURS_STR);
	}

	public boolean setMinutes(int mins) {
		return setParameter(MINUTES_STR, mins);
	}
	
	public int getMinutes() {
		return getParameter(MINUTES_STR);
	}

	public boolean setSeconds(int sec) {
		return setParameter(SECONDS_STR, sec);
	}

	public int getSeconds() {
		return getParameter(SECONDS_STR);
	}
	
	// Value is stored as swapped-nibble BCD: tens in the low nibble, units in the high nibble
	private boolean setParameter(String name, int value) {
		// For example 45 gives 4 + 5 * 16 = 84, i.e. 0x54; only 0 to 99 produce two decimal
		// digits.
		int octet = (value / 10) + (value % 10) * 16;		
		
		return setByteDIValue(name, octet);
	}
	
	private int getParameter(String name) {
		// A result of -1 from the lookup is returned as -1 instead of being decoded.
		int octet = getByteDIAsInt(name);
		if (octet != -1) {
			// Reverses the swap: 0x54 gives 5 + 4 * 10 = 45.
			int value = ((octet & 0xF0) >> 4) + (octet & 0x0F) * 10;
							
			return value;
		}
		
		return -1;
		
	}

}
