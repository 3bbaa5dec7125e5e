/*
 * Models a simple TLV with tag 104 whose value is one byte identifying a frame. All instances
 * share one template, built lazily under the class lock the first time createDefaultTemplate asks
 * for it. setIdentifier and getIdentifier write and read that byte by its item name IOF_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.HexStrings;

public class FrameIdentifier extends TKT_SIMPLE_TLV {

	public static final String TLV_NAME = "Frame identifier";
	public static final int TLV_TAG = 104;

	public static final String IOF_STR = "Identifier of frame";

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			// Only 0 to 15 get labels here: 0 means the entire terminal screen, and 1 to 15 are
			// labelled by their hex text.
			final ByteEnumCoding dfiCoding = new ByteEnumCoding("Reserved value");
			dfiCoding.addEnumItem(0, "entire terminal screen");
			for (int i = 1; i < 16; i++) {
				dfiCoding.addEnumItem(i, HexStrings.toHexWord(i, 1));
			} // end for
			template.addDataItem(new ByteFieldDI(IOF_STR, dfiCoding, 1));
		}
		return template;
	}

	public FrameIdentifier() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	public FrameIdentifier(final int value) {
		this();
		this.setIdentifier(value);
	}

	/**
	 * Accepts 0 to 255 only. For example, 300 returns false without touching the stored byte,
	 * while 7 goes to setByteFieldDIValue and its result is returned.
	 */
	public boolean setIdentifier(final int value) {
		if ((0 <= value) && (255 >= value)) {
			return setByteFieldDIValue(IOF_STR, new int[] { value });
		} // end if
		return false;
	}

	public int getIdentifier() {
		final int[] value = this.getDataItemAsIntArray(IOF_STR);
		return value[0];
	}
}
