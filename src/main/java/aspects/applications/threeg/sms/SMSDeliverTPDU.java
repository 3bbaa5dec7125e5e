/*
 * Models an SMS-DELIVER TPDU and converts it to and from its wire bytes. The static parse reads
 * the fields in a fixed order and fills a new instance through its setters. The order is: the
 * first byte with its flag bits, the originating address, protocol identifier, data coding scheme,
 * service centre timestamp, user data length and user data. toByteArray writes the same fields
 * back in the same order. The flag fields start at the values a clear bit stands for, so parse
 * only changes those whose bit is set, and copy builds a new instance by rebuilding each component
 * from its values.
 */
package aspects.applications.threeg.sms;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bits;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Implements SMSTPDUWithUserData with itself as the type parameter so that copy returns an
 * SMSDeliverTPDU.
 */
public class SMSDeliverTPDU implements SMSTPDUWithUserData<SMSDeliverTPDU> {

	// first byte in TPDU
	// - bit 3
	private TPMoreMessagesToSend moreMessagesToSend = TPMoreMessagesToSend.MORE_MESSAGES_WAITING;
	// - bit 4
	private TPLoopPrevention loopPrevention = TPLoopPrevention.MESSAGE_HAS_NOT_BEEN_FORWARDED_AND_IS_NOT_SPAWNED;
	// - bit 6
	private TPStatusReportIndication statusReportIndication = TPStatusReportIndication.STATUS_REPORT_SHALL_NOT_BE_RETURNED_TO_THE_SME;
	// - bit 7
	private TPUserDataHeaderIndicator userDataHeaderIndicator = TPUserDataHeaderIndicator.SHORT_MESSAGE_ONLY;
	// - bit 8
	private TPReplyPath replyPath = TPReplyPath.REPLY_PATH_NOT_SET;

	/**
	 * toByteArray calls the four component fields below directly, so they must not be null. The
	 * no-argument constructor fills each with a default object, and their setters reject null.
	 */
	private AddressField originatingAddress;
	private TPProtocolIdentifier protocolIdentifier;
	private SMSDataCodingScheme dataCodingScheme;
	private ServiceCentreTimeStamp serviceCentreTimeStamp;
	/**
	 * Null means no user data. toByteArray then writes a length of 0, and parse leaves this null
	 * when the length byte is 0, so an empty array is written like null and reads back as null.
	 */
	private byte[] userData;

