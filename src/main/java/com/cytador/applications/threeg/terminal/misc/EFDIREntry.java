/*
 * Parses one EF(DIR) record as a BER-TLV. Only a 0x61 template whose first child is tag 0x4f
 * yields an AID, and an optional second child tagged 0x50 yields the label. Any mismatch returns
 * early and leaves the later fields null, so callers test getAID for null to find a usable entry.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.TLVValue;

public class EFDIREntry {

	private byte[] aid = null;
	private String label = null;

	public EFDIREntry(byte[] recordData) {
		BER_TLV tlv = new BER_TLV();
		tlv.parseByteArray(recordData);

		TLVValue value = tlv.getValue();
		if (tlv.getTag().getTagAsInt() != 0x61) {
			return;
		}

		int size = value.size();
		if (size == 0) {
			return;
		}

		DataItem item1 = value.getDataItem(0);
		if (!(item1 instanceof BER_TLV)) {
			return;
		}

		BER_TLV aidTLV = (BER_TLV) item1;
		if (aidTLV.getTag().getTagAsInt() != 0x4f) {
			return;
		}

		aid = aidTLV.getValue().toByteArray();

		if (size == 1) {
			return;
		}

		DataItem item2 = value.getDataItem(1);
		if (!(item2 instanceof BER_TLV)) {
			return;
		}

		BER_TLV labelTLV = (BER_TLV) item2;
		if (labelTLV.getTag().getTagAsInt() != 0x50) {
			return;
		}

		label = new String(labelTLV.getValue().toByteArray());
	}

	public byte[] getAID() {
		return aid;
	}

	public String getLabel() {
		return label;
	}

}
