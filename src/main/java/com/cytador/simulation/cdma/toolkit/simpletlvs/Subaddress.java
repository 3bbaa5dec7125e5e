/*
 * Models the Subaddress simple TLV, tag 0x08, whose value is one hex byte field labelled
 * Subaddress. The template is built once and shared, and the getter and setter delegate to the
 * superclass helpers by that label.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class Subaddress extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -3231908465631385397L;
	public static final String TLV_NAME = "Subaddress";
	public static final int TLV_TAG = 0x08;
	private static final String	SA_STR = "Subaddress";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that two first calls cannot each build and assign their own template.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(SA_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	public Subaddress(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public byte[] getSubaddress(){
		return getDataItemAsByteArray(SA_STR);
	}

	public boolean setSubaddress(byte[] subaddress){
		return setByteFieldDIValue(SA_STR, subaddress);
	}
}