	// parse input byte array
	public static SMSDeliverTPDU parse(byte[] data) {
		// Any exception raised inside, including the wrong-type DataFormatException thrown below,
		// is rewrapped as a DataFormatException "Invalid TPDU" that carries the cause and the
		// input.
		try {
			ByteProvider bytes = new ByteProvider(data);

			// parse first byte
			byte firstByte = bytes.consumeByte();
			// The message type is checked first, so data of another type fails before any other
			// field is read.
			if (!TPMessageTypeIndicator.isMessageType(
					TPMessageTypeIndicator.SMS_DELIVER, firstByte)) {
				throw new DataFormatException(
						"Data does not represent an SMS-DELIVER TPDU", data);
			}

 			SMSDeliverTPDU result = new SMSDeliverTPDU();

			// A set bit 3 means no more messages; a clear bit keeps the MORE_MESSAGES_WAITING
			// default from the field initializer.
			if (Bits.isBitSet(firstByte, 3))
				result.setMoreMessagesToSend(TPMoreMessagesToSend.NO_MORE_MESSAGES_WAITING);

			if (Bits.isBitSet(firstByte, 4))
				result.setLoopPrevention(TPLoopPrevention.MESSAGE_HAS_BEEN_FORWARDED_OR_IS_SPAWNED);

			// The field defaults to STATUS_REPORT_SHALL_NOT_BE_RETURNED_TO_THE_SME, the value of a
			// clear bit 6.
			if (Bits.isBitSet(firstByte, 6))
				result.setStatusReportIndication(TPStatusReportIndication.STATUS_REPORT_SHALL_BE_RETURNED_TO_THE_SME);

			if (Bits.isBitSet(firstByte, 7))
				result.setUserDataHeaderIndicator(TPUserDataHeaderIndicator.CONTAINS_HEADER);

			if (Bits.isBitSet(firstByte, 8))
				result.setReplyPath(TPReplyPath.REPLY_PATH_SET);

			// Each reader consumes its own bytes from the shared ByteProvider, so these calls must
			// stay in this order or every later field would be misread.
			result.setOriginatingAddress(AddressField.parse(bytes));

			result.setProtocolIdentifier(new TPProtocolIdentifier(bytes
					.consumeByteAsInt()));

			result
					.setDataCodingScheme(new SMSDataCodingScheme(bytes
							.consumeByteAsInt()));

			result.setServiceCentreTimeStamp(ServiceCentreTimeStamp
					.parse(bytes));

			// The length byte gives the number of bytes read next; for example 0x03 followed by
			// three bytes yields a three-byte array. Bytes left over after the user data are not
			// checked.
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
	 * The bit flags get their defaults from the field initializers. Only the components are
	 * created here, with protocol identifier and coding scheme value 0 and a default timestamp, so
	 * toByteArray works on a fresh instance.
	 */
	public SMSDeliverTPDU() {
		this.originatingAddress = new AddressField();
		this.serviceCentreTimeStamp = new ServiceCentreTimeStamp();
		this.userData = null;
		this.protocolIdentifier = new TPProtocolIdentifier(0);
		this.dataCodingScheme = new SMSDataCodingScheme(0);
	}

	/**
	 * Stores the three components as given and creates a default timestamp; the bit flags keep
	 * their initializer defaults.
	 */
	public SMSDeliverTPDU(AddressField originatingAddress,
			TPProtocolIdentifier protocolIdentifier, SMSDataCodingScheme dcs) {
		this.originatingAddress = originatingAddress;
		this.protocolIdentifier = protocolIdentifier;
		this.dataCodingScheme = dcs;
		this.serviceCentreTimeStamp = new ServiceCentreTimeStamp();
		this.userData = null;
	}

	@Override
	public TPMessageTypeIndicator getMessageTypeIndicator() {
		return TPMessageTypeIndicator.SMS_DELIVER;
	}

	public AddressField getOriginatingAddress() {
		return originatingAddress;
	}

	public void setOriginatingAddress(AddressField originatingAddress) {
		Preconditions.checkForNull("originatingAddress", originatingAddress);
		this.originatingAddress = originatingAddress;
	}

	public TPProtocolIdentifier getProtocolIdentifier() {
		return protocolIdentifier;
	}

	public void setProtocolIdentifier(TPProtocolIdentifier protocolIdentifier) {
		Preconditions.checkForNull("protocolIdentifier", protocolIdentifier);
		this.protocolIdentifier = protocolIdentifier;
	}

	public TPStatusReportIndication getStatusReportIndication() {
		return statusReportIndication;
	}

	public void setStatusReportIndication(
			TPStatusReportIndication statusReportIndication) {
		Preconditions.checkForNull("statusReportIndication",
				statusReportIndication);
		this.statusReportIndication = statusReportIndication;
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

	public TPLoopPrevention getLoopPrevention() {
		return loopPrevention;
	}

	public void setLoopPrevention(TPLoopPrevention loopPrevention) {
		Preconditions.checkForNull("loopPrevention", loopPrevention);
		this.loopPrevention = loopPrevention;
	}

	public TPMoreMessagesToSend getMoreMessagesToSend() {
		return moreMessagesToSend;
	}

	public void setMoreMessagesToSend(TPMoreMessagesToSend moreMessagesToSend) {
		Preconditions.checkForNull("moreMessagesToSend", moreMessagesToSend);
		this.moreMessagesToSend = moreMessagesToSend;
	}

	@Override
	public byte[] getUserData() {
		return userData;
	}

	@Override
	public void setUserData(byte[] userData) {
		this.userData = userData;
	}

	public ServiceCentreTimeStamp getServiceCentreTimeStamp() {
		return serviceCentreTimeStamp;
	}

	public void setServiceCentreTimeStamp(
			ServiceCentreTimeStamp serviceCentreTimeStamp) {
		Preconditions.checkForNull("serviceCentreTimeStamp",
				serviceCentreTimeStamp);
		this.serviceCentreTimeStamp = serviceCentreTimeStamp;
	}

	public SMSDataCodingScheme getDataCodingScheme() {
		return dataCodingScheme;
	}

	public void setDataCodingScheme(SMSDataCodingScheme dataCodingScheme) {
		Preconditions.checkForNull("dataCodingScheme", dataCodingScheme);
		this.dataCodingScheme = dataCodingScheme;
	}

	/**
	 * Counts the bytes in the array, 0 when null, which is the same number toByteArray writes as
	 * the length byte.
	 */
	public int getUserDataLength() {
		return userData != null ? userData.length : 0;
	}

	@Override
	public byte[] toByteArray() {
		ByteArrayBuilder builder = new ByteArrayBuilder();
		// Starting at 0 leaves the two lowest bits, the message type, at the SMS-DELIVER value 0.
		// The masks 0x04, 0x08, 0x20, 0x40 and 0x80 below are the bits parse reads as bits 3, 4,
		// 6, 7 and 8. For example, NO_MORE_MESSAGES_WAITING with a header gives 0x04 | 0x40 =
		// 0x44.
		int firstByte = 0;

		if (moreMessagesToSend
				.equals(TPMoreMessagesToSend.NO_MORE_MESSAGES_WAITING))
			firstByte = ByteUtils.setBits(firstByte, 0x04, 4);

		if (loopPrevention
				.equals(TPLoopPrevention.MESSAGE_HAS_BEEN_FORWARDED_OR_IS_SPAWNED))
			firstByte = ByteUtils.setBits(firstByte, 0x08, 8);

		if (statusReportIndication
				.equals(TPStatusReportIndication.STATUS_REPORT_SHALL_BE_RETURNED_TO_THE_SME))
			firstByte = ByteUtils.setBits(firstByte, 0b00100000, 32);

		if (userDataHeaderIndicator
				.equals(TPUserDataHeaderIndicator.CONTAINS_HEADER))
			firstByte = ByteUtils.setBits(firstByte, 0b01000000, 64);

		if (replyPath.equals(TPReplyPath.REPLY_PATH_SET))
			firstByte = ByteUtils.setBits(firstByte, 0b10000000, 128);

		// Fields are appended in exactly the order parse reads them.
		builder.add(firstByte);
		builder.add(originatingAddress.toByteArray());
		builder.add(protocolIdentifier.toByteArray());
		builder.add(dataCodingScheme.toByteArray());
		builder.add(serviceCentreTimeStamp.toByteArray());

		// The length byte is the array's byte count; null writes a single 0 and no data.
		if (userData != null) {
			builder.add(userData.length);
			builder.add(userData);
		} else {
			builder.add(0);
		}

		return builder.build();

	}

	@Override
	public SMSDeliverTPDU copy() {
		// Starts from a fresh instance. The enum flags are passed as they are, while each
		// component is rebuilt from its values, so the copy holds new component objects rather
		// than this instance's.
		SMSDeliverTPDU result = new SMSDeliverTPDU();

		result.setMoreMessagesToSend(moreMessagesToSend);
		result.setLoopPrevention(loopPrevention);
		result.setStatusReportIndication(statusReportIndication);
		result.setUserDataHeaderIndicator(userDataHeaderIndicator);
		result.setReplyPath(replyPath);
		result.setDataCodingScheme(new SMSDataCodingScheme(dataCodingScheme.getValue()));
		result.setOriginatingAddress(new AddressField(originatingAddress.getTON(),
				originatingAddress.getNPI(), originatingAddress.getAddress()));
		result.setProtocolIdentifier(new TPProtocolIdentifier (protocolIdentifier.getValue()));
		result.setServiceCentreTimeStamp(new ServiceCentreTimeStamp(serviceCentreTimeStamp.getYear(),
				serviceCentreTimeStamp.getMonth(), serviceCentreTimeStamp.getDay(), serviceCentreTimeStamp.getHour(),
				serviceCentreTimeStamp.getMinute(), serviceCentreTimeStamp.getSecond(),
				serviceCentreTimeStamp.getTimeZoneOffset()));
		// Cloning gives the copy its own array, so writes to one TPDU's user data do not reach the
		// other.
		if (userData != null)
			result.setUserData((byte[])userData.clone());
		
		return result;
	}

}
