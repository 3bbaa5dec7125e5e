package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * UpdateBinaryCommand.java
 *
 *
 * @capability UpdateBinaryCommand extends ThreeGCommandResponse
 * @see CCommandResponse, ThreeGCommandResponse
 * @status RELEASE
 */
@NoObfuscate(explanation = "Legacy API")
public class UpdateBinaryCommand extends ThreeGCommandResponse {
	private static String commandName = "Update Binary";
	private static int INS = 0xD6;
	private static int CLS = 0x00;


	/**
	 * Constructor packages up the UpdateBinary command without data and initialises
	 * the offset to 0 (P1=0, P2=0). Not a valid command until data has been added
	 * using the command data access method.
	 */
	public UpdateBinaryCommand() {
		this(0);
	}

	/**
	 *
	 * Constructor packages up the UpdateBinary command without data and initialises
	 * the offset. Not a valid command until data has been added using the command
	 * data access method.
	 * P1 & P2 in this case are used as an offset so bit 8 of P1 is 0.
	 */
	public UpdateBinaryCommand(int offset) {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		// In offset mode bit 8 of P1 must be 0, so only 15 bits of offset are kept. For example,
		// 0x1234 gives P1 0x12 and P2 0x34, while 0x8000 wraps to 0.
		setP1((offset & 0x7F00) >> 8);
		setP2(offset & 0x00FF);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	/**
	 *
	 * Constructor packages up the UpdateBinary command without data and initialises
	 * the SFI and offset. Not a valid command until data has been added.
	 * P1 in this case is used as an SFI so bit 8 is 1.
	 */
	public UpdateBinaryCommand(int sfi, int offset) {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		// Bit 8 set marks P1 as an SFI held in the low five bits. With an SFI, the offset is
		// limited to one byte in P2, so any higher offset bits are dropped.
		setP1(0x80 | (sfi & 0x1F));
		setP2(offset & 0x00FF);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	/**
	 * Sets the SFI into the P1 byte.
	 * @param sfi  The full SFI field. Only the lower 5 bits are used.
	 * @return true if the update to the command was successful.
	 * @status RELEASE
	 */
	public boolean setSFI(
		int sfi) {
		// This replaces all of P1 and switches the command into SFI mode. P2 is left unchanged and
		// now counts as the whole offset.
		setP1(0x80 | (sfi & 0x1F));
		return true;
	}

	/**
	 *
	 * @capability UpdateBinaryCommand allows us to change the offset in our data string
	 * @param offset new file offset value
	 * @see CCommand
	 * @return true if the update to the command was successful.
	 * @status RELEASE
	 */
	public boolean setOffset(
		byte offset) {
		// The byte overload only changes P2. The & 0xFF turns a negative byte into 128..255 rather
		// than a negative offset.
		setP2(offset & 0x00FF);
		return true;
	}

	public boolean setOffset(
		short offset) {
		// The short overload switches back to offset mode: bit 8 of P1 is cleared and the sign bit
		// of the short is dropped.
		setP1((offset & 0x7F00) >> 8);
		setP2(offset & 0x00FF);
		return true;
	}

	public int getOffset() {
		int offset;
		int p1 = getP1();
		int p2 = getP2();
		// When P1 marks an SFI, only P2 carries the offset. Otherwise P1 0x12 and P2 0x34 read
		// back as 0x1234.
		if ((p1 & 0x80) == 0x80) {
			offset = p2;
		} else {
			offset = ((p1 & 0x7F) << 8) | p2;
		}
		return offset;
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
		if ((getP1() & 0x80) == 0x80) {
			return "SFI";
		}
		return "Offset high";
	}

	/**
	 * @return Returns a descriptive string about the P2 parameter byte.
	 */
	@Override
	public String describeP2() {
		return "Offset low";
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
	 * @capability UpdateBinaryCommand lists the template of the data field for the command in the GUI
	 * @see ByteFieldDI
	 * @see NumericCoding
	 * @return DataItem tree with the ByteFieldDI as root.
	 * @status RELEASE
	 */
	public DataItem getCommandTemplate() {

		DataItem dataField = new ByteFieldDI(
			"Response Data",
			NumericCoding.HEX,
			Conversions.toByteArray(getCommandData())); // Byte data pieces.

		return dataField;
	}

}// end class UpdateBinaryCommand
