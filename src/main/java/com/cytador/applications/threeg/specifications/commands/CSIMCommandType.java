/*
 * Lists CSIM commands by expected class value and instruction byte, with two ways to match a
 * command header. isCommandType compares the high nibble of CLA with the class value and INS
 * exactly. getCommandType first passes CLA through ClassByte with logical channel 0. It then
 * returns the first constant whose INS and class value both match, or null if none does.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.iso7816.ClassByte;
import com.cytador.specifications.commands.CommandType;

public enum CSIMCommandType implements CommandType
{

	MANAGE_SSD(0x80, 0x82),
	BASE_STATION_CHALLENGE(0x80, 0x8A),
	GENERATE_KEY_VPM(0x80, 0x8E),
	AUTHENTICATE(0x00, 0x88),
	GENERIC_KEY_GENERATION_REQUEST(0x80, 0x50),
	COMMIT(0x80, 0xCC),
	VALIDATE(0x80, 0xCE),
	GENERIC_CONFIGURATION_REQUEST(0x80, 0x54),
	GENERIC_DOWNLOAD_REQUEST(0x80, 0x56),
	OTAPA_REQUEST(0x80, 0xEE),
	SECURE_MODE(0x80, 0x4A),
	FRESH(0x80, 0x4C),
	STORE_ESN_MEID_ME(0x80, 0xDE),
	COMPUTE_IP_AUTHENTICATION(0x80, 0x80),
	BCMCS(0x80, 0x58),
	APPLICATION_AUTHENTICATION(0x80, 0x5A),
	UMAC_GENERATION(0x80, 0x5E),
	CONFIRM_KEYS(0x80, 0x5C),
	
	S_SAFE_VERIFICATION_AND_DECRYPTION(0x80, 0x40),
	TLS_GENERATE_MASTER_SECRET(0x80, 0x42),
	TLS_GENERATE_VERIFY_DATA(0x80, 0x44),
	TLS_VERIFICATION_AND_GENERATE_KEY_BLOCK(0x80, 0x46),
	;
	
	private final int classMask;
	private int insByte;

	private static final int ISO_CLASS_BYTE = 0x00;
	private static final int CSIM_CLASS_BYTE = 0x80;
	
	private CSIMCommandType(int classMask, int insByte)
	{
		this.classMask = classMask;
		this.insByte = insByte;
	}

	public boolean isClassByteValid(int classByte)
	{
		// Example: CLA 0x83 & 0xF0 = 0x80, which matches MANAGE_SSD's class value; 0x03 gives
		// 0x00, which matches only AUTHENTICATE.
		return (classByte & 0xF0) == this.classMask;
	}

	public boolean isCommandType(int classByte, int instructionByte)
	{
		return isClassByteValid(classByte) && instructionByte == this.insByte;
	}
	
	public static CSIMCommandType getCommandType(int cla, int insByte)
	{
		ClassByte classByte = new ClassByte(cla);
		// Matching compares the channel-0 form of CLA produced by ClassByte, not the raw CLA.
		classByte.setLogicalChannel(0);
		for (CSIMCommandType type : CSIMCommandType.values())
		{
			// INS is masked with 0xFF so a sign-extended byte such as -120 (0x88) still equals
			// 0x88 and matches AUTHENTICATE.
			if (type.insByte == (insByte & 0xFF) && type.classMask == classByte.getClassByte())
			{
				return type;
			}
		}
		return null;
	}
	
}
