package aspects.applications.threeg.commands;

import aspects.configuration.CResponseCode;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.applications.threeg.statuswords.VerificationFailedStatusWord;
import com.cytador.obfuscation.NoObfuscate;

/**
 * VerifyPINCommand.java
 *
 *
 * @capability VerifyPINCommand extends ThreeGCommandResponse
 * @see CCommandResponse, ThreeGCommandResponse
 * @status RELEASE
 */
@NoObfuscate(explanation = "Legacy API")
public class VerifyPINCommand extends ThreeGCommandResponse {
	private static String commandName = "Verify PIN";
	private static int INS = 0x20;
	private static int CLS = 0x00;

	public static final int GLOBAL_REFERENCE_DATA = 0x00;
	public static final int SPECIFIC_REFERENCE_DATA = 0x80;

	/**
	 *
	 * Constructor instantiates the Command without command data.
	 *
	 */
	public VerifyPINCommand() {
		// The class byte is flagged as having variable low bits, so commands that differ only in
		// the low nibble still verify.
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		// The default P2 is 0x01, meaning global reference data, reference number 1.
		setP2(0x01); // Reference data number 1.
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	/**
	 * If the reference data is globally applicable or applicable to a specific
	 * application then the global and specific constants should be used respectively.
	 * @param referenceType
	 *            GLOBAL_REFERENCE_DATA or SPECIFIC_REFERENCE_DATA.
	 * @return true if the update to the command was successful and the referenceType
	 *         was valid.
	 * @status RELEASE
	 */
	public boolean setReferenceDataType(
		int referenceType) {
		// Masking to one byte keeps the bit operations below within 0..255.
		int p2 = getP2() & 0xFF;
		switch (referenceType) {
			case GLOBAL_REFERENCE_DATA :
				{
					// Only bit 8 of P2 changes here, so any reference number already set is kept.
					p2 &= 0x7F;
					setP2(p2);
					return true;
				}
			case SPECIFIC_REFERENCE_DATA :
				{
					p2 |= 0x80;
					setP2(p2);
					return true;
				}
			default :
				{
					// Any value other than the two constants leaves P2 unchanged and returns
					// false.
					return false;
				}
		}
	}

	/**
	 * Identifies the reference data being used. Identifies a particular PIN.
	 * @param referenceNumber
	 *            Number of the particular reference identifier (PIN by default) for
	 *            the reference data type.
	 * @return true if the update to the command was successful and the specific
	 *         reference number is valid.
	 * @status RELEASE
	 */
	public boolean setReferenceDataNumber(
		int referenceNumber) {
		// The number must fit the low five bits of P2, so 0 and anything above 31 are rejected
		// without changing P2.
		if (referenceNumber < 1 || referenceNumber > 31)
			return false;
		int p2 = getP2() & 0xFF;
		// Bits 6 to 8 are kept, so P2 0x80 with number 2 gives 0x82.
		setP2((p2 & 0xE0) | referenceNumber);
		return true;
	}

	/**
	 * Allows P2 to be set with a raw key reference value not constrained to just the
	 * low 5 bits.
	 * @status RELEASE
	 */
	public void setKeyReference(
		int keyReference) {
		// No range check or masking is done here, unlike setReferenceDataNumber, so the caller
		// decides every bit of P2.
		setP2(keyReference);
	}

	/**
	 * @return Returns a descriptive string about the instruction byte.
	 * @status RELEASE
	 */
	@Override
	public String describeInstruction() {
		// With no command data the command only asks for status, so it is labelled a query.
		return getCommandDataLength() == 0 ? "Verify PIN Query" : "Verify PIN";
	}

	/**
	 * @return Returns a descriptive string about the P2 parameter byte.
	 */
	@Override
	public String describeP2() {
		return "Qualifier of reference Data. See table 11.11";
	}

	/**
	 * @return Returns a descriptive string about the Le length that the command
	 *         expects the card to return.
	 */
	@Override
	public String describeLe() {
		return "Length of response data";
	}

	/**
	 * @return the describeCommandData string so we report the correct type of data
	 *         for our command.
	 * @status RELEASE
	 */
	@Override
	public String describeCommandData() {
		return "PIN";
	}

	/**
	 * @see CCommand
	 * @return false, meaning that P1 should not be changed.
	 * @status RELEASE
	 */
	@Override
	public boolean isP1Changeable() {
		return false;
	}

	/**
	 * @see CCommand
	 * @return true, meaning that P2 will be allowed to change.
	 * @status RELEASE
	 */
	@Override
	public boolean isP2Changeable() {
		return true;
	}

	/**
	 * @capability VerifyPINCommand lists the template of the data field for the command
	 * in the GUI
	 * @see ByteFieldDI
	 * @see NumericCoding
	 * @return DataItem tree with the ByteFieldDI as root.
	 * @status RELEASE
	 */
	public DataItem getCommandTemplate() {
		DataItem dataField = new ByteFieldDI(
			describeCommandData(),
			NumericCoding.HEX,
			Conversions.toByteArray(getCommandData())); // Byte data pieces.
		return dataField;
	}

	/**
	 * @capability VerifyPINCommand extends the default behaviour of CCommandResponse
	 * to give detail on the number of retries in the case of SW=63CX
	 * @see aspects.configuration.CResponseCode
	 * @see aspects.configuration.CCommandResponse#lookUpStatusWord()
	 * @see VerificationFailedStatusWord#createStatusWord
	 * @return A CResponseCode that the status of the command corresponds to.
	 * @status RELEASE
	 */
	@Override
	public CResponseCode lookUpStatusWord() {
		int statusWord = getStatusWord();
		// 63CX reports a failed verification; the low nibble X is passed on as part of the whole
		// word. Every other word goes to the generic lookup.
		if ((statusWord & 0xFFF0) == 0x63C0) {
			return VerificationFailedStatusWord.createStatusWord(statusWord);
		}
		return super.lookUpStatusWord();
	}

}// end class VerifyPINCommand
