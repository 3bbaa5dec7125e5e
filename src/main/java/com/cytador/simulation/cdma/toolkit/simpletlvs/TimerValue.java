/*
 * Models the timer value TLV as three bytes, hours, minutes and seconds. Each byte holds two
 * decimal digits, with the units digit in the high nibble and the tens digit in the low nibble.
 * The private setParameter and getParameter convert between that layout and a plain number, and
 * all three fields go through them.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class TimerValue extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -2909556473729549652L;
	
	public static final String TLV_NAME = "Timer Value";
	public static final int TLV_TAG = 0x25;


	private static final String HOURS_STR = "Hours";
	private static final String MINUTES_STR = "Minutes";
	private static final String SECONDS_STR = "Seconds";


	protected DataTemplate createDefaultTemplate() 
	{
		return getStaticTemplate();
	}

	private static DataItemTemplate template;
	private synchronized static DataTemplate getStaticTemplate() 
	{
		if (template == null) {
		    template = new DataItemTemplate();
			template.addDataItem(new ByteDI(HOURS_STR, BCDCoding.BCD));
			template.addDataItem(new ByteDI(MINUTES_STR, BCDCoding.BCD));
			template.addDataItem(new ByteDI(SECONDS_STR, BCDCoding.BCD));
		}
		return template;
	}
	
	public TimerValue()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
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
	
	private boolean setParameter(String name, int value)
	{
		// The tens digit goes to the low nibble and the units digit to the high one: 25 gives 2 +
		// 5*16 = 0x52. Only values from 0 to 99 keep each digit within one nibble.
		int octet = value/10 + (value%10)*16;
		return setByteDIValue(name, octet);
	}
	
	private int getParameter(String name)
	{
		int octet = getByteDIAsInt(name);
		// A -1 from getByteDIAsInt means no value and is returned unchanged; otherwise 0x52 gives
		// 5 + 2*10 = 25.
		if (octet != -1) {
			return ((octet&0xF0)>>4) + ((octet&0x0F)*10);
		}
		return -1;
	}
}
