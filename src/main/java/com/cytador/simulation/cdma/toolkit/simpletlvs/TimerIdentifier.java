/*
 * Models the timer identifier TLV as a single byte whose display names come from an eight-entry
 * list, Timer 1 to Timer 8 for values 0x01 to 0x08. Every instance starts at 0x01 and shares one
 * lazily built template.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class TimerIdentifier extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = 684254931672313728L;
	
	public static final String TLV_NAME = "Timer Identifier";
	public static final int TLV_TAG = 0x24;

	private static final String TIMER_STR = "Timer identifier";


	protected DataTemplate createDefaultTemplate() 
	{
		return getStaticTemplate();
	}

	/**
	 * Created once under the class lock; TIMER_IDS is already set by class initialisation by the
	 * time the first instance asks for the template.
	 */
	private static DataItemTemplate template;
	private synchronized static DataTemplate getStaticTemplate() 
	{
		if (template == null) {
		    template = new DataItemTemplate();
			template.addDataItem(new ByteDI(TIMER_STR, TIMER_IDS));
		}
		return template;
	}
	
	public TimerIdentifier()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() 
	{
		super.initialiseImpl();
		// The default applies to each new instance, after the parent's own initialisation.
		setID(0x01);
	}
	public boolean setID(int id) 
	{
		return setByteDIValue(TIMER_STR, id);	
	}

	public int getID()
	{
		return getByteDIAsInt(TIMER_STR);	
	}
	
	private static ByteCoding TIMER_IDS = new TimerIdentifierList();
	/**
	 * Maps byte values to names for display; its entries are fixed when it is constructed.
	 */
	private static class TimerIdentifierList extends ByteEnumCoding
	{
		static final long serialVersionUID = 7918048013238592813L;

		public TimerIdentifierList()
		{
			addEnumItem(0x01,"Timer 1");
			addEnumItem(0x02,"Timer 2");
			addEnumItem(0x03,"Timer 3");
			addEnumItem(0x04,"Timer 4");
			addEnumItem(0x05,"Timer 5");
			addEnumItem(0x06,"Timer 6");
			addEnumItem(0x07,"Timer 7");
			addEnumItem(0x08,"Timer 8");
		}
	}
	

}
