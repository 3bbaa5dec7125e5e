/*
 * Models the Bearer simple TLV (tag 0x32), whose value is a list of one-byte bearer codes.
 * setBearers rebuilds the value's data items from a byte array, and getBearers reads them back as
 * bytes; addBearer, clearBearer, contains and indexOf all work on that array. A shared dynamic
 * template supplies a fresh coded byte item for any position, so the list has no fixed length.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

public class Bearer extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 2397201490879189478L;

	public static final String TLV_NAME = "Bearer";
	public static final int TLV_TAG = 0x32;

	public static final int SMS = 0x00;
	public static final int CSD = 0x01;
	public static final int USSD = 0x02;
	public static final int GPRS = 0x03;

	public static final String SMS_STR = "SMS";
	public static final String CSD_STR = "CSD";
	public static final String USSD_STR = "USSD";
	public static final String GPRS_STR = "GPRS/UTRAN packet service/E-UTRAN";

	private static Template	template;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new Template();
		}
		return template;
	}
	
	public static final BearerCoding BEARER_CODING = new BearerCoding();
	
	public Bearer() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public boolean setBearers(byte[] bearers) {
		// Existing items are dropped first, so the array replaces the list rather than adding to
		// it; the method always returns true.
		getValue().removeAllItems();
		for (int i = 0; i < bearers.length; i++) {
			getValue().addDataItem(new ByteDI(TLV_NAME, BEARER_CODING, bearers[i]));
		}
		return true;
	}
	
	public byte[] getBearers() {
		return getValue().toByteArray();
	}

	/**
	 * Adds a bearer to this TLV.
	 * 
	 * @return true if the bearer is present afterwards, false otherwise.
	 */
	public boolean addBearer(int bearer) {
		byte[] currentBearers = getBearers();
		byte[] newBearers;
		// A null array means no bearers are held yet, so the new list is just this one code.
		if (currentBearers == null) {
			newBearers = new byte[] {
				(byte) bearer
			};
		} else {
			// If the bearer is already present, nothing changes and the result is still true,
			// which keeps the list free of duplicates.
			if (contains(bearer)) {
				return true;
			}
			newBearers = new byte[currentBearers.length + 1];
			System.arraycopy(currentBearers, 0, newBearers, 0, currentBearers.length);
			// Appends at the end: for {0x00, 0x03} and bearer 0x02 the new list is {0x00, 0x03,
			// 0x02}. The cast keeps only the low 8 bits.
			newBearers[newBearers.length - 1] = (byte) bearer;
		}
		return setBearers(newBearers);
	}

	/**
	 * Clears a bearer from this TLV.
	 * 
	 * @return true if the bearer is absent afterwards, false otherwise.
	 */
	public boolean clearBearer(int bearer) {
		int index = indexOf(bearer);
		if (index == -1) {
			return true;
		}
		byte[] currentBearers = getBearers();
		byte[] newBearers = new byte[currentBearers.length - 1];
		System.arraycopy(currentBearers, 0, newBearers, 0, index);
		// Skips the removed slot: for {0x00, 0x01, 0x03} and bearer 0x01, index is 1, so one byte
		// is copied before it and one from index 2 after it, giving {0x00, 0x03}.
		System.arraycopy(currentBearers, index + 1, newBearers, index, newBearers.length - index);
		return setBearers(newBearers);
	}

	/**
	 * Whether this TLV contains the bearer.
	 */
	public boolean contains(int bearer) {
		return indexOf(bearer) != -1;
	}

	/**
	 * Returns the index of a bearer, -1 if it is not contained.
	 */
	public int indexOf(int bearer) {
		byte[] currentBearers = getBearers();
		if (currentBearers == null) {
			return -1;
		}
		for (int i = 0; i < currentBearers.length; i++) {
			// The argument is cast to byte the same way as in addBearer, so 0x103 matches a stored
			// 0x03.
			if (currentBearers[i] == (byte)bearer) {
				return i;
			}
		}
		return -1;
	}

	public int getNumberOfBearers() {
		byte[] currentBearers = getBearers();
		if (currentBearers != null ){
			return currentBearers.length;
		}else 
			return 0;
	}
	
	private static class Template extends DynamicDataTemplate {

		static final long serialVersionUID = -6089339487702949413L;

		protected DataItem nextDataItem(int index, byte[] value, CloneManager	cloner) {
			return new ByteDI(TLV_NAME, BEARER_CODING);
		}
	}

	
	public static class BearerCoding extends ByteEnumCoding {

		static final long serialVersionUID = 3966438399219070741L;

		public BearerCoding() {
			setUnknownText("Unknown Bearer");
			addEnumItem(SMS, SMS_STR);
			addEnumItem(CSD, CSD_STR);
			addEnumItem(USSD, USSD_STR);
			addEnumItem(GPRS, GPRS_STR);
		}
	}
}
