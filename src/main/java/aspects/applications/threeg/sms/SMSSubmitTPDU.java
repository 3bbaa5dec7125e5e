/*
 * Models an SMS-SUBMIT TPDU and converts it to and from its wire bytes. parse reads the first
 * byte, decoding its flags and the validity period format from bits 4 and 5. It then reads the
 * message reference, destination address, protocol identifier, data coding scheme, the validity
 * period in the decoded format if there is one, and the user data with its length byte;
 * toByteArray writes the same sequence. The validity period format has no field of its own: it is
 * derived from the class of the stored ValidityPeriod, so the first-byte bits match whether
 * validity period bytes follow. copy rebuilds most components from their values.
 */
package aspects.applications.threeg.sms;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bits;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Uses itself as the type parameter so that copy returns an SMSSubmitTPDU.
 */
public class SMSSubmitTPDU implements SMSTPDUWithUserData <SMSSubmitTPDU> {

	// first byte in TPDU
	// - bit 3
	private TPRejectDuplicates rejectDuplicates = TPRejectDuplicates.ACCEPT;
	// - bit 5&4
	//     bit 5 = 0, bit 4 = 1: Enhanced Format
	//     bit 5 = 1, bit 4 = 0: Relative Format
	//     bit 5 = 1, bit 4 = 1: Absolute Format
	private ValidityPeriod validityPeriod;
	// - bit 6
	private TPStatusReportRequest statusReportRequest = TPStatusReportRequest.NOT_REQUESTED;
	// - bit 7
	private TPUserDataHeaderIndicator userDataHeaderIndicator = TPUserDataHeaderIndicator.SHORT_MESSAGE_ONLY;
	// - bit 8
	private TPReplyPath replyPath = TPReplyPath.REPLY_PATH_NOT_SET;

	/**
	 * toByteArray calls the address, protocol identifier and coding scheme directly, so they must
	 * not be null; their setters reject null.
	 */
	private AddressField destinationAddress;
	private TPProtocolIdentifier protocolIdentifier;
	private SMSDataCodingScheme dataCodingScheme;
	/**
	 * Read and written as the single byte right after the first byte.
	 */
	private int messageReference = 0;
	/**
	 * Null means no user data and is written as a length of 0; parse leaves it null when the
	 * length byte is 0.
	 */
	private byte[] userData;

	// parse input byte array
	public static SMSSubmitTPDU parse(byte[] data) {
		// Any exception raised inside, including the wrong-type DataFormatException below, is
		// rewrapped as a DataFormatException "Invalid TPDU" that carries the cause and the input.
		try {
			ByteProvider bytes = new ByteProvider(data);

			// parse first byte
			byte firstByte = bytes.consumeByte();
			if (!TPMessageTypeIndicator.isMessageType(
					TPMessageTypeIndicator.SMS_SUBMIT, firstByte)) {
				throw new DataFormatException(
						"Data does not represent an SMS-SUBMIT TPDU", data);
			}

			SMSSubmitTPDU result = new SMSSubmitTPDU();

			if (Bits.isBitSet(firstByte, 3))
				result.setRejectDuplicates(TPRejectDuplicates.REJECT);

			// Bit 4 alone gives ENHANCED, bit 5 alone RELATIVE, both ABSOLUTE, and neither
			// NOT_PRESENT. toByteArray writes these as 0x08, 0x10 and 0x18 respectively. The
			// format must be kept until after the coding scheme is read, because only then do the
			// validity period bytes come.
			TPValidityPeriodFormat vpFormat = TPValidityPeriodFormat.NOT_PRESENT;
			if (Bits.isBitSet(firstByte, 4)) {
				vpFormat = Bits.isBitSet(firstByte, 5) ? TPValidityPeriodFormat.ABSOLUTE_FORMAT
						: TPValidityPeriodFormat.ENHANCED_FORMAT;
			} else if (Bits.isBitSet(firstByte, 5)) {
				vpFormat = TPValidityPeriodFormat.RELATIVE_FORMAT;
			}

			if (Bits.isBitSet(firstByte, 6))
				result.setStatusReportRequest(TPStatusReportRequest.REQUESTED);

			if (Bits.isBitSet(firstByte, 7))
				result.setUserDataHeaderIndicator(TPUserDataHeaderIndicator.CONTAINS_HEADER);

			if (Bits.isBitSet(firstByte, 8))
				result.setReplyPath(TPReplyPath.REPLY_PATH_SET);

			// Each reader consumes its own bytes from the shared ByteProvider, so this order must
			// match toByteArray exactly.
			result.setMessageReference(bytes.consumeByteAsInt());
			result.setDestinationAddress(AddressField.parse(bytes));

			result.setProtocolIdentifier(new TPProtocolIdentifier(bytes
					.consumeByteAsInt()));

			result
					.setDataCodingScheme(new SMSDataCodingScheme(bytes
							.consumeByteAsInt()));

			// parse validity period
			switch (vpFormat) {
			// A relative period is a single byte, while absolute and enhanced periods are read by
			// their own parse methods. For NOT_PRESENT nothing is consumed and validityPeriod
			// stays null.
			case RELATIVE_FORMAT:
				result.setValidityPeriod(new RelativeValidityPeriod(bytes
						.consumeByteAsInt()));
				break;
			case ABSOLUTE_FORMAT:
				result.setValidityPeriod(AbsoluteValidityPeriod.parse(bytes));
				break;
			case ENHANCED_FORMAT:
				result.setValidityPeriod(EnhancedValidityPeriod.parse(bytes));
				break;
			default: // not present
			}

			// The length byte gives the number of user data bytes read next; bytes left over after
			// them are not checked.
			int length = bytes.consumeByteAsInt();
			if (length > 0) {
				result.setUserData(bytes.consumeByte(length));
			}

			return result;

		} catch (Exception e) {
			throw new DataFormatException("Invalid TPDU", e, data);
		}

	}

