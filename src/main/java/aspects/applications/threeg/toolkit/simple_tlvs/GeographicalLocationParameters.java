/*
 * Models tag 118, which carries requested positioning options. It holds horizontal accuracy and
 * vertical coordinate bytes, then three one-byte bit containers for velocity requests, preferred
 * GAD shapes and preferred NMEA sentences, and finally a response-time byte. The shared template
 * is built once under the class lock. Two helpers add yes/no single-bit flags and a hex RFU
 * filler, so each container sums to eight bits. The response-time byte is shown through a coding
 * that turns its exponent into seconds.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.telecoms.codings.ReadOnlyByteCoding;
import com.cytador.applications.threeg.coding.GADCodings;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;

public class GeographicalLocationParameters extends TKT_SIMPLE_TLV {
	public static final String TLV_NAME = "Geographical Location Parameters";
	public static final int TLV_TAG = 118;

	private static DataItemTemplate template = null;

	public GeographicalLocationParameters() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI("Horizontal accuracy", GADCodings.HORIZONTAL_ACCURACY, 1));
			template.addDataItem(new ByteFieldDI("Vertical coordinate", GADCodings.VERTICAL_COORDINATE, 1));			

			// Four flag bits plus four RFU bits fill one byte.
			final ReverseBitItemTemplate velocityTemplate = new ReverseBitItemTemplate();
			addBitItem(velocityTemplate, "Horizontal velocity requested");
			addBitItem(velocityTemplate, "Vertical velocity requested");
			addBitItem(velocityTemplate, "Uncertainty of horizontal velocity requested");
			addBitItem(velocityTemplate, "Uncertainty of vertical velocity requested");
			addRFUBits(velocityTemplate, 4);
			template.addDataItem(new BitContainer("Velocity", velocityTemplate));			

			// Seven shape flag bits plus one RFU bit fill one byte.
			final ReverseBitItemTemplate gadShapes = new ReverseBitItemTemplate();
			addBitItem(gadShapes, "Ellipsoid point");
			addBitItem(gadShapes, "Ellipsoid point with uncertainty circle");
			addBitItem(gadShapes, "Ellipsoid point with uncertainty ellipse");
			addBitItem(gadShapes, "Ellipsoid point with altitude");
			addBitItem(gadShapes, "Polygon");
			addBitItem(gadShapes, "Ellipsoid point with altitude and uncertainty ellipsoid");
			addBitItem(gadShapes, "Ellipsoid arc");
			addRFUBits(gadShapes, 1);
			template.addDataItem(new BitContainer("Preferred GAD shapes", gadShapes));

			// Four sentence flag bits plus four RFU bits fill one byte.
			final ReverseBitItemTemplate nmeaSentences = new ReverseBitItemTemplate();
			addBitItem(nmeaSentences, "$--RMC");
			addBitItem(nmeaSentences, "$--GGA");
			addBitItem(nmeaSentences, "$--GLL");
			addBitItem(nmeaSentences, "$--GNS");
			addRFUBits(nmeaSentences, 4);
			template.addDataItem(new BitContainer("Preferred NMEA sentences", nmeaSentences));
			template.addDataItem(new ByteFieldDI("Preferred Maximum Response Time", MaxResponseTimeCoding.INSTANCE, 1));	
		}
		return template;
	}

	/**
	 * Each flag is one bit, decoded with the yes/no coding.
	 */
	private static void addBitItem(final ReverseBitItemTemplate container, final String name) {
		container.addBitItem(new BitFieldDI(name, BooleanEnumCoding.YES_NO, 1));
	}

	/**
	 * A single field covers all numBits spare bits and shows them as hex.
	 */
	private static void addRFUBits(final ReverseBitItemTemplate container, final int numBits) {
		container.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, numBits));
	}

	/**
	 * Display coding for the Preferred Maximum Response Time byte.
	 */
	private static final class MaxResponseTimeCoding extends ReadOnlyByteCoding {
		public static final ByteCoding INSTANCE = new MaxResponseTimeCoding();

		@Override
		public String toString(final byte[] data) {
			// Values 2 to 7 are read as a power of two, so 5 is shown with 32 s and 7 with 128 s.
			// Values 0, 1 and anything above 7 are shown as RFU.
			final int value = ByteUtils.toInt(data[0]);
			if ((2 <= value) && (7 >= value)) {
				return String.format("'%s' (%.0f s)", HexStrings.toHexString(ByteUtils.toByte(value)), Math.pow(2d, value));
			} else {
				return String.format("'%s' (RFU)", HexStrings.toHexString(ByteUtils.toByte(value)));
			}
		}
	}
}
