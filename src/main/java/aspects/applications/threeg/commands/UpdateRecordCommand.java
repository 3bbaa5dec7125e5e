package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * UpdateRecordCommand.java
 *
 *
 * @capability UpdateRecordCommand extends ThreeGCommandResponse
 * @see CCommandResponse, ThreeGCommandResponse
 * @status RELEASE
 */
@NoObfuscate(explanation = "Legacy API")
public class UpdateRecordCommand extends ThreeGCommandResponse {
	private static final String commandName = "Update Record";
	private static final int INS = 0xDC;
	private static final int CLS = 0x00;

	/**
	 * ABSOLUTE and CURRENT share the value 0x04, so setMode cannot tell them apart.
	 */
	public static final int ABSOLUTE = 0x04;
	public static final int CURRENT = 0x04;
	public static final int NEXT = 0x02;
	public static final int PREVIOUS = 0x03;

	/**
	 *
	 * Constructor packages up the command without data, record 0 in absolute mode.
	 *
	 */
	public UpdateRecordCommand() {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		// P2 starts as mode 0x04 with SFI 0. P1 0 is the record number.
		setP2(ABSOLUTE);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	/**
	 * Sets mode to be Next, Previous, Absolute or Current (same thing as absolute)
	 * @param mode set with constant values defined in this class.
	 * @return true.
	 * @status RELEASE
	 */
	public boolean setMode(
		int mode) {
		// The mode occupies the low three bits of P2, and clearing them keeps the SFI bits. The
		// mode is not masked, so a value above 7 would spill into the SFI bits.
		int p2 = getP2() & 0xF8;
		p2 = p2 | mode;
		setP2(p2);
		return true;
	}
	/**
	 * Sets the SFI into the P2 byte.
	 * @param sfi - the full SFI field. Only the lower 5 bits are used.
	 * @return true if the update to the command was successful.
	 * @status RELEASE
	 */
	public boolean setSFI(
		int sfi) {
		// The SFI sits in bits 4 to 8 of P2, above the mode. For example, SFI 0x05 with mode 0x04
		// gives P2 0x2C.
		int p2 = getP2() & 0x07;
		p2 = p2 | ((sfi & 0x1F) << 3);
		setP2(p2);
		return true;
	}

	/**
	 * Sets the record number into the P1 byte.
	 * @return true.
	 */
	public boolean setRecord(
		int record) {
		// Record numbers above 255 keep only their low byte, e.g. 0x105 becomes record 5.
		setP1(record & 0xFF);
		return true;
	}

	/**
	 * @return Returns a descriptive string about the instruction byte.
	 * @status RELEASE
	 */
	@Override
	public String describeInstruction() { return commandName; }

	/**
	 * @return Returns a descriptive string about the P1 parameter byte.
	 */
	@Override
	public String describeP1() {
		return "Record No";
	}

	/**
	 * @return Returns a descriptive string about the P2 parameter byte.
	 */
	@Override
	public String describeP2() {
		return "SFI and Record Mode";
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
		return "File Data";
	}

	/**
	 * @see CCommand
	 * @return true, meaning that P1 will be allowed to change.
	 * @status RELEASE
	 */
	@Override
	public boolean isP1Changeable() { return true; }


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
	 * @capability UpdateRecordCommand lists the template of the data field
	 * for the command in the GUI
	 * @see ByteFieldDI
	 * @see NumericCoding
	 * @return DataItem tree with the ByteFieldDI as root.
	 * @status RELEASE
	 */
	public DataItem getCommandTemplate() {

		DataItem dataField = new ByteFieldDI(
			"Command Data",
			NumericCoding.HEX,
			Conversions.toByteArray(getCommandData())); // Byte data pieces.

		return dataField;
	}

	/**
	 * @return Always true.
	 * @status RELEASE
	 */
	public boolean verifyAgainstFileSystem() {
		return true;
	}
}// end class UpdateRecordCommand
