package aspects.structure.tlv;

import aspects.structure.data.DataItem;

/**
 * Instances of this class parse raw data into a set of BER TLV data items.
 */
public class BER_TLVTemplate extends TLVTemplate {

	static final long serialVersionUID = -3104946846776119369L;

	/**
	 * Construct this instance, ready to read data into.
	 */
	public BER_TLVTemplate() {
	}
	
	/**
	 * Create a new <code>BER_TLV</code>.
	 * @return a BER_TLV instance with its map set to this template's map
	 */
	protected TLV createTLV() {
		BER_TLV BERtlv = new BER_TLV();
		// Each created TLV shares this template's current map.
		BERtlv.setMap(getMap());
		return BERtlv;
	}

    /**
	 * Return the next BER-TLV data item found in the raw data bytes, as
     * given by the map this instance is using.
     * @return the data item parsed by the map
     * @param data the raw data item bytes
     */
	protected DataItem nextTLV(byte[] data) {
		// Parsing is delegated to the map, so a map must be set before data is parsed.
		return getMap().getBER_TLV(data);
	}

}
