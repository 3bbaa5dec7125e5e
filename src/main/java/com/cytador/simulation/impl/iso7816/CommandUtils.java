package com.cytador.simulation.impl.iso7816;

import com.cytador.iso7816.BasicCommandApdu;
import com.cytador.iso7816.CommandApdu;
import com.cytador.iso7816.ResponseApdu;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Utility class to convert between different ISO7816 command formats.
 */
public final class CommandUtils {

	/**
	 * Hidden constructor.
	 */
    private CommandUtils() { }

	/**
	 * Returns the {@link ISOResponse} as a byte array.
	 * @param response the response.
	 * @return the response as an array of bytes.
	 */
	public static byte[] toBytes(ISOResponse response) {
		
		// Sized for the response data plus the two status bytes SW1 and SW2, which always come
		// last.
		ByteArrayOutputStream out = new ByteArrayOutputStream(response.getResponseData().length + 2);
		out.write(response.getResponseData(), 0, response.getResponseData().length);
		out.write(response.getSw1());
		out.write(response.getSw2());
		
		return out.toByteArray();
	}

	/**
	 * Returns the {@link ISOCommand} as a byte array.
	 * @param command the command.
	 * @return the command as an array of bytes.
	 */
	public static byte[] toBytes(ISOCommand command) {
		
		// Byte layout follows the four ISO cases: header, then Lc and data if there is command
		// data, then Le if a response is expected.
		Preconditions.checkForNull("command", command);
		
		byte[] header = Bytes.bytes(command.getCla(), command.getIns(), command.getP1(), command.getP2());
		
		if (!command.hasCommandData() && !command.hasResponseData()) {
			return header;
		}
		
		if (!command.hasCommandData() && command.hasResponseData()) {
			return Bytes.concatenate(header, Bytes.bytes(command.getLe()));
		}

		if (command.hasCommandData() && !command.hasResponseData()) {
			return Bytes.concatenate(header, Bytes.bytes(command.getLc()), command.getCommandData());
		}
		
		// Case 4: CLA INS P1 P2 Lc data Le. For example, 3 data bytes give 4 + 1 + 3 + 1 = 9
		// bytes.
		return Bytes.concatenate(header, Bytes.bytes(command.getLc()), command.getCommandData(), Bytes.bytes(command.getLe()));
	}
	
	/**
	 * Converts the {@link ISOCommand} to a {@link CommandApdu}.
	 * @param command the command to be converted.
	 * @return the {@link CommandApdu}.
	 */
	public static CommandApdu toCommandApdu(ISOCommand command) {

		// Case 4 is tested first because it needs both flags; the later branches each check a
		// single flag, so reordering would send a case 4 command down the case 3 or case 2 path.
		CommandApdu apdu;
		
		if (command.hasCommandData() && command.hasResponseData()) {
			
			apdu = BasicCommandApdu.createCase4CommandApdu(command.getCla(), 
																					command.getIns(), 
																					command.getP1(), 
																					command.getP2(), 
																					command.getLc(), 
																					command.getCommandData(), 
																					command.getLe());
		}
		else if (command.hasCommandData()) {

			apdu = BasicCommandApdu.createCase3CommandApdu(command.getCla(), 
																				command.getIns(), 
																				command.getP1(),
																				command.getP2(),
																				command.getCommandData());
		}
		else if (command.hasResponseData()) {
			
			apdu = BasicCommandApdu.createCase2CommandApdu(command.getCla(), 
																				command.getIns(), 
																				command.getP1(), 
																				command.getP2(), 
																				command.getLe());
		}
		else {
			
			apdu = BasicCommandApdu.createCase1CommandApdu(command.getCla(), 
																				command.getIns(), 
																				command.getP1(), 
																				command.getP2());
		}

		return apdu;
	}