	/**
	 * The bit flags and messageReference get their defaults from the field initializers.
	 * validityPeriod starts null, so a fresh instance is written without a validity period.
	 */
	public SMSSubmitTPDU() {
		this.destinationAddress = new AddressField();
		this.userData = null;
		this.protocolIdentifier = new TPProtocolIdentifier(0);
		this.dataCodingScheme = new SMSDataCodingScheme(0);
		this.validityPeriod = null;
	}

	/**
	 * Stores the three components as given. validityPeriod and messageReference keep their
	 * defaults, null and 0.
	 */
	public SMSSubmitTPDU(AddressField destinationAddress,
			TPProtocolIdentifier protocolIdentifier, SMSDataCodingScheme dcs) {
		this.destinationAddress = destinationAddress;
		this.protocolIdentifier = protocolIdentifier;
		this.dataCodingScheme = dcs;
		this.userData = null;
	}

	@Override
	public TPMessageTypeIndicator getMessageTypeIndicator() {
		return TPMessageTypeIndicator.SMS_SUBMIT;
	}

	public TPRejectDuplicates getRejectDuplicates() {
		return rejectDuplicates;
	}

	public void setRejectDuplicates(TPRejectDuplicates rejectDuplicates) {
		Preconditions.checkForNull("rejectDuplicates", rejectDuplicates);
		this.rejectDuplicates = rejectDuplicates;
	}

	public AddressField getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(AddressField destinationAddress) {
		Preconditions.checkForNull("originatingAddress", destinationAddress);
		this.destinationAddress = destinationAddress;
	}

	public TPProtocolIdentifier getProtocolIdentifier() {
		return protocolIdentifier;
	}

	public void setProtocolIdentifier(TPProtocolIdentifier protocolIdentifier) {
		Preconditions.checkForNull("protocolIdentifier", protocolIdentifier);
		this.protocolIdentifier = protocolIdentifier;
	}

	public TPStatusReportRequest getStatusReportRequest() {
		return statusReportRequest;
	}

	public void setStatusReportRequest(
			TPStatusReportRequest statusReportRequest) {
		Preconditions.checkForNull("statusReportIndication",
				statusReportRequest);
		this.statusReportRequest = statusReportRequest;
	}

	@Override
	public TPUserDataHeaderIndicator getUserDataHeaderIndicator() {
		return userDataHeaderIndicator;
	}

	@Override
	public void setUserDataHeaderIndicator(
			TPUserDataHeaderIndicator userDataHeaderIndicator) {
		Preconditions.checkForNull("userDataHeaderIndicator",
				userDataHeaderIndicator);
		this.userDataHeaderIndicator = userDataHeaderIndicator;
	}

	public TPReplyPath getReplyPath() {
		return replyPath;
	}

	public void setReplyPath(TPReplyPath replyPath) {
		Preconditions.checkForNull("replyPath", replyPath);
		this.replyPath = replyPath;
	}

	/**
	 * parse reads this value from one byte and toByteArray writes it as one, which is why it goes
	 * through checkByteValue before being stored.
	 */
	public void setMessageReference(int messageReference) {
		Preconditions.checkByteValue("messageReference", messageReference);
		this.messageReference = messageReference;
	}

	public int getMessageReference() {
		return this.messageReference;
	}

	public ValidityPeriod getValidityPeriod() {
		return this.validityPeriod;
	}

	/**
	 * Accepts null, which removes the period, or an instance of one of the three supported
	 * classes, subclasses included since instanceof is used. Anything else is rejected because
	 * getValidityPeriodFormat would report NOT_PRESENT for it while toByteArray still wrote its
	 * bytes.
	 */
	public void setValidityPeriod(ValidityPeriod validityPeriod) {

		if (validityPeriod != null && !(validityPeriod instanceof RelativeValidityPeriod)
				&& !(validityPeriod instanceof AbsoluteValidityPeriod)
				&& !(validityPeriod instanceof EnhancedValidityPeriod)) {
			throw new IllegalArgumentException(
					"The supplied implementation of validity period is not supported: "
							+ validityPeriod.getClass().getName());
		}

		this.validityPeriod = validityPeriod;
	}

