/*
 * Lists the RUIM card commands as enum constants, each fixed to one class byte and one instruction
 * byte. getCommandType maps a raw class/instruction pair back to its constant, and isCommandType
 * tests one constant against a pair. No two constants share an instruction byte, so any pair
 * matches at most one constant.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.specifications.commands.CommandType;

public enum RUIMCommandType implements CommandType {
	UPDATE_SSD(0xA0, 0x84),
	BASE_STATION_CHALLENGE(0xA0, 0x8A),
	CONFIRM_SSD(0xA0, 0x82),
	AUTHENTICATE(0xA0, 0x88),
	GENERATE_KEY_VPM(0xA0, 0x8E),
	GENERATE_PUBLIC_KEY(0xA0, 0x50),
	KEY_GENERATION_REQUEST(0xA0, 0x52),
	COMMIT(0xA0, 0xCC),
	VALIDATE(0xA0, 0xCE),
	CONFIGURATION_REQUEST(0xA0, 0x54),
	DOWNLOAD_REQUEST(0xA0, 0x56),
	SSPR_CONFIGURATION_REQUEST(0xA0, 0xEA),
	SSPR_DOWNLOAD_REQUEST(0xA0, 0xEC),
	OTAPA_REQUEST(0xA0, 0xEE),
	PUZL_CONFIGURATION_REQUEST(0xA0, 0xF4),
	PUZL_DOWNLOAD_REQUEST(0xA0, 0xF6),
	THREEGPD_CONFIGURATION_REQUEST(0xA0, 0xFC),
	THREEGPD_DOWNLOAD_REQUEST(0xA0, 0x48),
	SECURE_MODE(0xA0, 0x4A),
	FRESH(0xA0, 0x4C),
	SERVICE_KEY_GENERATION_REQUEST(0xA0, 0x4E),
	MMD_CONFIGURATION_REQUEST(0xA0, 0xC4),
	MMD_DOWNLOAD_REQUEST(0xA0, 0xC6),
	MMS_CONFIGURATION_REQUEST(0xA0, 0x42),
	MMS_DOWNLOAD_REQUEST(0xA0, 0x46),
	SYSTEM_TAG_CONFIGURATION_REQUEST(0xA0, 0xC8),
	SYSTEM_TAG_DOWNLOAD_REQUEST(0xA0, 0xCA),
	STORE_ESN_MEID_ME(0xA0, 0xDE),
	COMPUTE_IP_AUTHENTICATION(0x80, 0x80),
	BCMCS(0xA0, 0x58),
	APPLICATION_AUTHENTICATION(0xA0, 0x5A),
	UMAC_GENERATION(0xA0, 0x5E),
	CONFIRM_KEYS(0xA0, 0x5C);
	
	private final int cla;
	private int insByte;
	
	private static final int CDMA_CLASS_BYTE = 0xA0;
	private static final int NON_ISO_CLASS_BYTE = 0x80;
	
	
	private RUIMCommandType(int cla, int ins) {
		this.cla = cla;
		this.insByte = ins;
	}

    @Override
    public boolean isClassByteValid(int classByte) {
        return classByte == cla;
    }
    
    /**
     * Masks both arguments with 0xFF, so sign-extended Java bytes still match. For example,
     * (byte)0x84 widens to -124, masks to 0x84, and with class 0xA0 returns UPDATE_SSD. It scans
     * values() in declaration order and returns null when no constant matches.
     */
    public static RUIMCommandType getCommandType(int cla, int insByte) {
		for(RUIMCommandType type : RUIMCommandType.values()) {
			if ((type.insByte == (insByte & 0xFF)) &&
                    (type.cla == (cla & 0xFF))) {
				return type;
			}
		}
		
		return null;
	}
    
    /**
     * Unlike getCommandType, this applies no 0xFF mask, so callers must pass values in the
     * unsigned 0 to 255 range for a match.
     */
    @Override
    public boolean isCommandType(int classByte, int instructionByte) {
		return isClassByteValid(classByte) && 
                instructionByte == this.insByte;
	}

}
