/*
 * Models a one-byte tone TLV whose value is displayed through a shared enumeration of tone codes
 * and defaults to 16.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class Tone extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = -2424055519196391482L;

	public static final String TLV_NAME = "Tone";

	public static final int TLV_TAG = 0x0E;

	public static final String TONE_STR = "Tone";

	/**
	 * Static initialisers run in source order, so this null assignment runs first and the static
	 * block at the end then replaces it, before any instance is built.
	 */
	private static ByteEnumCoding toneTypes = null;

	private static DataItemTemplate template = null;

	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			// The enumeration object is shared, so every Tone item is displayed with the same
			// table.
			template.addDataItem(new ByteDI(TONE_STR, toneTypes));
		}
	
		return template;
	}
	
	public Tone() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		// General beep
		setTone(16);
	}

	public boolean setTone(int tone) {
		// Codes missing from the table, such as 9 to 15, are passed to setByteDIValue without any
		// check in this method.
		return setByteDIValue(TONE_STR, tone);
	}

	public int getTone() {
		return getByteDIAsInt(TONE_STR);
	}

	static {
		toneTypes = new ByteEnumCoding();
		toneTypes.addEnumItem(1, "Dial tone");
		toneTypes.addEnumItem(2, "Called subscriber busy");

		toneTypes.addEnumItem(3, "Congestion");
		toneTypes.addEnumItem(4, "Radio path acknowledge");

		toneTypes.addEnumItem(5,
				"Radio path not available");
		toneTypes.addEnumItem(6,
				"Error / Special information");

		toneTypes.addEnumItem(7, "Call waiting tone");
		toneTypes.addEnumItem(8, "Ringing tone");

		toneTypes.addEnumItem(16, "General beep");
		toneTypes.addEnumItem(17, "Positive tone");
		toneTypes.addEnumItem(18, "Negative / error tone");
	}
}