	/**
	 * Converts the {@link CommandApdu} into an {@link ISOCommand}.
	 * @param apdu the apdu to convert.
	 * @return the converted apdu.
	 */
	public static ISOCommand toISOCommand(CommandApdu apdu) {
		
		// An Le of -1 marks an APDU that expects no response, so it maps to hasResponseData false.
		GenericISOCommand command = new GenericISOCommand("ISO Command", apdu.getCla(), apdu.getIns(), (apdu.getLe() != -1));
		command.p1(apdu.getP1());
		command.p2(apdu.getP2());
		
		byte[] commandData = apdu.getCommandData();
		// A null or empty data array leaves the command without data, so a zero-length payload
		// never becomes a case 3 or case 4 command.
		if (commandData != null && commandData.length > 0) {
			command.data(commandData);
		}
		
		if (command.hasResponseData()) {
			command.le(apdu.getLe());
		}
		
		return command;
	}
	
	/**
	 * Converts the {@link ResponseApdu} into an {@link ISOResponse}.
	 * @param responseApdu the apdu to convert.
	 * @return the converted apdu.
	 */
	public static ISOResponse toISOResponse(ResponseApdu responseApdu) {

		Preconditions.checkForNull("responseApdu", responseApdu);

		// A null response data array is passed through allowForNull before it reaches the
		// response.
		return new GenericISOResponse(ByteUtils.allowForNull(responseApdu.getResponseData()), responseApdu.getStatusWord());
	}

	/**
	 * Creates a case1 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @return case1 command.
	 */
	public static ISOCommand createCase1Command(int cla, int ins, int p1, int p2) {
		return createCommand(cla, ins, p1, p2, false);
	}

	/**
	 * Creates a case2 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @param le the Le.
	 * @return case2 command.
	 */
	public static ISOCommand createCase2Command(int cla, int ins, int p1, int p2, int le) {
		
		// Le, Lc, CLA, INS, P1 and P2 each take one byte on the wire, so they are limited to
		// 0..255.
		Preconditions.checkRange("le", le, 0, 255);
		
		return createCommand(cla, ins, p1, p2, true).le(le);
	}

	/**
	 * Creates a case3 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @param lc the Lc.
	 * @param commandData the command data.
	 * @return case3 command.
	 */
	public static ISOCommand createCase3Command(int cla, int ins, int p1, int p2, int lc, byte[] commandData) {

		Preconditions.checkRange("lc", lc, 0, 255);
		
		return createCommand(cla, ins, p1, p2, false).lc(lc).data(commandData);
	}

	/**
	 * Creates a case3 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @param commandData the command data.
	 * @return case3 command.
	 */
	public static ISOCommand createCase3Command(int cla, int ins, int p1, int p2, byte[] commandData) {
		// No Lc is given here, so Lc is not set explicitly and is left to the command built from
		// the data.
		return createCommand(cla, ins, p1, p2, false).data(commandData);
	}

	/**
	 * Creates a case4 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @param lc the Lc.
	 * @param commandData the command data.
	 * @param le the Le.
	 * @return case4 command.
	 */
	public static ISOCommand createCase4Command(int cla, int ins, int p1, int p2, int lc, byte[] commandData, int le) {

		Preconditions.checkRange("lc", lc, 0, 255);
		Preconditions.checkRange("le", le, 0, 255);

		return createCommand(cla, ins, p1, p2, false).lc(lc).data(commandData).le(le);
	}

	/**
	 * Creates a case4 command.
	 * @param cla the CLA.
	 * @param ins the INS.
	 * @param p1 the P1.
	 * @param p2 the P2.
	 * @param commandData the command data.
	 * @param le the Le.
	 * @return case4 command.
	 */
	public static ISOCommand createCase4Command(int cla, int ins, int p1, int p2, byte[] commandData, int le) {

		Preconditions.checkRange("le", le, 0, 255);

		return createCommand(cla, ins, p1, p2, false).data(commandData).le(le);
	}

	/**
	 * Every command is built here so that the header range checks are shared by all factory
	 * methods.
	 */
	private static GenericISOCommand createCommand(int cla, int ins, int p1, int p2, boolean hasResponseData) {
		
		Preconditions.checkRange("cla", cla, 0, 255);
		Preconditions.checkRange("ins", ins, 0, 255);
		Preconditions.checkRange("p1", p1, 0, 255);
		Preconditions.checkRange("p2", p2, 0, 255);
		
		return new GenericISOCommand("Generic ISO Command", cla, ins, hasResponseData).p1(p1).p2(p2);
	}
	
