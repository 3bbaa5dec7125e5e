/*
 * Models tag 119 as two length-prefixed hex fields, a GAD shape and then a velocity. They are laid
 * out by a dynamic template that creates each item as parsing reaches its index. The template is
 * one shared instance, built lazily under the class lock.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

public class GADShapes extends TKT_SIMPLE_TLV {
	public static final String TLV_NAME = "GAD Shapes";
	public static final int TLV_TAG = 119;

	private static DataTemplate template;

	public GADShapes() {
		super(TLV_NAME, TLV_TAG);
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new GADShapeTemplate();
		}
		return template;
	}

	private static class GADShapeTemplate extends DynamicDataTemplate {

		/**
		 * The lengths read at index 0 and index 2 are kept here for the index that follows. Items
		 * must therefore be requested in order from 0 to 3.
		 */
		private int gadShapeLength = 0;
		private int velocityLength = 0;

		@Override
		protected DataItem nextDataItem(final int index, final byte[] data, final CloneManager manager) {
			switch (index) {
			case 0: {
				// data[0] is taken as the length byte and masked to 0–255. For example, 0x05 makes
				// the next GAD shape field five bytes long.
				gadShapeLength = (0xff & data[0]);
				return new ByteFieldDI("Length of GAD shape", NumericCoding.DECIMAL, 1);
			}
			case 1:
				return new ByteFieldDI("GAD shape", NumericCoding.HEX, gadShapeLength);
			case 2: {
				velocityLength = (0xff & data[0]);
				return new ByteFieldDI("Length of Velocity", NumericCoding.DECIMAL, 1);
			}
			case 3:
				return new ByteFieldDI("Velocity", NumericCoding.HEX, velocityLength);
			}
			// Any index other than 0 to 3 yields null.
			return null;
		}
	}
}
