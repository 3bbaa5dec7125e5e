/*
 * Models a simple TLV with tag 7 whose value is a sequence of 2-byte service option codes. A
 * shared repeating template splits the value into one field per code. Each field is labelled by a
 * coding that checks inclusive number ranges first and exact codes second, prefixing the decimal
 * value. The setter packs integers into a byte buffer and reparses it with the same template, so
 * values set in code and values parsed from received data end up as identical item types.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.internal.RepeatingDataTemplate;
import aspects.structure.tlv.TLVValue;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.utilities.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.IntRange;

public class CapabilityConfigurationParameters extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -5934912852102360424L;

	public static final String TLV_NAME = "Capability configuration parameters";

	public static final int TLV_TAG = 7;

	// =========================================================================

	private static RepeatingDataTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * One 2-byte field is repeated for as many codes as the value holds; it is built once under
	 * the lock and shared by all instances.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new RepeatingDataTemplate();
			ByteFieldDI serviceOption = new ByteFieldDI("Service Option",
					createServiceOptionCoding(), 2);
			template.addDataItem(serviceOption);

		}
		return template;
	}

	// =========================================================================

	public CapabilityConfigurationParameters() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Returns one integer per data item, in value order, built from that item's two bytes; an
	 * empty value gives an empty list.
	 */
	public List<Integer> getServiceOptions() {
		TLVValue value = getValue();
		List<Integer> serviceOptions = new ArrayList<Integer>(value.size());
		for (int i = 0; i < value.size(); i++) {
			serviceOptions.add(ByteUtils.bytesToInt(value.getDataItem(i)
					.toByteArray(), 0, 2));
		}
		return serviceOptions;
	}

	public void setServiceOptions(List<Integer> serviceOptions) {
		TLVValue value = getValue();
		// Clearing first makes the call a replacement, not an append.
		value.clear();

		// Two bytes per option, so three options allocate a 6-byte buffer that is filled
		// completely.
		ByteBuffer serviceOptionsByteBuffer = ByteBuffer
				.allocate(serviceOptions.size() * 2);
		for (Integer serviceOption : serviceOptions) {
			byte[] twoBytes = ByteUtils.splitTwoBytes(serviceOption);
			serviceOptionsByteBuffer.put(twoBytes);
		}

		// Reparsing through the shared template turns the 6 bytes into three 2-byte items carrying
		// the service-option coding.
		DataItem[] dataItems = getStaticTemplate().parseByteArray(
				serviceOptionsByteBuffer.array());

		for (DataItem dataItem : dataItems) {
			value.addDataItem(dataItem);
		}
	}

	/**
	 * Labels a 2-byte code as "<decimal>: <text>". For example, 45 falls in 42–53 and reads "45:
	 * Reserved for MC-MAP standard service options", while 33 matches no range and takes its exact
	 * entry.
	 */
	private static class ServiceOptionEnumCoding extends ByteEnumCoding {
		/**
		 * The HashMap gives no iteration order, but the ranges added in createServiceOptionCoding
		 * do not overlap each other or any exact code, so the scan order never changes the label.
		 */
		private Map<IntRange, String> rangeMap = new HashMap<IntRange, String>();

		@Override
		public String getText(byte[] value) throws IllegalArgumentException {
			int i = ByteUtils.bytesToInt(value);

			// Ranges are checked before the single enum items.
			for (IntRange intRange : rangeMap.keySet()) {
				if (intRange.containsInteger(i)) {
					return Integer.toString(i) + ": " + rangeMap.get(intRange);
				}
			}

			// Reached only when no range matched. A code with neither a range nor an exact entry,
			// such as 0, gets the unknown text set in createServiceOptionCoding.
			String text = super.getText(value);

			return Integer.toString(i) + ": " + text;
		}

		@Override
		public boolean addEnumItem(int value, String text) {
			// Converts the int into the two-byte form, so exact keys compare against the raw
			// 2-byte field values.
			return super.addEnumItem(ByteUtils.splitTwoBytes(value), text);
		}

		/**
		 * IntRange bounds are inclusive at both ends; adding a range with the same bounds replaces
		 * its text.
		 */
		public void addRange(int lowerLimit, int upperLimit, String meaning) {
			rangeMap.put(new IntRange(lowerLimit, upperLimit), meaning);
		}
	}

	/**
	 * Fills in exact codes for individual options and ranges for blocks, then returns one coding
	 * object that the static template holds for its lifetime.
	 */
	private static ByteEnumCoding createServiceOptionCoding() {
		ServiceOptionEnumCoding coding = new ServiceOptionEnumCoding();
		// Applies to codes matched by neither a range nor an exact entry.
		coding.setUnknownText("Reserved");

		coding.addEnumItem(1, "Basic Variable Rate Voice Service (8 kbps)");
		coding.addEnumItem(2, "Mobile Station Loopback (8 kbps)");
		coding
				.addEnumItem(3, "Enhanced Variable Rate Voice Service (8 kbps)");
		coding.addEnumItem(4, "Asynchronous Data Service (9.6 kbps)");
		coding.addEnumItem(5, "Group 3 Facsimile (9.6 kbps)");
		coding.addEnumItem(6, "Short Message Services (Rate Set 1)");
		coding.addEnumItem(7,
				"Packet Data Service: Internet or ISO Protocol Stack (9.6 kbps)");
		coding.addEnumItem(8,
				"Packet Data Service: CDPD Protocol Stack (9.6 kbps)");
		coding.addEnumItem(9, "Mobile Station Loopback (13 kbps)");
		coding.addEnumItem(10, "STU-III Transparent Service");
		coding.addEnumItem(11, "STU-III Non-Transparent Service");
		coding.addEnumItem(12,
				"Asynchronous Data Service (14.4 or 9.6 kbps)");
		coding.addEnumItem(13, "Group 3 Facsimile (14.4 or 9.6 kbps)");
		coding.addEnumItem(14, "Short Message Services (Rate Set 2)");
		coding.addEnumItem(15,
				"Packet Data Service: Internet or ISO Protocol Stack (14.4 kbps)");
		coding
				.addEnumItem(16,
						"Packet Data Service: CDPD Protocol Stack (14.4 kbps)");
		coding.addEnumItem(17, "High Rate Voice Service (13 kbps)");
		coding
				.addEnumItem(18,
						"Over-the-Air Parameter Administration (Rate Set 1)");
		coding
				.addEnumItem(19,
						"Over-the-Air Parameter Administration (Rate Set 2)");
		coding.addEnumItem(20, "Group 3 Analog Facsimile (Rate Set 1)");
		coding.addEnumItem(21, "Group 3 Analog Facsimile (Rate Set 2)");
		coding
				.addEnumItem(22,
						"High Speed Packet Data Service: Internet or ISO Protocol Stack (RS1 forward, RS1 reverse)");
		coding
				.addEnumItem(23,
						"High Speed Packet Data Service: Internet or ISO Protocol Stack (RS1 forward, RS2 reverse)");
		coding
				.addEnumItem(24,
						"High Speed Packet Data Service: Internet or ISO Protocol Stack (RS2 forward, RS1 reverse)");
		coding
				.addEnumItem(25,
						"High Speed Packet Data Service: Internet or ISO Protocol Stack (RS2 forward, RS2 reverse)");
		coding
				.addEnumItem(26,
						"High Speed Packet Data Service: CDPD Protocol Stack (RS1 forward, RS1 reverse)");
		coding
				.addEnumItem(27,
						"High Speed Packet Data Service: CDPD Protocol Stack (RS1 forward, RS2 reverse)");
		coding
				.addEnumItem(28,
						"High Speed Packet Data Service: CDPD Protocol Stack (RS2 forward, RS1 reverse)");
		coding
				.addEnumItem(29,
						"High Speed Packet Data Service: CDPD Protocol Stack (RS2 forward, RS2 reverse)");
		coding.addEnumItem(30, "Supplemental Channel Loopback Test for Rate Set 1");
		coding.addEnumItem(31, "Supplemental Channel Loopback Test for Rate Set 2");
		coding.addEnumItem(32, "Test Data Service Option (TDSO)");
		coding.addEnumItem(33, "cdma2000 High Speed Packet Data Service, Internet or ISO Protocol Stack");
		coding.addEnumItem(34, "cdma2000 High Speed Packet Data Service, CDPD Protocol Stack");
		coding.addEnumItem(35, "Location Services, Rate Set 1 (9.6 kbps)");
		coding.addEnumItem(36, "Location Services, Rate Set 2 (14.4 kbps)");
		coding.addEnumItem(37, "ISDN Interworking Service (64 kbps)");
		coding.addEnumItem(38, "GSM Voice");
		coding.addEnumItem(39, "GSM Circuit Data");
		coding.addEnumItem(40, "GSM Packet Data");
		coding.addEnumItem(41, "GSM Short Message Service");
		// 42–53 sits between two runs of exact codes, 1–41 and 54–70, so one range covers the gap.
		coding.addRange(42, 53, "Reserved for MC-MAP standard service options");
		coding.addEnumItem(54, "Markov Service Option (MSO)");
		coding.addEnumItem(55, "Loopback Service Option (LSO)");
		coding.addEnumItem(56, "Selectable Mode Vocoder");
		coding.addEnumItem(57, "32 kbps Circuit Video Conferencing");
		coding.addEnumItem(58, "64 kbps Circuit Video Conferencing");
		coding.addEnumItem(59, "HRPD Accounting Records Identifier");
		coding.addEnumItem(60, "Link Layer Assisted Robust Header Compression (LLA ROHC) – Header Removal");
		coding.addEnumItem(61, "Link Layer Assisted Robust Header Compression (LLA ROHC) – Header Compression");
		coding.addEnumItem(62, "Source-Controlled Variable-Rate Multimode Wideband Speech Codec (VMR-WB) Rate Set 2");
		coding.addEnumItem(63, "Source-Controlled Variable-Rate Multimode Wideband Speech Codec (VMR-WB) Rate Set 1");
		coding.addEnumItem(64, "HRPD auxiliary Packet Data Service instance");
		coding.addEnumItem(65, "cdma2000/GPRS Inter-working");
		coding.addEnumItem(66, "cdma2000 High Speed Packet Data Service, Internet or ISO Protocol Stack");
		coding.addEnumItem(67, "HRPD Packet Data IP Service where Higher Layer Protocol is IP or ROHC");
		coding.addEnumItem(68, "Enhanced Variable Rate Voice Service (EVRC-B)");
		coding.addEnumItem(69, "HRPD Packet Data Service, which when used in paging over the 1x air interface, a page response is required");
		coding.addEnumItem(70, "Enhanced Variable Rate Voice Service (EVRC-WB)");
		// The range stops at 4099 so that the exact entries 4100–4104 are reached; the next range
		// resumes at 4105.
		coding.addRange(71, 4099, "Reserved for standard service options.");
		coding.addEnumItem(4100, "Asynchronous Data Service, Revision 1 (9.6 or 14.4 kbps)");
		coding.addEnumItem(4101, "Group 3 Facsimile, Revision 1 (9.6 or 14.4 kbps)");
		coding.addEnumItem(4102, "Reserved for standard service option.");
		coding.addEnumItem(4103, "Packet Data Service: Internet or ISO Protocol Stack, Revision 1 (9.6 or 14.4 kbps)");
		coding.addEnumItem(4104, "Packet Data Service: CDPD Protocol Stack, Revision 1 (9.6 or 14.4 kbps)");
		coding.addRange(4105, 22783, "Reserved for standard service options.");
		coding.addRange(22784, 23039, "HRPD Packet Data Service, which, when used in a 1x page, indicates that a page response is not required.");
		coding.addRange(23040, 26879, "Reserved for standard service options");
		coding.addRange(26880, 27135, "HRPD Packet Data Service, which, when used in a 1x page, indicates that a page response is required.");
		coding.addRange(27136, 32759, "Reserved for standard service options");
		// These eight exact codes fill the gap between the range ending at 32759 and the blocks
		// starting at 32768.
		coding.addEnumItem(32760, "Identifies service reference identifier 0");
		coding.addEnumItem(32761, "Identifies service reference identifier 1");
		coding.addEnumItem(32762, "Identifies service reference identifier 2");
		coding.addEnumItem(32763, "Identifies service reference identifier 3");
		coding.addEnumItem(32764, "Identifies service reference identifier 4");
		coding.addEnumItem(32765, "Identifies service reference identifier 5");
		coding.addEnumItem(32766, "Identifies service reference identifier 6");
		coding.addEnumItem(32767, "Identifies service reference identifier 7");
		// From here, codes are grouped into consecutive blocks, mostly four codes wide; a few are
		// wider, such as 32796–32811.
		coding.addRange(32768, 32771, "QUALCOMM Incorporated");
		coding.addRange(32772, 32775, "OKI telecom");
		coding.addRange(32776, 32779, "Lucent Technologies");
		coding.addRange(32780, 32783, "Nokia");
		coding.addRange(32784, 32787, "NORTEL NETWORKS");
		coding.addRange(32788, 32791, "Sony Electronics Inc.");
		coding.addRange(32792, 32795, "Motorola");
		coding.addRange(32796, 32811, "QUALCOMM Incorporated");
		coding.addRange(32812, 32815, "Lucent Technologies");
		coding.addRange(32816, 32819, "Denso International");
		coding.addRange(32820, 32823, "Motorola");
		coding.addRange(32824, 32835, "Denso International");
		coding.addRange(32836, 32839, "NEC America");
		coding.addRange(32840, 32843, "Samsung Electronics");
		coding.addRange(32844, 32847, "Texas Instruments Incorporated");
		coding.addRange(32848, 32851, "Toshiba Corporation");
		coding.addRange(32852, 32855, "LG Electronics Inc.");
		coding.addRange(32856, 32859, "VIA Telecom Inc.");
		coding.addRange(32860, 32863, "Verizon Wireless");
		coding.addRange(32864, 32867, "Huawei Technologies");
		coding.addRange(32868, 32871, "QUALCOMM Incorporated");
		coding.addRange(32872, 32875, "ZTE Corporation");
		// The last range runs to 65535, the largest 2-byte value, so every code from 32876 up
		// receives a range label.
		coding.addRange(32876, 65535, "Reserved");

		return coding;
	}
}
