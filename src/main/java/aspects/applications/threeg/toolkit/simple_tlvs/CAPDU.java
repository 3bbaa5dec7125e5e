package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

/**
 * Smart Card C-APDU TLV
 *
 */
public class CAPDU extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 4396238357063995631L;

	public static final String TLV_NAME = "C-APDU";
	public static final int TLV_TAG = 0x22;

	public static final String CLA_STR = "Command class CLA";
	public static final String INS_STR = "Command instruction code INS";
	public static final String P1_STR  = "P1 parameter";
	public static final String P2_STR  = "P2 parameter";
	public static final String LC_STR  = "Lc";
	public static final String DATA_STR = "Data";
	public static final String LE_STR  = "Le";
	
	/**
	 * Created eagerly, so the null check below only matters if this field is cleared.
	 */
	private static DataTemplate template = new CAPDUTemplate();
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new CAPDUTemplate();
		}
		return template;
	}
	
	public CAPDU() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Gets the class byte.
	 */
	public int getCLA() {
		return getByteDIAsInt(CLA_STR);
	}

	/**
	 * Sets the class byte.
	 */
	public boolean setCLA(int cla) {
		return setByteDIValue(CLA_STR, cla);
	}

	/**
	 * Gets the instruction code byte.
	 */
	public int getINS() {
		return getByteDIAsInt(INS_STR);
	}

	/**
	 * Sets the instruction code byte.
	 */
	public boolean setINS(int ins) {
		return setByteDIValue(INS_STR, ins);
	}
	
	/**
	 * Gets the value of the P1 byte.
	 */
	public int getP1() {
		return getByteDIAsInt(P1_STR);
	}

	/**
	 * Sets the value of the P1 byte.
	 */
	public boolean setP1(int p1) {
		return setByteDIValue(P1_STR, p1);
	}

	/**
	 * Gets the value of the P2 byte.
	 */
	public int getP2() {
		return getByteDIAsInt(P2_STR);
	}

	/**
	 * Sets the value of the P2 byte.
	 */
	public boolean setP2(int p2) {
		return setByteDIValue(P2_STR, p2);
	}
	
	/**
	 * Gets the value of the Lc byte.
	 */
	public int getLc() {
		return getByteDIAsInt(LC_STR);
	}

	/**
	 * Sets the value of the Lc byte.
	 */
	public boolean setLc(int lc) {
		return setByteDIValue(LC_STR, lc);
	}

	
	/**
	 * Gets the data field as a integer array.
	 */
	public int[] getData() {
		return getDataItemAsIntArray(DATA_STR);
	}

	/**
	 * Sets the data field using an array of integers.
	 */
	public boolean setData(int[] data) {
		return setByteFieldDIValue(DATA_STR, data);
	}

	/**
	 * Gets the value of the Le byte.
	 */
	public int getLe() {
		return getByteDIAsInt(LE_STR);
	}

	/**
	 * Sets the value of the Le byte.
	 */
	public boolean setLe(int le) {
		return setByteDIValue(LE_STR, le);
	}
	
	/**
	 * Removes the field from this instance only; the shared template keeps it.
	 */
	public boolean removeLc() {
		DataItem di = (DataItem) find(LC_STR);
		if (di != null) {
			getValue().removeItem(di);
			return true;
		}
		return false;
	}

	public boolean removeData() {
		DataItem di = (DataItem) find(DATA_STR);
		if (di != null) {
			getValue().removeItem(di);
			return true;
		}
		return false;
	}
	
	public boolean removeLe() {
		DataItem di = (DataItem) find(LE_STR);
		if (di != null) {
			getValue().removeItem(di);
			return true;
		}
		return false;
	}
	
	/**
	 * Layout CLA INS P1 P2 [Lc Data] [Le], where Data's length comes from the Lc byte.
	 */
	private static class CAPDUTemplate extends DynamicDataTemplate {

		static final long serialVersionUID = -4273991818423540326L;
		
		/**
		 * Parse state kept on the shared template between calls, so it assumes one parse at a time
		 * with index 4 seen before 5 and 6.
		 */
		private boolean leOnly;
		
		CAPDUTemplate() {
			addDataItem(new ByteDI(CLA_STR, NumericCoding.HEX));
			addDataItem(new ByteDI(INS_STR,  NumericCoding.HEX));
			addDataItem(new ByteDI(P1_STR, NumericCoding.HEX));
			addDataItem(new ByteDI(P2_STR, NumericCoding.HEX));

			ByteDI lc = new ByteDI(LC_STR, NumericCoding.HEX);
			addDataItem(lc);
			addDataItem(new ByteFieldDI(DATA_STR, NumericCoding.HEX, 
					new ByteValueLP(lc)));
			addDataItem(new ByteDI(LE_STR,  NumericCoding.HEX));
		}

		public DataItem nextDataItem(int index, byte[] value, CloneManager cloner) {
			switch (index) {
			case 4: // < Lc | Le
				// Exactly one byte left after the header means it is Le alone, with no Lc or Data.
				leOnly = (value != null && value.length == 1);
				if (leOnly) {
					// Skips Lc and Data and returns Le at index 6.
					return getCopyOfDataItem(index + 2, cloner);
				}
				// Fall through to continue
			case 5: // Lc
			case 6: // Data
				// Not permitted, return null
				if (leOnly) {
					// Once Le alone has been read there are no further items.
					return null;
				}
				// Fall through to continue
			default:
				return getCopyOfDataItem(index, cloner);
			}
		}
		
		private DataItem getCopyOfDataItem(int index, CloneManager cloner) {

			// Returns null past the last item, ending the parse.
			if (index < size()) {
				return (DataItem) cloner.getCopy(getDataItem(index));
			}
			return null;
		}
	}	
}
