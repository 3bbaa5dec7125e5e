/*
 * Models a two-byte TLV. The first byte is an ME status, displayed through an enumeration with a
 * reserved fallback, and the second is a decimal timing advance. Both default to zero, and the
 * getters return the byte as an unsigned value, or -1 when the item is missing.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class TimingAdvance extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 7899425178560452257L;

	public static final String TLV_NAME = "Timing Advance";
	
	public static final int TLV_TAG = 0x2E;
	
	public static final String ME_STATUS_STR = "ME Status";

	public static final String TIMING_ADVANCE_STR = "Timing Advance";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(ME_STATUS_STR, new MEStatusCoding()));
			template.addDataItem(new ByteDI(TIMING_ADVANCE_STR, NumericCoding.DECIMAL));
		}

		return template;
	}

	public TimingAdvance() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setMEStatus(0x00);
		setTimingAdvance(0x00);
	}
	
	public boolean setTimingAdvance(int timingAdvance) {
		// Values outside 0 to 63 are rejected before the item is touched, so the stored byte keeps
		// its previous contents.
		if (timingAdvance < 0 || timingAdvance > 63)
			return false;
		
		ByteDI item = (ByteDI) find(TIMING_ADVANCE_STR);		
		if (item != null) {
			item.setValue((byte) timingAdvance);
			return true;
		} else {
			return false;
		}
	}
	
	public int getTimingAdvance() {
		ByteDI item = (ByteDI) find(TIMING_ADVANCE_STR);
		if (item != null) {
			// Masking with 0xFF returns the stored byte as 0 to 255 instead of a negative int.
			return item.toByte() & 0xFF;
		} else {
			return -1;
		}
	}
	
	public boolean setMEStatus(int meStatus) {
		ByteDI item = (ByteDI) find(ME_STATUS_STR);
		if (item != null) {
			// There is no range check here: the int is cast to a byte, so only its low 8 bits are
			// kept, e.g. 0x101 is stored as 0x01.
			item.setValue((byte) meStatus);
			return true;
		} else {
			return false;
		}
	}
	
	public int getMEStatus() {
		ByteDI item = (ByteDI) find(ME_STATUS_STR);
		if (item != null) {
			return item.toByte() & 0xFF;
		} else {
			return -1;
		}
	}
		
	private static class MEStatusCoding extends ByteEnumCoding {
		
		static final long serialVersionUID = 66845122519236211L;
		
		MEStatusCoding() {
			// Status bytes other than 0x00 and 0x01 are displayed with this text.
			setUnknownText("Reserved ME Status");
			addEnumItem(0x00, "ME is in the idle state");
			addEnumItem(0x01, "ME is not in the idle state");
		}
	}
	
}
