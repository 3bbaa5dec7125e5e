/*
 * TLV template that creates blank SimpleTLVs and asks the map for each next entry from the data.
 */
package aspects.structure.tlv;

import aspects.structure.data.DataItem;

public class SimpleTLVTemplate extends TLVTemplate {
	

	static final long serialVersionUID = -5658646547648287927L;

	protected TLV createTLV() {
		return new SimpleTLV();
	}

	protected DataItem nextTLV(byte[] data) {
		return getMap().getSimpleTLV(data);
	}
}
