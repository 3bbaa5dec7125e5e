/*
 * Models a simple TLV with tag 72 whose value is a CDMA SMS transport-layer message. The value is
 * parsed as a tree. The first item is a message-type byte, and each later item is a parameter
 * group made of an ID byte, a length byte and a body. A body is raw hex, except for Bearer Data
 * (ID 8), whose body is a run of subparameter groups. A parameter and its subparameters share one
 * ValueHolder counter, which the parameter checks to decide when to stop adding subparameters. The
 * parsed tree can also be swapped wholesale with a StructuredCDMASMSTPDU built from the same
 * bytes.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.FixedLengthLP;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

import com.cytador.data.cdma.StructuredCDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.ValueHolder;

public class CDMASMSTPDU extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -2192084525315022175L;

	public static final String TLV_NAME = "CDMA SMS TPDU";

	public static final int TLV_TAG = 72;

	// =========================================================================

	private static final String SMS_MSG_TYPE = "SMS_MSG_TYPE";

	/**
	 * Stateless root template. Item 0 is the message-type byte; every later item is a Parameter
	 * group, because this method never returns null itself.
	 */
	private static class TPDUTemplate extends DynamicDataTemplate {

		private static final ByteEnumCoding MESSAGE_TYPE_CODING = new ByteEnumCoding("Reserved");
		static {
			MESSAGE_TYPE_CODING.addEnumItem(0, "SMS Point-to-Point");
			MESSAGE_TYPE_CODING.addEnumItem(1, "SMS Broadcast");
			MESSAGE_TYPE_CODING.addEnumItem(2, "SMS Acknowledge");
		}

		@Override
		protected DataItem nextDataItem(int itemNumber, byte[] data, CloneManager cloneManager) {
			if (itemNumber == 0) {
				return new ByteDI(SMS_MSG_TYPE, MESSAGE_TYPE_CODING);
			} else {
				// Every item after the message type is a parameter group.
				DataGroup subGroup = new DataGroup("Parameter", new ParameterTemplate());
				subGroup.setParseExcessData(false);
				return subGroup;
			}
		}
	};

	/**
	 * Reads one parameter as ID, length, then body. lastID and lastLength are captured from items
	 * 0 and 1 because the body at item 2 and the subparameter loop depend on them.
	 */
	private static class ParameterTemplate extends DynamicDataTemplate {

		private static final int BEARER_DATA = 8;

		private static final ByteEnumCoding PARAMETER_ID_CODING = new ByteEnumCoding("Reserved");
		static {
			PARAMETER_ID_CODING.addEnumItem(0, "Teleservice Identifier");
			PARAMETER_ID_CODING.addEnumItem(1, "Service Category");
			PARAMETER_ID_CODING.addEnumItem(2, "Originating Address");
			PARAMETER_ID_CODING.addEnumItem(3, "Originating Subaddress");
			PARAMETER_ID_CODING.addEnumItem(4, "Destination Address");
			PARAMETER_ID_CODING.addEnumItem(5, "Destination Subaddress");
			PARAMETER_ID_CODING.addEnumItem(6, "Bearer Reply Option");
			PARAMETER_ID_CODING.addEnumItem(7, "Cause Codes");
			PARAMETER_ID_CODING.addEnumItem(BEARER_DATA, "Bearer Data");
		}

		/**
		 * Both stay -1 until items 0 and 1 have been parsed, so item 2 must follow them in this
		 * order.
		 */
		private int lastID = -1;
		private int lastLength = -1;
		/**
		 * Created fresh for each bearer-data parameter and handed to every SubParameterTemplate of
		 * it; each subparameter adds the bytes it consumed here.
		 */
		private ValueHolder<Integer> bearerDataConsumedLength;

		@Override
		protected DataItem nextDataItem(int itemNumber, byte[] data, CloneManager cloneManager) {
			switch (itemNumber) {
			case 0:
				// data holds the bytes not yet consumed, so data[0] is the byte at the current
				// position.
				lastID = ByteUtils.toInt(data[0]);
				return new ByteDI("PARAMETER_ID", PARAMETER_ID_CODING, data[0]);
			case 1:
				lastLength = ByteUtils.toInt(data[0]);
				return new ByteDI("PARAMETER_LEN", NumericCoding.DECIMAL, data[0]);
			case 2:
				// Clamped to the bytes actually left. For example, a declared length of 10 with 6
				// bytes remaining consumes 6, so a short message yields a shorter field instead of
				// reading past the end.
				int lengthToConsume = Math.min(lastLength, data.length);
				// For bearer data the clamp is not applied here; the subparameter groups count
				// their own bytes against lastLength instead.
				if (lastID == BEARER_DATA) {
					// The counter starts at zero, so only this parameter's subparameters are
					// counted.
					bearerDataConsumedLength = new ValueHolder<Integer>(0);
					DataGroup subGroup = new DataGroup("Subparameter", new SubParameterTemplate(bearerDataConsumedLength));
					subGroup.setParseExcessData(false);
					return subGroup;
				} else {
					return new ByteFieldDI("Parameter Data", NumericCoding.HEX, new FixedLengthLP(lengthToConsume));
				}
			default:
				// Keep adding subparameters until the bearer data length is used up.
				if (lastID == BEARER_DATA && bearerDataConsumedLength.getValue() < lastLength) {
					DataGroup subGroup = new DataGroup("Subparameter", new SubParameterTemplate(bearerDataConsumedLength));
					subGroup.setParseExcessData(false);
					return subGroup;
				}
			}
			return null;
		}

	};

	/**
	 * Reads one subparameter as ID byte, length byte and a hex body, then ends after three items.
	 * Every byte it takes is added to the holder shared with its parent parameter.
	 */
	private static class SubParameterTemplate extends DynamicDataTemplate {

		private static final ByteEnumCoding SUBPARAMETER_ID_CODING = new ByteEnumCoding("Reserved");
		static {
			SUBPARAMETER_ID_CODING.addEnumItem(0, "Message Identifier");
			SUBPARAMETER_ID_CODING.addEnumItem(1, "User Data");
			SUBPARAMETER_ID_CODING.addEnumItem(2, "User Response Code");
			SUBPARAMETER_ID_CODING.addEnumItem(3, "Message Center Time Stamp");
			SUBPARAMETER_ID_CODING.addEnumItem(4, "Validity Period – Absolute");
			SUBPARAMETER_ID_CODING.addEnumItem(5, "Validity Period – Relative");
			SUBPARAMETER_ID_CODING.addEnumItem(6, "Deferred Delivery Time – Absolute");
			SUBPARAMETER_ID_CODING.addEnumItem(7, "Deferred Delivery Time – Relative");
			SUBPARAMETER_ID_CODING.addEnumItem(8, "Priority Indicator");
			SUBPARAMETER_ID_CODING.addEnumItem(9, "Privacy Indicator");
			SUBPARAMETER_ID_CODING.addEnumItem(10, "Reply Option");
			SUBPARAMETER_ID_CODING.addEnumItem(11, "Number of Messages");
			SUBPARAMETER_ID_CODING.addEnumItem(12, "Alert on Message Delivery");
			SUBPARAMETER_ID_CODING.addEnumItem(13, "Language Indicator");
			SUBPARAMETER_ID_CODING.addEnumItem(14, "Call-Back Number");
			SUBPARAMETER_ID_CODING.addEnumItem(15, "Message Display Mode");
			SUBPARAMETER_ID_CODING.addEnumItem(16, "Multiple Encoding User Data");
			SUBPARAMETER_ID_CODING.addEnumItem(17, "Message Deposit Index");
			SUBPARAMETER_ID_CODING.addEnumItem(18, "Service Category Program Data");
			SUBPARAMETER_ID_CODING.addEnumItem(19, "Service Category Program Results");
			SUBPARAMETER_ID_CODING.addEnumItem(20, "Message Status");
			SUBPARAMETER_ID_CODING.addEnumItem(21, "TP-Failure Cause");
			SUBPARAMETER_ID_CODING.addEnumItem(22, "Enhanced VMN");
			SUBPARAMETER_ID_CODING.addEnumItem(23, "Enhanced VMN Ack");
		}

		/**
		 * Owned by the parent ParameterTemplate; it is only incremented here and only read by the
		 * parent.
		 */
		private final ValueHolder<Integer> consumedDataLengthHolder;
		private int lastLength = -1;

		public SubParameterTemplate(ValueHolder<Integer> consumedDataLength) {
			consumedDataLengthHolder = consumedDataLength;
		}

		@Override
		protected DataItem nextDataItem(int itemNumber, byte[] data, CloneManager cloneManager) {
			switch (itemNumber) {
			case 0:
				// Count the ID byte towards the shared consumed length.
				consumedDataLengthHolder.setValue(consumedDataLengthHolder.getValue() + 1);
				return new ByteDI("SUBPARAMETER_ID", SUBPARAMETER_ID_CODING, data[0]);
			case 1:
				// Count the length byte towards the shared consumed length.
				consumedDataLengthHolder.setValue(consumedDataLengthHolder.getValue() + 1);
				lastLength = ByteUtils.toInt(data[0]);
				return new ByteDI("SUBPARAMETER_LEN", NumericCoding.DECIMAL, data[0]);
			case 2:
				// The clamped count is what gets added. For example, length 5 with 2 bytes left
				// adds 2, so the parent's total matches the bytes actually parsed.
				int lengthToConsume = Math.min(lastLength, data.length);
				// Count the data bytes towards the shared consumed length.
				consumedDataLengthHolder.setValue(consumedDataLengthHolder.getValue() + lengthToConsume);
				return new ByteFieldDI("Subparameter data", NumericCoding.HEX, new FixedLengthLP(lengthToConsume));
			}
			return null;
		}

	};

	// =========================================================================

	private static DataTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized lazy creation means every instance shares one TPDUTemplate. That is workable
	 * because the root holds no state; the stateful templates are created per group.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new TPDUTemplate();
		}
		return template;
	}

	// =========================================================================

	public CDMASMSTPDU() {
		super(TLV_NAME, TLV_TAG);
		// Must run after the super constructor, because initialiseImpl relies on the base state
		// set there.
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Set after the base initialisation so it is not overwritten by it.
		setComprehensionRequired(true);
	}

	public StructuredCDMASMSTPDU getStructuredCDMASMSTPDU() {
		// Parses a separate structured object from the current value bytes; edits to it reach this
		// TLV only through setStructuredCDMASMSTPDU.
		return StructuredCDMASMSTPDU.parse(getValue().toByteArray());
	}

	public void setStructuredCDMASMSTPDU(StructuredCDMASMSTPDU tpdu) {
		// Replaces the whole value with the encoding of tpdu; a null argument throws
		// NullPointerException when toByteArray is called.
		setValue(tpdu.toByteArray());
	}

}
