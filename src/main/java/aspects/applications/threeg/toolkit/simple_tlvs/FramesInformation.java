/*
 * Models tag 103 as a default frame ID byte followed by a list of frame descriptions. The shared
 * template, built once under the class lock, pairs a one-byte enumerated field with a
 * FrameInfoItem group whose repeating entry is a bit container. The two-argument constructor sets
 * the default ID, then hands the raw list bytes to the group's parser. The getters read each part
 * back by its item name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.internal.RepeatingDataTemplate;

import com.cytador.utilities.HexStrings;

public class FramesInformation extends TKT_SIMPLE_TLV {

	public static final String TLV_NAME = "Frames Information";
	public static final int TLV_TAG = 103;

	public static final String DEF_ID_STR = "Default Frame ID";
	public static final String FIL_STR = "Frame Information List";

	private static DataItemTemplate template = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			// 0 means no frames are defined, 1 to 15 are labelled by their hex text, and no other
			// values get a label here.
			final ByteEnumCoding dfiCoding = new ByteEnumCoding("Reserved value");
			dfiCoding.addEnumItem(0, "no frames are defined");
			for (int i = 1; i < 16; i++) {
				dfiCoding.addEnumItem(i, HexStrings.toHexWord(i, 1));
			} // end for
			template.addDataItem(new ByteFieldDI(DEF_ID_STR, dfiCoding, 1));
			template.addDataItem(new FrameInfoItem(FIL_STR));
		}
		return template;
	}

	public FramesInformation() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	public FramesInformation(final int frameId, final byte[] frameInfo) {
		this();
		this.setDefaultFrameId(frameId);
		this.setFramesInformation(frameInfo);
	}

	/**
	 * The cast depends on FIL_STR naming the FrameInfoItem added to the template. The method
	 * returns true when parseByteArray gives a non-zero result.
	 */
	public boolean setFramesInformation(final byte[] hex) {
		final FrameInfoItem info = (FrameInfoItem) find(FIL_STR);
		return (0 != info.parseByteArray(hex));
	}

	public byte[] getFramesInformation() {
		return this.getDataItemAsByteArray(FIL_STR);
	}

	/**
	 * Values outside 0 to 255, such as -1 or 256, return false and leave the field unchanged.
	 */
	public boolean setDefaultFrameId(final int value) {
		if ((0 <= value) && (255 >= value)) {
			return setByteFieldDIValue(DEF_ID_STR, new int[] { value });
		} 
		return false;
	}

	public int getDefaultFrameId() {
		final int[] value = this.getDataItemAsIntArray(DEF_ID_STR);
		return value[0];
	}

	private static class FrameInfoItem extends DataGroup {

		private static RepeatingDataTemplate infoTemplate = null;

		@Override
		public DataTemplate createDefaultTemplate() {
			return getStaticTemplate();
		}

		private static synchronized DataTemplate getStaticTemplate() {
			if (null == infoTemplate) {
				infoTemplate = new RepeatingDataTemplate();
				// The bit widths 5 + 3 + 7 + 1 add up to 16, so each repeated Frame entry spans
				// two bytes, and four bytes of list data describe two frames.
				final BitItemTemplate bitTemplate = new BitItemTemplate();
				bitTemplate.addBitItem(new BitFieldDI("Number of characters supported down the display", NumericCoding.DECIMAL, 5));
				bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.DECIMAL, 3));
				bitTemplate.addBitItem(new BitFieldDI("Number of characters supported across the terminal display", NumericCoding.DECIMAL, 7));
				bitTemplate.addBitItem(new BitFieldDI("RFU",  NumericCoding.DECIMAL, 1));
				infoTemplate.addItem(new BitContainer("Frame", bitTemplate));
			}
			return infoTemplate;
		}

		public FrameInfoItem(final String name) {
			super(name);
		}
	}
}