	public static boolean isValidCommandAPDU(byte[] commandBytes) {
		
		Preconditions.checkForNull("commandBytes", commandBytes);

		// Short command: CLA INS P1 P2 (4 bytes)
		// Medium length command: 	Case 2: CLA INS P1 P2 LE (5 bytes)
		//									Case 3:	CLA INS P1 P2 LC command-data (5 + command data bytes)
		//									Case 4:	CLA INS P1 P2 LC command-data LE (5 + command data bytes + LE)

		if (commandBytes.length < 4) {
			return false;
		}

		// Case 1 or case 2 command
		if (commandBytes.length == 4 || commandBytes.length == 5) {
			return true;
		}

		// Lc is unsigned; for example, with Lc 2 the valid lengths are 7 (case 3) or 8 (case 4
		// with Le).
		int lc = commandBytes[4] & 0xff;
		if ((5 + lc == commandBytes.length) || (5 + lc + 1 == commandBytes.length)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Parses the byte array for an {@link ISOCommand}.
	 * @param commandBytes the command to parse.
	 * @return the parsed command.
	 */
	public static ISOCommand parseISOCommand(byte[] commandBytes) {
		
		Preconditions.checkForNull("commandBytes", commandBytes);
		
		// The message holds the whole input in hex, so every rejection reports the bytes it got.
		String errorMessage = "Invalid C-APDU ['"+HexStrings.toHexString(commandBytes)+"']";
		
		Preconditions.check(commandBytes.length >= 4, errorMessage);
		
		int cla = commandBytes[0] & 0xff;
		int ins = commandBytes[1] & 0xff;
		int p1 = commandBytes[2] & 0xff;
		int p2 = commandBytes[3] & 0xff;
		
		// case 1
		if (commandBytes.length == 4) {
			return createCase1Command(cla, ins, p1, p2);
		}
		
		// case 2
		if (commandBytes.length == 5) {
			int le = commandBytes[4] & 0xff;
			return createCase2Command(cla, ins, p1, p2, le);
		}
		
		int lc = commandBytes[4] & 0xff;
		// An Lc of zero is rejected for longer inputs, because a five-byte command is already
		// taken as case 2.
		Preconditions.check((lc >= 1) && (lc <= 255), errorMessage);
		// The bounds check comes before the copy, so a truncated body fails with the C-APDU
		// message and not an out-of-range copy.
		Preconditions.check(commandBytes.length >= 5 + lc, errorMessage);

		byte[] commandData = Arrays.copyOfRange(commandBytes, 5, 5 + lc);
		
		// case 3
		if (5 + lc == commandBytes.length) {
			return createCase3Command(cla, ins, p1, p2, commandData);
		}
		
		// perhaps a case4
		if (5 + lc + 1 == commandBytes.length) {
			int le = commandBytes[5 + lc] & 0xff;
			return createCase4Command(cla, ins, p1, p2, commandData, le);
		}
		
		throw new IllegalArgumentException(errorMessage);
	}
	
	public static boolean isValidResponseAPDU(byte[] responseBytes) {
		
		// Only the two status bytes are required; any length of 2 or more passes.
		if (responseBytes == null || responseBytes.length < 2) {
			return false;
		}

		return true;
	}
	
	/**
	 * Convert an array of bytes into an {@link ISOResponse}.
	 * @param responseBytes the bytes to parse, the minimum are the 16 bit status word.  The preceding bytes are assumed to be response data.
	 * @return the parsed {@link ISOResponse}.
	 */
	public static ISOResponse parseISOResponse(byte[] responseBytes) {
		
		if (responseBytes.length < 2) {
			throw new IllegalArgumentException("Insufficient bytes to create response");
		}

		// All bytes before the last two are response data. For example, 90 00 alone gives empty
		// data and SW 0x9000.
		byte[] data = (responseBytes.length > 2) ? Bytes.head(responseBytes, responseBytes.length - 2) : new byte[] {};
		int sw = ByteUtils.bytesToInt(Bytes.tail(responseBytes, 2));
		
		return new GenericISOResponse(data, sw, true);
	}
}
