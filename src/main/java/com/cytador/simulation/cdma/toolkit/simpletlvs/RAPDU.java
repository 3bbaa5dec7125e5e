/*
 * Models the R-APDU simple TLV, tag 0x23: a hex data field followed by the two status bytes SW1
 * and SW2. All instances share one layout, built lazily by getStaticTemplate and handed back by
 * createDefaultTemplate. The accessors read and write each field by its label string, so those
 * labels must match the ones used in the template.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class RAPDU extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 69805242338249324L;
	public static final String TLV_NAME = "R-APDU";
	public static final int TLV_TAG = 0x23;
	private static final String	DATA_STR = "R-APDU data";
	private static final String	SW1_STR = "Status word SW1";
	private static final String	SW2_STR = "Status word SW2";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first calls build the shared template only once; items are
	 * added in the order data, SW1, SW2.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(DATA_STR, NumericCoding.HEX, new AvailableDataLP(2)));
			template.addDataItem(new ByteDI(SW1_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(SW2_STR, NumericCoding.HEX));
		}
		return template;
	}

	public RAPDU(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public int[] getData(){
		return getDataItemAsIntArray(DATA_STR);
	}

	public boolean setData(int[] data){
		return setByteFieldDIValue(DATA_STR, data);
	}

	public int getSW1(){
		return getByteDIAsInt(SW1_STR);
	}

	public boolean setSW1(int sw1){
		return setByteDIValue(SW1_STR, sw1);
	}

	public int getSW2(){
		return getByteDIAsInt(SW2_STR);
	}

	public boolean setSW2(int sw2){
		return setByteDIValue(SW2_STR, sw2);
	}

	/**
	 * Returns true only when find locates the data item and it is removed from the value; returns
	 * false when find returns null.
	 */
	public boolean removeData(){
		DataItem item = (DataItem)find(DATA_STR);
		if(item != null){
			getValue().removeItem(item);
			return true;
		}else
			return false;
	}
}
