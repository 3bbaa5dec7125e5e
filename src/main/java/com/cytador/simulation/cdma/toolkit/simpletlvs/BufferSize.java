/*
 * Stores the size as a two-byte decimal field in a TLV with tag 0x39, converting between int and
 * bytes with Conversions.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This is a simple TLV for holding a requested buffer size.
 */
public class BufferSize extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 3519359239443108992L;
	public static final String TLV_NAME = "Buffer Size";
	public static final int TLV_TAG = 0x39;
	
	private static final String BUFFER_SIZE_STR = "Buffer Size";
	
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(BUFFER_SIZE_STR, 
					NumericCoding.DECIMAL, 2));
		}
		return template;
	}
	
	public BufferSize() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public BufferSize(int bufferSize) {
		this();
		setBufferSize(bufferSize);
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Every fresh or reinitialised instance holds size 0.
		setBufferSize(0);
	}
	
	/**
	 * Refuses values outside 0 to 65535, the range two bytes can hold. For example,
	 * BufferSize(70000) leaves the TLV holding the 0 written during initialise.
	 */
	public boolean setBufferSize(int bufferSize) {
		if ((bufferSize < 0) || (bufferSize > 65535))
			return false;
		byte[] bpv = Conversions.toByteArray(bufferSize, 2);
		setByteFieldDIValue(BUFFER_SIZE_STR, bpv);
		return true;
	}
	
	/**
	 * Turns the two stored bytes back into an int with Conversions.toInt.
	 */
	public int getBufferSize() {
		byte bpv[] = getDataItemAsByteArray(BUFFER_SIZE_STR);
		return Conversions.toInt(bpv);
	}
}
