package aspects.applications.gsm.elements;

import aspects.applications.gsm.toolkit.simple_tlvs.SMSTPDU;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitEnumItem;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * A structured element to represent an SMS TPDU.
 */
public class StructuredSMSTPDU extends DataGroup {
	
	
	static final long serialVersionUID = -4819814762671514607L;
	/** The name of this data group. **/
	public final static String ELEMENT_NAME = "Structured SMS TPDU";
	/** The name of the Message Type Indicator. **/
	public final static String TP_MTI_STR = "TP Message Type Indicator";
	/** The value of the Message Type Indicator for SMS-DELIVER PDUs. **/
	public final static int SMS_DELIVER = 0;
	/** The value of the Message Type Indicator for SMS-SUBMIT PDUs. **/
	public final static int SMS_SUBMIT = 1;
	/** The value of the Message Type Indicator for SMS-COMMAND PDUs. **/
	public final static int SMS_COMMAND = 2;
	/** The name of the More Messages To Send field. **/
	public final static String TP_MMS_STR = "TP More Messages To Send";
	/** The name of the Reject Duplicates field. **/
	public final static String TP_RD_STR = "TP Reject Duplicates";
	/** The name of the Validity Period Format field. **/
	public final static String TP_VPF_STR = "TP Validity Period Format";
	/** The name of the Reply Path field. **/
	public final static String TP_RP_STR = "TP Reply Path";
	/** The name of the User Data Header Indication field. **/
	public final static String TP_UDHI_STR = "TP User Data Header Indication";
	/** The name of the Status Report Indication field. **/
	public final static String TP_SRI_STR = "TP Status Report Indication";
	/** The name of the Status Report Request field. **/
	public final static String TP_SRR_STR = "TP Status Report Request";
		/** The name of the Message Reference field. **/
	public final static String TP_MR_STR = "TP Message Reference";
	/** The name of the Originating Address Length field. **/
	public final static String TP_OA_LGTH_STR = "TP Originating Address Length";
	/** The name of the Originating Address Type of number field. **/
	public final static String TP_OA_TON_STR = "TP Originating Address Type of number";
	/** The name of the Originating Address Numbering plan identification field. **/
	public final static String TP_OA_NPI_STR = "TP Originating Address Numbering plan identification";
	/** The name of the Originating Address field. **/
	public final static String TP_OA_STR = "TP Originating Address";
	/** The name of the Destination Address Length field. **/
	public final static String TP_DA_LGTH_STR = "TP Destination Address Length";
	/** The name of the Destination Address Type of number field. **/
	public final static String TP_DA_TON_STR = "TP Destination Address Type of number";
	/** The name of the Destination Address Numbering plan identification field. **/
	public final static String TP_DA_NPI_STR = "TP Destination Address Numbering plan identification";
	/** The name of the Destination Address field. **/
	public final static String TP_DA_STR = "TP Destination Address";
	/** The name of the Protocol Identifier field. **/
	public final static String TP_PID_STR = "TP Protocol Identifier";
	/** The name of the Data Coding Scheme field. **/
	public final static String TP_DCS_STR = "TP Data Coding Scheme";
	/** The name of the Command Type field. **/
	public final static String TP_CT_STR = "TP Command Type";
	/** The name of the Message Number field. **/
	public final static String TP_MN_STR = "TP Message Number";
	/** The name of the Service Centre Time Stamp field. **/
	public final static String TP_SCTS_STR = "TP Service Centre Time Stamp";
	/** The name of the Validity Period field. **/
	public final static String TP_VP_STR = "TP Validity Period";
	/** The name of the User Data Length field. **/
	public final static String TP_UDL_STR = "TP User Data Length";
	/** The name of the User Data field. **/
	public final static String TP_UD_STR = "TP User Data";

	public final static int TP_VPF_NULL = 0x00;
	public final static int TP_VPF_ENHANCED = 0x01;
	public final static int TP_VPF_RELATIVE = 0x02;
	public final static int TP_VPF_ABSOLUTE = 0x03;
	
	/** The dynamic data template for SMS SUBMIT PDUs. **/
	private static DynamicDataTemplate SMS_SUBMIT_TEMPLATE; 
	/** The dynamic data template for SMS DELIVER PDUs. **/
	private static DynamicDataTemplate SMS_DELIVER_TEMPLATE; 
	/** The dynamic data template for SMS COMMAND PDUs. **/
	private static DynamicDataTemplate SMS_COMMAND_TEMPLATE; 
	
	/** 
	 * Construct a data group representing an SMS_SUBMIT PDU.
	 */
	public StructuredSMSTPDU() {
		this(SMS_SUBMIT);
	}

	/**
	 * Construct a data group representing an SMSTPDU.
	 * 
	 * @param messageType The type of message to create (SMS_DELIVER,
	 * SMS_SUBMIT, SMS_COMMAND)
	 */
	public StructuredSMSTPDU(int messageType) {
		super(ELEMENT_NAME);
		setTemplate(messageType);
		initialise();
	}

	/**
	 * @param tpdu The tpdu to initialise from.
	 */
	public StructuredSMSTPDU(SMSTPDU tpdu) {
		this();
		setTPDU(tpdu);
	}

