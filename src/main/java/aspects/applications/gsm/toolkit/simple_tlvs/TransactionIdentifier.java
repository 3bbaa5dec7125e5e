/*
 * Models a TLV that holds a variable-length list of one-byte transaction identifiers. addTI and
 * contains both read the current list through getTIList and compare entries after truncating the
 * argument to a byte. addTI then writes back a copy that is one byte longer.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class TransactionIdentifier extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 8099618199625371539L;

	public static final String TLV_NAME = "Transaction Identifier";
	
	public static final int TLV_TAG = 0x1C;
	
	public static final String TI_STR = "Transaction Identifier";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(TI_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
	
		return template;
	}
	
	public TransactionIdentifier() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}

	public boolean setTIList(byte[] tIList) {
		return setByteFieldDIValue(TI_STR, tIList);
	}

	public byte[] getTIList() {
		return getDataItemAsByteArray(TI_STR);
	}
	
	/**
	 * Returns false when no list can be read, and true without any change when the identifier is
	 * already present; e.g. adding 0x03 to [0x01, 0x02] stores [0x01, 0x02, 0x03].
	 */
	public boolean addTI(int ti) {
		byte[] currentTIList = getTIList();

		if (currentTIList == null)
			return false;

		boolean tIAlreadyThere = false;
		
		for(int i = 0; i < currentTIList.length; i++) {
			// Only the low byte is compared, so 0x101 matches an existing 0x01.
			if (currentTIList[i] == (byte) ti) {
				tIAlreadyThere = true;
				break;
			}
		}
		
		if (tIAlreadyThere)
			return true;
		
		byte[] newTIList = new byte[currentTIList.length + 1];

		try {
			System.arraycopy(currentTIList, 0, newTIList, 0, currentTIList.length);
			newTIList[newTIList.length - 1] = (byte) ti;

			return setTIList(newTIList);
		} catch (Exception any) {
			return false;
		}
	}

	/**
	 * Uses the same byte truncation as addTI; when the list is missing, no identifier is reported
	 * as contained.
	 */
	public boolean contains(int ti) {
		byte[] currentTIList = getTIList();

		if (currentTIList == null)
			return false;

		boolean tiAlreadyThere = false;
		
		for(int i = 0; i < currentTIList.length; i++) {
			if (currentTIList[i] == (byte) ti) {
				tiAlreadyThere = true;
				break;
			}
		}
		
		return tiAlreadyThere;
	}
}
