package com.cytador.iso7816;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.utilities.Preconditions;

public class ISOUtils {

    /**
     * Converts a command APDU to an array of bytes.
     * 
     * @return An array of bytes, as it would appear on a SmartCard Reader
     */
    public static final byte[] toByteArray(CommandApdu command) {
	// Header is always CLA, INS, P1, P2; optional Lc and Le add one byte each, and -1 marks either
	// as absent.
	int size = 4;
	int lc = command.getLc();
	if(lc != -1) size++;
	int le = command.getLe();
	if(le != -1) size++;
	byte[] data = command.getCommandData();
	if(data != null) size += data.length;

	byte[] commandBytes = new byte[size];
	commandBytes[0] = command.getCla();
	commandBytes[1] = command.getIns();
	commandBytes[2] = command.getP1();
	commandBytes[3] = command.getP2();

	int pos = 4;
	// Order is Lc, data, Le, so a case 4 command with 3 data bytes gives 4+1+3+1 = 9 bytes.
	if(lc != -1) {
	    // Only the low 8 bits are kept, so this writes short-length Lc only; an Lc of 256 would be
	    // written as 0x00.
	    commandBytes[pos] = (byte)lc;
	    pos++;
	}
	if(data != null) {
	    System.arraycopy(data, 0, commandBytes, pos, data.length);
	    pos += data.length;
	}
	if(le != -1) {
	    commandBytes[pos] = (byte)le;
	}

	return commandBytes;
    }

    /**
     * Response bytes are the data followed by SW1 then SW2, so a null body gives just the two
     * status bytes.
     */
    public static final byte[] toByteArray(ResponseApdu response) {
	byte[] data = response.getResponseData();
	int size = 2;
	if (data != null) size += data.length;
	byte[] responseBytes = new byte[size];
	int pos = 0;
	if(data != null) {
	    System.arraycopy(data, 0, responseBytes, 0, data.length);
	    pos += data.length;
	}
	responseBytes[pos++] = (byte)response.getSw1();
	responseBytes[pos] = (byte)response.getSw2();

	return responseBytes;
    }

    /**
     * Generates bytes for Lc, Le (the 'lcOrLe' parameter). If 'extendedLength'
     * parameter is false, then the lcOrLe parameter must be less than 256. Otherwise,
     * the 'lcOrLe' parameter must be less than 65536.
     */
    public static byte[] getLcOrLeBytes(boolean extendedLength, int lcOrLe) {
	// -1 is the "absent" marker used by command APDUs, so it cannot be encoded.
	Preconditions.check(lcOrLe != -1, "lcOrLe must not be -1.");
        
	if (extendedLength) {
	    // Two bytes, high first: 0x0123 gives {0x01, 0x23}; bits above 16 are dropped.
	    return new byte[]{(byte) ((lcOrLe & 0xFF00) >> 8), (byte) (lcOrLe & 0xFF)};
        } else {
	    return new byte[]{(byte) lcOrLe};
	}
    }

    /**
     * Creates ISOCommandHeader from T0CommandHeader.
     * 
     * @param t0Header
     * T0CommandHeader to derive ISOCommandHeader from
     * @return ISOCommandHeader from the provided T0CommandHeader.
     */
    public static ISOCommandHeader createISOCommandHeader(T0CommandHeader t0Header) {
	return new BasicISOCommandHeader(t0Header.getCla(), t0Header.getIns(),
		t0Header.getP1(), t0Header.getP2());
    }
    
    /**
     * Creates ISOCommandHeader from ISOCommand.
     * 
     * @param command
     * ISOCommand to derive ISOCommandHeader from
     * @return ISOCommandHeader from the provided command.
     */
    public static ISOCommandHeader createISOCommandHeader(ISOCommand command) {
	return new BasicISOCommandHeader(command.getCla(), command.getIns(), command.getP1(),
		command.getP2());
    }

    /**
     * Helper method that returns the ISO 7816-4 Command Case based on
     * an expectation of command data and an expectation of response data.
     *
     * @return int representing the ISO 7816-4 Command Case
     */
    public static int generateCommandCase(boolean receivesCommandData, boolean sendsResponseData) {
	// Case 1 has no data either way, case 2 only response data, case 3 only command data, case 4
	// both.
	if (!receivesCommandData && !sendsResponseData) return 1;
	if (!receivesCommandData && sendsResponseData) return 2;
	if (receivesCommandData && !sendsResponseData) return 3;
	return 4;
    }

}
