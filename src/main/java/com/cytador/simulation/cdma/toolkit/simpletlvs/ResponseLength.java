/*
 * Models the Response length simple TLV, tag 0x11: two decimal-coded bytes that hold the minimum
 * and maximum response length. Instances share one lazily built template and start at minimum 4
 * and maximum 8 through initialiseImpl.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ResponseLength extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 5230286092061891320L;
	public static final String TLV_NAME = "Response length";
	public static final int TLV_TAG = 0x11;
	private static final String MIN_L_STR = "Minimum length of response";
	private static final String MAX_L_STR = "Maximum length of response";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Items are added minimum first, then maximum, and both use decimal coding.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(MIN_L_STR, NumericCoding.DECIMAL));
			template.addDataItem(new ByteDI(MAX_L_STR, NumericCoding.DECIMAL));
		}
		return template;
	}

	public ResponseLength(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setMinimum(4);
		setMaximum(8);
	}

	public boolean setMinimum(int length){
		return setByteDIValue(MIN_L_STR, length);
	}

	public int getMinimum(){
		return getByteDIAsInt(MIN_L_STR);
	}

	public boolean setMaximum(int length){
		return setByteDIValue(MAX_L_STR, length);
	}

	public int getMaximum(){
		return getByteDIAsInt(MAX_L_STR);
	}
}
