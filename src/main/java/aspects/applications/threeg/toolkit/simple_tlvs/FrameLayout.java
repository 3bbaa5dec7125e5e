/*
 * Models tag 102 as one layout byte followed by a repeating list of one-byte frame sizes. The
 * class-wide template is built once under the class lock and holds the layout field, then a
 * FrameSizeItem group. setSizes finds that group by RSF_STR and lets it parse the raw bytes, and
 * getSizes reads them back as a byte array. The two-argument constructor sets the layout before
 * the sizes.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.internal.RepeatingDataTemplate;

public class FrameLayout extends TKT_SIMPLE_TLV {

	public static final String TLV_NAME = "Frame Layout";
	public static final int TLV_TAG = 102;

	public static final String LYT_STR = "Layout of the frames";
	public static final String RSF_STR = "Relative-sized Frame";

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			// Only 1 (horizontal) and 2 (vertical) are given labels.
			final ByteEnumCoding layoutCoding = new ByteEnumCoding("RFU");
			layoutCoding.addEnumItem(1, "horizontal frames");
			layoutCoding.addEnumItem(2, "vertical frames");
			template.addDataItem(new ByteFieldDI(LYT_STR, layoutCoding, 1));
			template.addDataItem(new FrameSizeItem(RSF_STR));
		}
		return template;
	}

	public FrameLayout() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	public FrameLayout(final int layout, final byte[] frameSizes) {
		this();
		this.setFrameLayout(layout);
		this.setSizes(frameSizes);
	}

	/**
	 * The item found under RSF_STR is cast to FrameSizeItem, which matches what the template adds
	 * under that name. The method returns true only when parseByteArray reports a non-zero result.
	 */
	public boolean setSizes(final byte[] hex) {
		final FrameSizeItem sizes = (FrameSizeItem) find(RSF_STR);
		return (0 != sizes.parseByteArray(hex));
	}

	public byte[] getSizes() {
		return this.getDataItemAsByteArray(RSF_STR);
	}

	/**
	 * No range check is made here, so the outcome is whatever setByteFieldDIValue reports.
	 */
	public boolean setFrameLayout(final int value) {
		return setByteFieldDIValue(LYT_STR, new int[] { value });
	}

	public int getFrameLayout() {
		final int[] value = this.getDataItemAsIntArray(LYT_STR);
		return value[0];
	}

	/**
	 * A group whose repeating entry is a single decimal byte, so the bytes {3, 5} give two
	 * frame-size entries, 3 and 5.
	 */
	private static class FrameSizeItem extends DataGroup {

		private static RepeatingDataTemplate infoTemplate = null;

		@Override
		public DataTemplate createDefaultTemplate() {
			return getStaticTemplate();
		}

		private static synchronized DataTemplate getStaticTemplate() {
			if (null == infoTemplate) {
				infoTemplate = new RepeatingDataTemplate();
				infoTemplate.addItem(new ByteDI("Frame Size: ", NumericCoding.DECIMAL));
			}
			return infoTemplate;
		}

		public FrameSizeItem(final String name) {
			super(name);
		}
	}
}
