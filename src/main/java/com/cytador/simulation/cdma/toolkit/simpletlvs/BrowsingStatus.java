/*
 * Wraps an uninterpreted browsing status in a TLV with tag 100 (0x64), as one hex byte field whose
 * length is whatever value data is present. The byte-array constructor builds the empty TLV first
 * and then stores the given bytes through setStatus.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class BrowsingStatus extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 7711306554922988054L;
	public static final String TLV_NAME = "Browsing status";
	public static final int TLV_TAG = 100;
	
	private static final String STAT_STR = "Browsing status";
	
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null) {
			template = new DataItemTemplate();
			// AvailableDataLP lets the field take all remaining value bytes rather than a fixed
			// count.
			template.addDataItem(new ByteFieldDI(STAT_STR, NumericCoding.HEX,
					new AvailableDataLP()));
		}
		return template;
	}
	
	public BrowsingStatus() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	public BrowsingStatus(byte b[]) {
		this();
		setStatus(b);
	}
	
	public boolean setStatus(byte b[]) {
	    return setByteFieldDIValue(STAT_STR, b);
	}
	
	public byte[] getStatus() {
	    return getDataItemAsByteArray(STAT_STR);
	}
}
