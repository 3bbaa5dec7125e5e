/*
 * Builds the DEACTIVATE FILE command, instruction 0x04 with class 0x00, laid out like the activate
 * command but with its own labels. The public constants give P1 selection values and P2 values.
 * The application values sit in bits 5 and 6 and the FCP and no-data values in the low bits, which
 * fits how setApplicationControl keeps the low five bits and ORs in the rest. The select-type
 * constructor puts the type into P1 and marks the command as carrying data, while Lc stays 0 and
 * the data stays null.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class DeactivateFileCommand extends ThreeGCommandResponse {

	private static String commandName = "DeactivateFile";

	private static int INS = 0x04;

	private static int CLS = 0x00;

	/**
	 * P1 values for the select-type constructor or setDeactivateFileType. Both store any int
	 * without checking it.
	 */
	public static int SELECT_BY_FILEID = 0x00;

	public static int SELECT_CHILD_DF = 0x01;

	public static int SELECT_PARENT_DF = 0x03;

	public static int SELECT_BY_DF_NAME = 0x04;

	public static int SELECT_BY_PATH_FROM_MF = 0x08;

	public static int SELECT_BY_PATH_FROM_DF = 0x09;

	public static int APPLICATION_NONE = 0x00;

	public static int APPLICATION_ACTIVATION = 0x20;

	public static int APPLICATION_TERMINATION = 0x40;

	public static int RETURN_FCP_TEMPLATE = 0x04;

	public static int NO_DATA = 0x0c;

	public DeactivateFileCommand() {
		super(CLS, true);
		hasCommandData(false);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	public DeactivateFileCommand(int selectType) {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(selectType);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	public boolean setDeactivateFileType(int selectType) {
		setP1(selectType);
		return true;
	}

	/**
	 * Clears the bits of P2 above the low five, then ORs in the value. For example, P2 NO_DATA
	 * (0x0C) with APPLICATION_TERMINATION (0x40) gives 0x4C, and a later call with
	 * APPLICATION_ACTIVATION (0x20) gives 0x2C. Always returns true.
	 */
	public boolean setApplicationControl(int applicationControl) {
		setP2((getP2() & 0x1F) | applicationControl);
		return true;
	}

	@Override
	public String describeInstruction() {
		return commandName;
	}

	@Override
	public String describeP1() {
		return "DeactivateFile Type";
	}

	@Override
	public String describeP2() {
		return "Application Session Control and Requirement For FCP template";
	}

	@Override
	public String describeLc() {
		return "Length of command data";
	}

	@Override
	public String describeLe() {
		return "Length of response data";
	}

	@Override
	public String describeCommandData() {
		return "File to Deactivate";
	}

	@Override
	public boolean isP1Changeable() {
		return true;
	}

	@Override
	public boolean isP2Changeable() {
		return true;
	}

	public DataItem getCommandTemplate() {
		return new ByteFieldDI("Command Data", NumericCoding.HEX, Conversions
			.toByteArray(getCommandData()));
	}
}