	/**
	 * Derived from the runtime class of the stored period rather than stored separately; null
	 * yields NOT_PRESENT.
	 */
	public TPValidityPeriodFormat getValidityPeriodFormat() {
		if (validityPeriod instanceof RelativeValidityPeriod)
			return TPValidityPeriodFormat.RELATIVE_FORMAT;
		else if (validityPeriod instanceof AbsoluteValidityPeriod)
			return TPValidityPeriodFormat.ABSOLUTE_FORMAT;
		else if (validityPeriod instanceof EnhancedValidityPeriod)
			return TPValidityPeriodFormat.ENHANCED_FORMAT;
		else
			return TPValidityPeriodFormat.NOT_PRESENT;
	}

	@Override
	public byte[] getUserData() {
		return userData;
	}

	@Override
	public void setUserData(byte[] userData) {
		this.userData = userData;
	}

	public SMSDataCodingScheme getDataCodingScheme() {
		return dataCodingScheme;
	}

	public void setDataCodingScheme(SMSDataCodingScheme dataCodingScheme) {
		Preconditions.checkForNull("dataCodingScheme", dataCodingScheme);
		this.dataCodingScheme = dataCodingScheme;
	}

	public int getUserDataLength() {
		return userData != null ? userData.length : 0;
	}

	@Override
	public byte[] toByteArray() {
		ByteArrayBuilder builder = new ByteArrayBuilder();

		// Starting at 1 puts the SMS-SUBMIT message type value in the two lowest bits, where
		// SMSDeliverTPDU starts at 0.
		int firstByte = 1;

		if (rejectDuplicates.equals(TPRejectDuplicates.REJECT))
			firstByte = ByteUtils.setBits(firstByte, 0x04, 4);

		// The format bits come from getValidityPeriodFormat. For example, a relative period with a
		// status report requested gives 0x01 | 0x10 | 0x20 = 0x31.
		switch (getValidityPeriodFormat()) {
		case RELATIVE_FORMAT:
			firstByte = ByteUtils.setBits(firstByte, 0x10, 16);
			break;
		case ABSOLUTE_FORMAT:
			firstByte = ByteUtils.setBits(firstByte, 0x10, 16);
			firstByte = ByteUtils.setBits(firstByte, 0x08, 8);
			break;
		case ENHANCED_FORMAT:
			firstByte = ByteUtils.setBits(firstByte, 0x08, 8);
			break;
		default: // do nothing
		}

		if (statusReportRequest.equals(TPStatusReportRequest.REQUESTED))
			firstByte = ByteUtils.setBits(firstByte, 0b00100000, 32);

		if (userDataHeaderIndicator
				.equals(TPUserDataHeaderIndicator.CONTAINS_HEADER))
			firstByte = ByteUtils.setBits(firstByte, 0b01000000, 64);

		if (replyPath.equals(TPReplyPath.REPLY_PATH_SET))
			firstByte = ByteUtils.setBits(firstByte, 0b10000000, 128);

		builder.add(firstByte);
		// The message reference directly follows the first byte, which is where parse expects it.
		builder.add(messageReference);
		builder.add(destinationAddress.toByteArray());
		builder.add(protocolIdentifier.toByteArray());
		builder.add(dataCodingScheme.toByteArray());

		// Validity period bytes are written only when a period is set, which matches the format
		// bits chosen above.
		if (validityPeriod != null) {
			builder.add(validityPeriod.toByteArray());
		}

		// The length byte is the array's byte count; null writes a single 0 and no data.
		if (userData != null) {
			builder.add(userData.length);
			builder.add(userData);
		} else {
			builder.add(0); // user data length
		}

		return builder.build();

	}

	@Override
	public SMSSubmitTPDU copy() {
		SMSSubmitTPDU result = new SMSSubmitTPDU();

		result.setRejectDuplicates(rejectDuplicates);
		// The validity period is handed over as the same instance, while the address, protocol
		// identifier and coding scheme below are rebuilt from their values.
		result.setValidityPeriod(validityPeriod);
		result.setStatusReportRequest(statusReportRequest);
		result.setUserDataHeaderIndicator(userDataHeaderIndicator);
		result.setReplyPath(replyPath);
		result.setMessageReference(messageReference);
		result.setDataCodingScheme(new SMSDataCodingScheme(dataCodingScheme
				.getValue()));
		result.setDestinationAddress(new AddressField(destinationAddress
				.getTON(), destinationAddress.getNPI(), destinationAddress
				.getAddress()));
		result.setProtocolIdentifier(new TPProtocolIdentifier(
				protocolIdentifier.getValue()));

		// Cloning gives the copy its own user data array, separate from this one.
		if (userData != null)
			result.setUserData((byte[]) userData.clone());

		return result;
	}

}