	/** 
	 * Fill in default values for the fields of the current message type.
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Assume defaults for these fields
		setUDHI(false);
		setReplyPath(false);
		setProtocolIdentifier(0);
		setDataCodingScheme(0);
		
		// The type-specific defaults rely on the template already being set, because each setter
		// silently does nothing if its field is absent from the current layout.
		switch (getMessageTypeIndicator()) {
		case SMS_DELIVER:
			setMoreMessagesToSend(false);
			setStatusReportIndication(false);
			// The address setters throw IllegalStateException on the wrong message type, which is
			// why they are called only inside the matching case.
			setOriginatingAddress("1234");
			setServiceCentreTimeStamp("1234567".getBytes());
			break;
		case SMS_SUBMIT:
			setRejectDuplicates(false);
			// Setting a relative period also sets VPF to relative, so a new SUBMIT starts with a
			// one-byte VP field.
			setValidityPeriod(0x80);
			setStatusReportRequest(false);
			setMessageReference(0);
			setDestinationAddress("5678");
			break;
		case SMS_COMMAND:
			setCommandType(0);
			setMessageReference(0);
			break;
		}
		setMessageNumber(0);
	}

	/**
	 * Set the value of the TPDU from a existing instance of the SMSTPDU.
	 * 
	 * @param tpdu The TPDU to be copied.
	 * 
	 * @return true if successful, false if the TPDU is null or has no data.
	 */
	public boolean setTPDU(SMSTPDU tpdu) {
		try {
			// A null tpdu, or null data, ends up as a NullPointerException, which is reported as
			// false. Other parse failures still propagate.
			parseByteArray(tpdu.getTPDU());
			return true;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/** 
	 * Get an instance of the raw TPDU containing the current state of 
	 * the structured representation of the PDU. 
	 * 
	 * @return The raw representation of this PDU as an SMSTPDU instance. 
	 */
	public SMSTPDU getTPDU() {
		SMSTPDU tpdu = new SMSTPDU();
		tpdu.setTPDU(toByteArray());
		return tpdu;
	}

	static BitEnumCoding mtiTypes = new BitEnumCoding();

	static {
		mtiTypes.addEnumItem(new BitEnumItem(new boolean[] { false,
				false }, "SMS_DELIVER"));
		mtiTypes.addEnumItem(new BitEnumItem(new boolean[] { false,
				true }, "SMS_SUBMIT"));
		mtiTypes.addEnumItem(new BitEnumItem(new boolean[] { true,
				false }, "SMS_COMMAND"));
	}

	/**
	 * Get the value of the Message Type Indicator field of the SMS TPDU.
	 * 
	 * @return The value of the Message Type Indicator as a Java integer. 
	 */
	public int getMessageTypeIndicator() {
		BitFieldDI tempMTI = (BitFieldDI)Groups.find(this,
				TP_MTI_STR, 0);
		return getMessageTypeIndicator(tempMTI);

	}

	/** 
	 * Private helper method to get the Message Type Indicator 
	 * 
	 * @param mti The MTI field.
	 * 
	 * @return The MTI as a Java integer. 
	 */
	private final int getMessageTypeIndicator(BitFieldDI mti) {
		if (mti != null) {
			boolean[] mtiBits = mti.toBitArray();
			// The two MTI bits map to 0 = DELIVER, 1 = SUBMIT, 2 = COMMAND, matching the constants
			// and mtiTypes.
			return Conversions.toInt(mtiBits, BitContainer.DEFAULT);
		}
		// -1 means no MTI field; it matches none of the message-type constants, so setTemplate
		// does nothing for it.
		return -1;
	}
	
	/**
	 * Get the value of the User Data Header Indication field of the SMS TPDU.
	 * 
	 * @return The value of the User Data Header Indication field, or false
	 * if not present.
	 */
	public boolean getUDHI() {

		BitDI tempUDHI = (BitDI)Groups.find(this,
				TP_UDHI_STR, 0);

		if (tempUDHI != null) {
			return (tempUDHI.toBit());
		}
		return false;
	}
		
	/**
	 * Get the value of the Reply Path field of the SMS TPDU.
	 * 
	 * @return The value of the Reply Path field.
	 */
	public boolean getReplyPath() {

		BitDI tempRP = (BitDI)Groups.find(this,
				TP_RP_STR, 0);

		if (tempRP != null) {
			return (tempRP.toBit());
		}
		return false;
	}
	
	/**
	 * Get the value of the Protocol Identifier field of the SMS TPDU.
	 * 
	 * @return The value of the Protocol Identifier field, or -1 if not present.
	 */
	public int getProtocolIdentifier() {

		ByteDI tempPID = (ByteDI)Groups.find(this,
				TP_PID_STR, 0);

		if (tempPID != null) {
			// toByte() is signed, so the value is read as unsigned; -1 for "absent" cannot
			// collide with a stored 0xFF. The same applies to CT, MN and MR.
			return Conversions.toUnsigned(tempPID.toByte());
		}
		return -1;
	}
	/**
	 * Get the value of the Data Coding Scheme field of the SMS TPDU.
	 * 
	 * @return The value of the Data Coding Scheme field.
	 */
	public int getDataCodingScheme() {

		DataCodingScheme tempDCS = 
			(DataCodingScheme)Groups.find(this, TP_DCS_STR, 0);

		if (tempDCS != null) {
			// Return the interpreted value as an unsigned byte
			return Conversions.toUnsigned(tempDCS.toByte());
		}
		return -1;
	}

	/**
	 * Extract the message class from the Data Coding Scheme;
	 * 
	 * @return -1 if the message has no class
	 */
	public int getMessageClass() {
		int msgClass = -1;
		int localDCS = getDataCodingScheme();

		// A class is read only when the top two bits are 00 with the class-present bit 0x10 set,
		// or the top nibble is 1111, and it is then the low two bits. For example, DCS 0xF6 gives
		// class 2; 0x00 and 0x40 give -1. A missing DCS gives -1, which has all bits set and so
		// yields class 3.
		if ((localDCS & 0xD0) == 0x10 || (localDCS & 0xf0) == 0xf0) {
			msgClass = (localDCS & 0x03);
		}
		return msgClass;
	}

	/**
	 * Get the value of the Command Type field of the SMS TPDU.
	 * 
	 * @return The value of the Command Type field.
	 */
	public int getCommandType() {

		ByteDI tempCT = (ByteDI)Groups.find(this,
				TP_CT_STR, 0);

		if (tempCT != null) {
			return Conversions.toUnsigned(tempCT.toByte());
		}
		return -1;
	}

	/**
	 * Get the value of the Message Number field of the SMS TPDU.
	 * 
	 * @return The value of the Message Number field.
	 */
	public int getMessageNumber() {

		ByteDI tempMN = (ByteDI)Groups.find(this,
				TP_MN_STR, 0);

		if (tempMN != null) {
			return Conversions.toUnsigned(tempMN.toByte());
		}
		return -1;
	}

	/**
	 * Get the value of the User Data field of the SMS TPDU.
	 * 
	 * @return The value of the User Data field, or null if not present.
	 */
	public byte[] getUserData() {

		DataItem tempUD = (DataItem)Groups.find(this, TP_UD_STR, 0);
		
		if (tempUD != null) {
			return (tempUD.toByteArray());
		}
		return null;
	}

	/**
	 * Decode the User Data as text using the current Data Coding Scheme.
	 * 
	 * @return The decoded text.
	 */
	public String getText() {
		int dcs = getDataCodingScheme();
		SMS_DCS smsdcs = new SMS_DCS();
		smsdcs.setValue(dcs);
		DCSTextCoding packedCoding = 
			new DCSTextCoding(smsdcs);

		return (packedCoding.toString(getUserData()));
	}
	
	/**
	 * Get the value of the Originating Type of Address field of the SMS TPDU.
	 * This method only applies to SMS-DELIVER PDUs.
	 * 
	 * @return The TypeOfAddressField instance containing the type of address 
	 * information.
	 */
	public TypeOfAddressField getOriginatingTypeOfAddress() {
		assertSMSDeliver();
		TypeOfAddressField toaf = (TypeOfAddressField)Groups.find(this,
				"Type of address field", 0);

		return toaf;
	}

	/**
	 * Get the value of the Originating Address field of the SMS TPDU.
	 * This method only applies to SMS-DELIVER PDUs.
	 * 
	 * @return The originating address as a String of Binary Coded Decimal (BCD) 
	 * characters.
	 */
	public String getOriginatingAddress() {
		if (getMessageTypeIndicator() != SMS_DELIVER) {
			return null;
		}
		TypeOfAddressField toaf = 
			(TypeOfAddressField)Groups.find(this, "Type of address field", 0);
		ByteFieldDI address = (ByteFieldDI)Groups.find(this,
				TP_OA_STR, 0);

		// If the address is international (1.1.x) then don't forget
		// the leading '+'
		if (toaf.getNPI() == 1 && toaf.getTON() == 1) {
			return new String("+" + address.toString());
		} else {
			return (address.toString());
		}
	}

	/**
	 * Get the value of the Destination Type of Address field of the SMS TPDU.
	 * This method only applies to SMS-SUBMIT and SMS-COMMAND PDUs.
	 * 
	 * @return The TypeOfAddressField instance containing the type of address 
	 * information.
	 */
	public TypeOfAddressField getDestinationTypeOfAddress() {
		assertSMSCommandOrSubmit();
		TypeOfAddressField toaf = (TypeOfAddressField)Groups.find(this,
				"Type of address field", 0);

		return toaf;
	}

	/**
	 * Get the value of the Destination Address field of the SMS TPDU.
	 * This method only applies to SMS-SUBMIT and SMS-COMMAND PDUs.
	 * 
	 * @return The destination address as a String of Binary Coded Decimal (BCD) 
	 * characters.
	 */
	public String getDestinationAddress() {
		int messageTypeIndicator = getMessageTypeIndicator();
		if (messageTypeIndicator != SMS_COMMAND && messageTypeIndicator != SMS_SUBMIT) {
			return null;
		}
		TypeOfAddressField toaf = (TypeOfAddressField)Groups.find(this,
				"Type of address field", 0);
		ByteFieldDI destAddress = (ByteFieldDI)Groups.find(this,
				TP_DA_STR, 0);

		// If the address is international (1.1.x) then don't forget
		// the leading '+'
		if (toaf.getNPI() == 1 && toaf.getTON() == 1) {
			return new String("+" + destAddress.toString());
		} else {
			return new String(destAddress.toString());
		}
	}

	/**
	 * Get the value of the Validity Period Format field of the SMS TPDU.
	 * 
	 * @return The value of the Validity Period Format field.
	 */
	public int getValidityPeriodFormat() {

		BitFieldDI vpf = (BitFieldDI)Groups.find(this,
				TP_VPF_STR, 0);

		if (vpf == null) {
			return -1;
		}
		
		return Conversions.toInt(vpf.toBitArray(), BitContainer.DEFAULT);
		
	}

	/**
	 * Get the Validity Period field of the SMS TPDU.
	 * 
	 * @return The Validity Period as an array of bytes. The contents of this
	 * array is highly dependent on the value of the VPF.
	 */
	public byte[] getValidityPeriod() {
		try {
			ByteFieldDI tempVP = (ByteFieldDI)Groups.find(this,
					TP_VP_STR, 0);

			return tempVP.toByteArray();
		} catch (RuntimeException e) {
			return null;
		}		
	}

	/**
	 * Get the Validity Period field of the SMS TPDU assuming that it is an
	 * 8-bit value, i.e. TP_VPF_RELATIVE.
	 * 
	 * @return The Validity Period as a Java integer. If the VPF is not the
	 * TP_VPF_RELATIVE then this method returns -1. If the the VP field is not present 
	 * then this method returns -1.
	 */
	public int getValidityPeriodAsInt() {

		if (getValidityPeriodFormat() != TP_VPF_RELATIVE) {
			return -1;
		}

		ByteFieldDI tempVP = (ByteFieldDI)Groups.find(this,
				TP_VP_STR, 0);

		if (tempVP != null) {
			// Masked to 0..255 so that a period such as 0xA7 reads as 167, not negative. An empty
			// VP array throws here.
			return (tempVP.toByteArray()[0] & 0xff);
		}
		return -1;
	}

	/**
	 * Get the value of the Status Report Request field of the SMS TPDU.
	 * 
	 * @return The value of the Status Report Request field or -1 if not present.
	 */
	public int getStatusReportRequest() {

		BitDI tempSRR = (BitDI)Groups.find(this,
				TP_SRR_STR, 0);

		if (tempSRR != null) {
			boolean result = tempSRR.toBit();
			return (result ? 1 : 0);
		}
		return -1;
	}

	/**
	 * Get the value of the Status Report Indication field of the SMS TPDU.
	 * 
	 * @return The value of the Status Report Indication field or -1 if not present.
	 */
	public int getStatusReportIndication() {

		BitDI tempSRI = (BitDI)Groups.find(this,
				TP_SRI_STR, 0);

		if (tempSRI != null) {
			boolean result = tempSRI.toBit();
			return (result ? 1 : 0);
		}
		return -1;
	}

	/**
	 * Get the value of the Reject Duplicates field of the SMS TPDU.
	 * 
	 * @return The value of the Reject Duplicates field or -1 if not present.
	 */
	public int getRejectDuplicates() {

		BitDI tempRD = (BitDI)Groups.find(this,
				TP_RD_STR, 0);

		if (tempRD != null) {
			boolean result = tempRD.toBit();
			return (result ? 1 : 0);
		}
		return -1;
	}

	/**
	 * Set the Message Type Indicator of the SMS TPDU.
	 * 
	 * @param value The value of the Message Type Indicator.
	 * @return true is successful, false otherwise.
	 */
	public boolean setMessageTypeIndicator(int value) {
		Preconditions.checkRange("mti", value, 0, 2);
		
		// Returning early keeps the current field values; otherwise the re-initialise below would
		// reset them.
		if (getMessageTypeIndicator() == value) {
			return true;
		}
		
		BitFieldDI tempMTI = (BitFieldDI)Groups.find(this,
				TP_MTI_STR, 0);

		if (tempMTI != null) {
			boolean[] mtiBits = Conversions.toBitArray((byte) value, 2, null);
			tempMTI.setValue(mtiBits);
			
			if (value == SMS_COMMAND) {
				// DCS is written to the old layout before the template switch; the following
				// initialise() resets DCS to 0, so this value does not carry over.
				setDataCodingScheme(0xF6);
			}
			
			// There will now be new fields to fill in
			setTemplate(value);
			// initialise() overwrites every default field, so any values set before the type
			// change are lost.
			initialise();
			
			return true;
		}
		return false;
	}

	/**
	 * Set the More Messages To Send field of the SMS TPDU.
	 * 
	 * @param value The value of the More Messages To Send field.
	 * @return true is successful, false otherwise.
	 */
	public boolean setMoreMessagesToSend(boolean value) {

		BitDI tempMMS = (BitDI)Groups.find(this,
				TP_MMS_STR, 0);

		if (tempMMS != null) {
			// The stored bit is the inverse of the requested value, so setMoreMessagesToSend(true)
			// writes 0; isMoreMessagesToSend inverts it back on the way out.
			tempMMS.setValue(!value);
			return true;
		}
		return false;
	}
	
	/**
	 * Check whether the MoreMessagesToSend bit is currently set. Note this bit is the opposite
	 * sense to the underlying bit in the TPDU!!
	 * @return true or false, depending on the bit in the TPDU
	 */
	public boolean isMoreMessagesToSend() {
		BitDI tempMMS = (BitDI)Groups.find(this, TP_MMS_STR, 0);
		
		if (tempMMS != null) {
			// Inverted to match setMoreMessagesToSend, so the two stay symmetric regardless of the
			// raw bit's meaning.
			return !tempMMS.toBit();
		} 
		return false;
	}
	
	/**
	 * Set the Reject Duplicates field of the SMS TPDU.
	 * 
	 * @param value The value of the Reject Duplicates field.
	 * @return true is successful, false otherwise.
	 */
	public boolean setRejectDuplicates(boolean value) {

		BitDI tempRD = (BitDI)Groups.find(this,
				TP_RD_STR, 0);

		if (tempRD != null) {
			tempRD.setValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Set the Validity Period Format field of the SMS TPDU.
	 * 
	 * @param value The value of the Validity Period Format field. 
	 * @return true is successful, false otherwise.
	 */
	public boolean setValidityPeriodFormat(int value) 
	{

		BitFieldDI tempVPF = (BitFieldDI)Groups.find(this,
				TP_VPF_STR, 0);

		if (tempVPF != null) {
			// A null format also clears VP, so that no stale period bytes are serialised without a
			// format to describe them.
			if (value == TP_VPF_NULL) {
				tempVPF.setValue(new boolean[] { false, false });

				ByteFieldDI tempVP = (ByteFieldDI)Groups.find(this,
						TP_VP_STR, 0);
				if (tempVP != null) {
					tempVP.clear();
				}
			} else if (value == TP_VPF_ENHANCED) {
				tempVPF.setValue(new boolean[] { false, true });
			} else if (value == TP_VPF_RELATIVE) {
				tempVPF.setValue(new boolean[] { true, false });
			} else if (value == TP_VPF_ABSOLUTE) {
				tempVPF.setValue(new boolean[] { true, true });
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Set the value of the Validity Period assuming that the first
	 * byte of the value field only is used to specify a relative
	 * period expressed as an 8-bit number, i.e., TP_VPF_RELATIVE.
	 * 
	 * @param vp The value of the validity period (must be in the
	 * interval [0..255])
	 * 
	 * @return true if vp is in the interval [0..255] and the field is
	 * present, false otherwise.
	 */
	public boolean setValidityPeriod(int vp) {
		if (vp < 0 || vp > 255) {
			return false;
		}
		
		ByteFieldDI tempVP = (ByteFieldDI)Groups.find(this,
				TP_VP_STR, 0);

		if (tempVP != null) {
			// Only values 0..255 reach this point. The array form of ByteUtils.toByteArray decides
			// how many bytes get stored.
			tempVP.setValue(ByteUtils.toByteArray(vp));
			// The byte goes in before VPF is set to relative. If VPF cannot be set, the byte stays
			// written even though the call returns false.
			if (!setValidityPeriodFormat(StructuredSMSTPDU.TP_VPF_RELATIVE)) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Set the Validity-Period field. 
	 * 
	 * @param vp The validity period
	 * @return true if the field is present, false otherwise.
	 */
	public boolean setValidityPeriod(byte[] vp) {

		ByteFieldDI tempVP = (ByteFieldDI)Groups.find(this,
				TP_VP_STR, 0);

		if (tempVP != null) {
			tempVP.setValue(vp);
			return true;
		}
		return false;
	}

	/**
	 * Set the Status Report Indication field of the SMS TPDU.
	 * 
	 * @param value The value of the Status Report Indication field.
	 * @return true is successful, false otherwise.
	 */
	public boolean setStatusReportIndication(boolean value) {

		BitDI tempSRI = (BitDI)Groups.find(this,
				TP_SRI_STR, 0);

		if (tempSRI != null) {
			tempSRI.setValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Set the value of the Status Report Request field for this TPDU.
	 * 
	 * @param value The value of the Status Report Request field.
	 * @return true If the definition of the TPDU included the Status Report
	 * Request field, false otherwise.
	 */
	public boolean setStatusReportRequest(boolean value) {

		BitDI tempSRR = (BitDI)Groups.find(this,
				TP_SRR_STR, 0);

		if (tempSRR != null) {
			tempSRR.setValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Set the User Data Header Indicator field of the SMS TPDU.
	 * 
	 * @param value The value of the User Data Header Indicator field.
	 * @return true if the field is present, false otherwise.
	 */
	public boolean setUDHI(boolean value) {

		BitDI tempUDHI = (BitDI)Groups.find(this,
				TP_UDHI_STR, 0);

		if (tempUDHI != null) {
			tempUDHI.setValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Set the Reply Path for this TPDU.
	 * 
	 * @param value The value of the Reply Path.
	 * @return true If the definition of the TPDU included the Reply Path
	 * field, false otherwise.
	 */
	public boolean setReplyPath(boolean value) {

		BitDI tempRP = (BitDI)Groups.find(this,
				TP_RP_STR, 0);

		if (tempRP != null) {
			tempRP.setValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Set the Message Reference for this TPDU.
	 * 
	 * @param value The value of the Message Reference field (8-bit integer).
	 * @return true If the definition of the TPDU included the Message Reference
	 * field, false otherwise.
	 */
	public boolean setMessageReference(int value) {
		if (value < 0 || value > 255) {
			return false;
		}

		ByteDI tempMR = (ByteDI)Groups.find(this,
				TP_MR_STR, 0);

		if (tempMR != null) {
			tempMR.setValue((byte) value);
			return true;
		}
		return false;
	}

	/**
	 * Get the value of the Message Reference field of the SMS TPDU.
	 * 
	 * @return The value of the Message Reference field or -1 if not present.
	 */
	public int getMessageReference() {
		ByteDI tempMR = (ByteDI)Groups.find(this,
				TP_MR_STR, 0);

		if (tempMR != null) {
			return Conversions.toUnsigned(tempMR.toByte());
		}
		return -1;
		
	}
	
	/**
	 * Set the destination address for the SMS TPDU.
	 * 
	 * @param address The address of the recipient of this SMS message.
	 * 
	 * @return true if successful.
	 * @throws IllegalStateException if the PDU is not a SMS-SUBMIT or
	 * SMS-COMMAND.
	 */
	public boolean setDestinationAddress(String address) {
		assertSMSCommandOrSubmit();
		Preconditions.checkForNull("address", address);
		
		// Look for the '+' in the first position...
    	int ton = 0;
    	// A leading '+' selects TON 1 and is stripped before BCD encoding; NPI is always 1. For
    	// example, "+4412" is stored as "4412" with TON 1 and NPI 1.
    	if (address.length() > 0 && address.charAt(0) == '+') {
    		ton = 1;
    		address = address.substring(1);
    	}
    	int npi = 1;

		return setDestinationAddress(address, ton, npi);
	}

	/**
	 * Set the destination address for the SMS TPDU.
	 * 
	 * @param address The address of the recipient of this SMS message.
	 * @param ton The type of address (Type of Number)
	 * @param npi The encoding of the address (Numbering Plan Identification)
	 * 
	 * @return true if successful.
	 * @throws IllegalStateException if the PDU is not a SMS-SUBMIT or
	 * SMS-COMMAND.
	 */
	public boolean setDestinationAddress(String address, int ton, int npi) {
		assertSMSCommandOrSubmit();
		
		TypeOfAddressField toaf = (TypeOfAddressField)Groups.find(this,
				"Type of address field", 0);
		toaf.setTON(ton);
		toaf.setNPI(npi);
		
		ByteFieldDI tempNumber = 
			(ByteFieldDI)Groups.find(this,
				TP_DA_STR, 0);
		ByteDI tempLength = (ByteDI)Groups.find(this,
				TP_DA_LGTH_STR, 0);
		// The length field holds the digit count, not the octet count. For example, "12345" gives
		// length 5 in three BCD octets.
		tempLength.setValue((byte) address.length());
		tempNumber.parseByteArray(BCDCoding.BCD.toByteArray(address, null));		
		return true;
	}

	/** 
	 * Set the originating address for the SMS TPDU.
	 * 
	 * @param address The address of the originator of this SMS message.
	 * 
	 * @return true if successful.
	 * @throws IllegalStateException if the PDU is not a SMS-DELIVER.
	 */
	public boolean setOriginatingAddress(String address) {
		assertSMSDeliver();
		Preconditions.checkForNull("address", address);
		
		// Look for the '+' in the first position...
    	int ton = 0;
    	if (address.length() > 0 && address.charAt(0) == '+') {
    		ton = 1;
    		address = address.substring(1);
    	}
    	int npi = 1;

		return setOriginatingAddress(address, ton, npi);		
	}

	/**
	 * Set the raw address for originating address.
	 * 
	 * @param address The address of the originator of this SMS message.
	 * @param ton The type of address (Type of Number)
	 * @param npi The encoding of the address (Numbering Plan Identification)
	 * 
	 * @return true if successful.
	 * @throws IllegalStateException if the PDU is not an SMS-DELIVER.
	 */
	public boolean setOriginatingAddress(String address, int ton, int npi) {
		assertSMSDeliver();
		TypeOfAddressField toaf = (TypeOfAddressField)Groups.find(this,
				"Type of address field", 0);
		toaf.setTON(ton);
		toaf.setNPI(npi);
		
		ByteFieldDI tempNUM = (ByteFieldDI)Groups.find(this,
				TP_OA_STR, 0);
		ByteDI tempLGTH = (ByteDI)Groups.find(this,
				TP_OA_LGTH_STR, 0);
		// Same rule as for the destination address: the digit count goes in the length field, and
		// the digits are packed as BCD.
		tempLGTH.setValue((byte) address.length());
		tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(address, null));		
		return true;
	}
	
	/**
	 * Set the Protocol Identifier field of the SMS TPDU.
	 * 
	 * @param value The value of the Protocol Identifier field. 
	 * @return true is successful, false otherwise.
	 */
	public boolean setProtocolIdentifier(int value) {
		
		if (value < 0 || value > 255) {
			return false;
		}

		ByteDI tempPID = (ByteDI)Groups.find(this,
				TP_PID_STR, 0);

		if (tempPID != null) {
			tempPID.setValue((byte) value);
			return true;
		}
		return false;
	}

	/**
	 * Set the Data Coding Scheme field of the SMS TPDU.
	 * 
	 * @param value The value of the Data Coding Scheme field. 
	 * @return true is successful, false otherwise.
	 */
	public boolean setDataCodingScheme(int value) {
		
		if (value < 0 || value > 255) {
			return false;
		}

		DataCodingScheme tempDCS = (DataCodingScheme)Groups.find(this,
				TP_DCS_STR, 0);

		if (tempDCS != null) {
			tempDCS.setValue((byte) value);
			return true;
		}
		return false;
	}

	/**
	 * Set the value of the Command Type field for this TPDU.
	 * 
	 * @param value The value of the Command Type.
	 * @return true If the definition of the TPDU included the Command Type
	 * field, false otherwise.
	 */
	public boolean setCommandType(int value) {
		if (value < 0 || value > 255) {
			return false;
		}

		ByteDI tempCT = (ByteDI)Groups.find(this,
				TP_CT_STR, 0);

		if (tempCT != null) {
			tempCT.setValue((byte) value);
			return true;
		}
		return false;
	}

	/**
	 * Set the value of the Message Number field for this TPDU.
	 * 
	 * @param value The value of the Message Number.
	 * @return true If the definition of the TPDU included the Message Number
	 * field, false otherwise.
	 */
	public boolean setMessageNumber(int value) {
		if (value < 0 || value > 255) {
			return false;
		}

		ByteDI tempMN = (ByteDI)Groups.find(this,
				TP_MN_STR, 0);

		if (tempMN != null) {
			tempMN.setValue((byte) value);
			return true;
		}
		return false;
	}
	
	/**
	 * Set the Service Centre Time Stamp field of an SMS DELIVER PDU.
	 * 
	 * @param scts The value of the Service Centre Time Stamp as 7 bytes.
	 * @return true if the value was set, false if it is not 7 bytes long or
	 * the PDU is not an SMS-DELIVER.
	 */
	public boolean setServiceCentreTimeStamp(byte[] scts) {
		// A null array throws here before the message type is checked.
		if (scts.length != 7) {
			return false;
		}
		
		if (getMessageTypeIndicator() != SMS_DELIVER) {
			return false;
		}

		ByteFieldDI tempSCTS = (ByteFieldDI)Groups.find(this,
				TP_SCTS_STR, 0);
		tempSCTS.setValue(scts);
		return true;
	}
	
	/**
	 * Utility method to mark this PDU as a SIM Data Download message.
	 * 
	 * @return true if successful, false otherwise.
	 */
	public boolean setSIMDataDownload() {
		// Short-circuits, so PID is left unchanged if the DCS field is absent.
		return setDataCodingScheme(0xF6) && setProtocolIdentifier(0x7F);
	}
	
	/**
	 * Check if this PDU is a SIM Data Download PDU.
	 * @return true if this PDU is a SIM Data Download PDU
	 *
	 */
	public boolean isSIMDataDownload()
	{
		if ( getProtocolIdentifier() != 0x7F )
			return false;

		int dcs = getDataCodingScheme();
		
		// Accepts a DCS whose bits, with 0x20 masked off, equal 0x16, or whose bits, with 0x08
		// masked off, equal 0xF6. For example, 0x36 and 0xFE both pass, as do 0x16 and 0xF6; 0x04
		// does not.
		if ( ( dcs & 0xDF ) != 0x16 && ( dcs & 0xF7 ) != 0xF6)
				return false;
				
		return true;		
	}

	/**
	 * Set the value of the User Data field.
	 * 
	 * @param value The value of the User Data Field.
	 * @return true is successful, false otherwise.
	 */
	public boolean setUserData(byte[] value) {


		// Assume that DCS has been previously set appropriately
		int dcs;
		
		try {
	        ByteFieldDI tempUD = (ByteFieldDI)Groups.find(this, TP_UD_STR, 0);
	        
	        tempUD.setValue(value);
	        dcs = getDataCodingScheme();
			// Returned value is either number of "octets" (data bytes) for 8-bit
			// or number of "septets" (7 bit) values for 7-bit. This is identical
			// in packed (ASCII) coding.
	        if((dcs & 0xcc) >= 4
	        		&& (dcs & 0xcc) < 15
	        		|| ((dcs & 0xf4) == 0xf4) 
	        		|| ((dcs & 0xf0) == 0xe0)) {
	        	// dcs is 8 bit or Reserved
	        	// get the byte length
		        ByteDI tempUDL = (ByteDI)Groups.find(this,
						TP_UDL_STR, 0);
		        // Lengths above 127 wrap to a negative byte, but the low eight bits still hold the
		        // count.
		        tempUDL.setValue((byte)value.length);	        	
	        } else {
				// Create a SMS_DCS object to identify the UD as packed...
				SMS_DCS smsdcs = new SMS_DCS();
				smsdcs.packed(true);
				DCSTextCoding packedCoding = new DCSTextCoding(smsdcs);

				// Parse the 7-bit data as ASCII
				String packedText = packedCoding.toString(tempUD.toByteArray());

		        ByteDI tempUDL = (ByteDI)Groups.find(this,
						TP_UDL_STR, 0);
		        tempUDL.setValue((byte)packedText.length());
	        }

	        return true;
		} catch (Exception e) {
			return false;
		}		
	}

	/**
	 * Encode the text with the current Data Coding Scheme and store it
	 * as the User Data.
	 * 
	 * @param text The text to store.
	 * @return true if successful, false otherwise.
	 */
	public boolean setText(String text) {
		try {
			int dcs = getDataCodingScheme();

			SMS_DCS smsdcs = new SMS_DCS();
			smsdcs.setValue(dcs);
			DCSTextCoding packedCoding = new DCSTextCoding(smsdcs);

	        ByteFieldDI tempUD = (ByteFieldDI)Groups.find(this,
					TP_UD_STR, 0);
	        byte[] encoded = packedCoding.toByteArray(text);
	        tempUD.setValue(encoded);

	        ByteDI tempUDL = (ByteDI)Groups.find(this,
					TP_UDL_STR, 0);
	        // UDL is the octet count for 8-bit, UCS2 or reserved coding, and the character
	        // (septet) count for 7-bit coding.
	        if((dcs & 0xcc) >= 4
	        		&& (dcs & 0xcc) < 15
	        		|| ((dcs & 0xf4) == 0xf4) 
	        		|| ((dcs & 0xf0) == 0xe0)) {
	        	tempUDL.setValue((byte)encoded.length);
	        } else {
	        	tempUDL.setValue((byte)text.length());
	        }
	        
	        return true;
		} catch (Exception e) {
			return false;
		}		
	}

	/** 
	 * @see Structure#parseByteArray(byte[])
	 */
	@Override
	public int parseByteArray(byte[] data) {

		BitFieldDI tempMTI = new BitFieldDI(null, null, 2);
		
		// Only the low two bits of the first octet are read, to pick the template before the base
		// parser lays out the remaining fields; the template has to be in place first because the
		// field layout differs per message type. An empty array fails here with an index
		// exception.
		tempMTI.parseBitArray(Conversions.toBitArray(data[0], 2, BitContainer.DEFAULT));
		setTemplate(getMessageTypeIndicator(tempMTI));
		
		return super.parseByteArray(data);
	}

	/** 
	 * Select the template matching the given message type, creating it
	 * on first use.
	 */
	private void setTemplate(int messageType) {
		switch (messageType) {
		case SMS_DELIVER:
			// The templates are created lazily in shared static fields with no locking, and each
			// is reused by every instance.
			if (SMS_DELIVER_TEMPLATE == null) {
				SMS_DELIVER_TEMPLATE = new SMSDeliverTemplate();
			}
			setTemplate(SMS_DELIVER_TEMPLATE);
			break;
		case SMS_SUBMIT:
			if (SMS_SUBMIT_TEMPLATE == null) {
				SMS_SUBMIT_TEMPLATE = new SMSSubmitTemplate();
			}
			setTemplate(SMS_SUBMIT_TEMPLATE);
			break;
		case SMS_COMMAND:
			if (SMS_COMMAND_TEMPLATE == null) {
				SMS_COMMAND_TEMPLATE = new SMSCommandTemplate();
			}
			setTemplate(SMS_COMMAND_TEMPLATE);
			break;
		}
	}

	/**
	 * Private utility method to throw an exception if the client application
	 * is not operating on an SMS_DELIVER message.
	 */
	private void assertSMSDeliver() {
		int messageTypeIndicator = getMessageTypeIndicator();
		if (messageTypeIndicator != SMS_DELIVER) {
			throw new IllegalStateException("SMS TPDU is not set to SMS-DELIVER");
		}
	}
	
	/**
	 * Private utility method to throw an exception if the client application
	 * is not operating on an SMS_COMMAND or SMS_SUBMIT message.
	 */
	private void assertSMSCommandOrSubmit() {
		int messageTypeIndicator = getMessageTypeIndicator();
		if (messageTypeIndicator != SMS_COMMAND && messageTypeIndicator != SMS_SUBMIT) {
			throw new IllegalStateException("SMS TPDU is not set to SMS-COMMAND or SMS-SUBMIT");
		}
	}

	/**
	 * Utility method to flip this structure around into an SMS-DELIVER
	 */
	public void toDeliver() {
		// A fresh SUBMIT is converted so that DELIVER defaults exist, and the source values are
		// copied in. This needs this PDU to be SUBMIT or COMMAND, or getDestinationAddress returns
		// null and setOriginatingAddress throws.
		StructuredSMSTPDU newStructuredSMSTPDU = new StructuredSMSTPDU();
		
		newStructuredSMSTPDU.setMessageTypeIndicator(SMS_DELIVER);
		newStructuredSMSTPDU.setCommandType(getCommandType());
		newStructuredSMSTPDU.setDataCodingScheme(getDataCodingScheme());
		newStructuredSMSTPDU.setOriginatingAddress(getDestinationAddress());
		newStructuredSMSTPDU.setMessageNumber(getMessageNumber());
		newStructuredSMSTPDU.setProtocolIdentifier(getProtocolIdentifier());
		newStructuredSMSTPDU.setUDHI(getUDHI());
		newStructuredSMSTPDU.setUserData(getUserData());
		
		// The result replaces this object's contents by reparsing, which also switches this
		// instance's template to DELIVER.
		parseByteArray(newStructuredSMSTPDU.toByteArray());			
	}
}
