package com.cytador.iso7816;

public class PPSUtils {

    /**
     * Returns null when the ATR has no TA1, since there is then no speed to request.
     */
    public static byte[] generateSpeedUpPPSRequestFromATR(aspects.simulation.ATR atr) {
	// Low nibble of PPS0 names the protocol; bit 0x10 is set below to say PPS1 follows.
	int pps0 = atr.getProtocol() & 0x0F;
	final int pps1 = atr.getCharacter("TA1");
	if (pps1 == -1) return null; // ATR interface character TA1 is not present
	pps0 |= 0x10; // PPS1 is present

	final byte[] pps = new byte[4];
	pps[0] = (byte) 0xFF; // PPSS
	pps[1] = (byte) pps0; // PPS0
	pps[2] = (byte) pps1; // PPS1

	// PCK is the XOR of all preceding bytes, so XOR over the whole 4-byte request is zero.
	byte[] temp = new byte[pps.length - 1];
	System.arraycopy(pps, 0, temp, 0, temp.length);
	byte pck = 0;
	for (byte b : temp) {
	    pck ^= b;
	}
	pps[3] = pck; // PCK
	return pps;
    }

}
