/*
 * Models a simple TLV with tag 39 whose value is a single hex byte field named "Call Control
 * Requested Action". The field takes all bytes available, and the getter and setter read and write
 * it by name through the base class. One template is built lazily and shared by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class CallControlRequestedAction extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = 3700326449582142813L;

	public static final String TLV_NAME = "Call Control Requested Action";

	public static final int TLV_TAG = 39;

	// =========================================================================

	private static final String CCRA_STR = "Call Control Requested Action";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			// AvailableDataLP lets the field take whatever bytes remain, so a requested action of
			// any length, including zero, fits.
			template.addDataItem(new ByteFieldDI(CCRA_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	// =========================================================================

	public CallControlRequestedAction() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public byte[] getRequestedAction() {
		return getDataItemAsByteArray(CCRA_STR);
	}

	public boolean setRequestedAction(byte[] ccra) {
		// Returns the base class's parse result, so a false value means the bytes were not
		// accepted into the field.
		return parseDataItemFromByteArray(CCRA_STR, ccra);
	}
}
