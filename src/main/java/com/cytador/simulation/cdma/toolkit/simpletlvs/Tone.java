/*
 * Models the tone TLV as one byte whose values are named by a fixed list of tone, beep, vibrate
 * and melody codes. New instances start at 0x10, General beep. All instances share one lazily
 * built template that uses that list.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class Tone extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -4326476243937445095L;
	
	public static final String TLV_NAME = "Tone";
	public static final int TLV_TAG = 0x0E;


	private static final String TONE_STR = "Tone";

	protected DataTemplate createDefaultTemplate() 
	{
		return getStaticTemplate();
	}

	/**
	 * Built once under the class lock; by the time an instance asks for it, the static block below
	 * has filled toneTypes.
	 */
	private static DataItemTemplate template;
	private synchronized static DataTemplate getStaticTemplate() 
	{
		if (template == null) {
		    template = new DataItemTemplate();
			template.addDataItem(new ByteDI(TONE_STR, toneTypes));
		}
		return template;
	}

	public Tone()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() 
	{
		super.initialiseImpl();
		// Each new instance starts with 0x10, set after the parent's own initialisation.
		setTone(0x10);
	}
	public boolean setTone(int tone) 
	{
		return setByteDIValue(TONE_STR, tone);	
	}

	public int getTone()
	{
		return getByteDIAsInt(TONE_STR);	
	}
	
	/**
	 * Shared by every instance and filled only once, in the static block, when the class is
	 * initialised.
	 */
	private static ByteEnumCoding toneTypes = new ByteEnumCoding();
	
	static {
		// Codes are grouped by high nibble: 0x01 to 0x08 call tones, 0x10 to 0x15 beeps and
		// alerts, 0x20 vibrate, 0x30 to 0x34 themed tones, and 0x40 to 0x47 melodies. Values
		// between the groups, such as 0x09 or 0x16, have no entry.
		toneTypes.addEnumItem(0x01,"Dial tone");
		toneTypes.addEnumItem(0x02,"Called subscriber busy");
		toneTypes.addEnumItem(0x03,"Congestion");
		toneTypes.addEnumItem(0x04,"Radio path acknowledge");
		toneTypes.addEnumItem(0x05,"Radio path not available/ call dropped");
		toneTypes.addEnumItem(0x06,"Error / Special information");
		toneTypes.addEnumItem(0x07,"Call waiting tone");
		toneTypes.addEnumItem(0x08,"Ringing tone");
		toneTypes.addEnumItem(0x10,"General beep");
		toneTypes.addEnumItem(0x11,"Positive tone");
		toneTypes.addEnumItem(0x12,"Negative / error tone");
		toneTypes.addEnumItem(0x13,"Ringing me as selected by the user for incoming speech call");
		toneTypes.addEnumItem(0x14,"Alert tone as selected by the user for incoming SMS");
		toneTypes.addEnumItem(0x15,"Critical Alert");
		toneTypes.addEnumItem(0x20,"vibrate only, if available");
		toneTypes.addEnumItem(0x30,"happy tone");
		toneTypes.addEnumItem(0x31,"sad tone");
		toneTypes.addEnumItem(0x32,"urgent action tone");
		toneTypes.addEnumItem(0x33,"question tone");
		toneTypes.addEnumItem(0x34,"message received tone");
		toneTypes.addEnumItem(0x40,"Melody 1");
		toneTypes.addEnumItem(0x41,"Melody 2");
		toneTypes.addEnumItem(0x42,"Melody 3");
		toneTypes.addEnumItem(0x43,"Melody 4");
		toneTypes.addEnumItem(0x44,"Melody 5");
		toneTypes.addEnumItem(0x45,"Melody 6");
		toneTypes.addEnumItem(0x46,"Melody 7");
		toneTypes.addEnumItem(0x47,"Melody 8");
	}
}
