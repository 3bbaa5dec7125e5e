/*
 * Builds the ACTIVATE FILE command, instruction 0x44 with class byte 0x00, on the shared
 * ThreeGCommandResponse base, and supplies the labels that base shows for each header field. Both
 * constructors fill the header through the inherited setters. The one taking a select type copies
 * it into P1 and marks the command as carrying data, though it leaves Lc at 0 and the data null.
 * P1 and P2 are reported changeable, so callers can adjust them later with setActivateFileType and
 * setApplicationControl.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class ActivateFileCommand extends ThreeGCommandResponse {

	private static String commandName = "ActivateFile";

	private static int INS = 0x44;

	private static int CLS = 0x00;

	public static int SELECT_BY_FILEID = 0x00;

	public static int SELECT_BY_PATH_FROM_MF = 0x08;

	public static int SELECT_BY_PATH_FROM_DF = 0x09;

	public ActivateFileCommand() {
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

	public ActivateFileCommand(int selectType) {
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

	/**
	 * Stores any int in P1 without checking it against the SELECT_ constants, and always returns
	 * true.
	 */
	public boolean setActivateFileType(int selectType) {
		setP1(selectType);
		return true;
	}

	/**
	 * Clears every bit of P2 above the low five, then ORs in the given value, so the low bits
	 * survive a change of control flags. For example, P2 0x24 with 0x40 gives 0x04 | 0x40 = 0x44.
	 * Always returns true.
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
		return "ActivateFile Type";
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
		return "File to Activate";
	}

	@Override
	public boolean isP1Changeable() {
		return true;
	}

	@Override
	public boolean isP2Changeable() {
		return true;
	}

	/**
	 * Converts the stored command ints to bytes and wraps them in a hex-coded ByteFieldDI with the
	 * fixed label Command Data.
	 */
	public DataItem getCommandTemplate() {
		return new ByteFieldDI("Command Data", NumericCoding.HEX, Conversions
			.toByteArray(getCommandData()));
	}
}
