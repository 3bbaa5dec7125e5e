package com.cytador.applications.threeg.statuswords;

/**
 * All types of ThreeGStatusWords are listed here.
 * For details on what each status word specifically means,
 * see ThreeGStatusWordTable.
 */
public final class ThreeGStatusWords {
	public static final int SW_9000 = 0x9000;	// Normal ending of command
	/**
	 * Base value for the 91XX range; the real SW2 carries a byte count, so compare against this
	 * value only after masking SW2 off.
	 */
	public static final int SW_91XX = 0x9100;	// Proactive commands exist.
	public static final int SW_9300 = 0x9300;	// Updated OTA.
	public static final int SW_6200 = 0x6200;	// Processing warning.  This applet was not called.
	public static final int SW_6281 = 0x6281;	// Part of data may be corrupted.
	public static final int SW_6282 = 0x6282;	// LE > Length of EF/record.
	public static final int SW_6283 = 0x6283;	// File deactivated.  PIN blocked
	public static final int SW_6285 = 0x6285;	// Invalidated file
	public static final int SW_62F1 = 0x62F1;	// SIM ToolKit
	public static final int SW_62F2 = 0x62F2;	// SIM ToolKit
	public static final int SW_62F3 = 0x62F3;	// SIM ToolKit
	public static final int SW_63F1 = 0x63F1;	// SIM ToolKit
	public static final int SW_63F2 = 0x63F2;	// SIM ToolKit
	/**
	 * Base value; the low nibble X holds the retries left, so 0x63C3 means three.
	 */
	public static final int SW_63CX = 0x63C0;	// X incorrect attempts to verify.
	public static final int SW_6400 = 0x6400;	// Unsuccessful update of card
	public static final int SW_6500 = 0x6500;	// Unsuccessful memory update of card.
	public static final int SW_6581 = 0x6581;	// Unsuccessful(?) memory update of card.
	/**
	 * Same value as SW_6700; a plain comparison treats both names alike, and neither one matches
	 * any other SW2.
	 */
	public static final int SW_67XX = 0x6700;	// Length field incorrect
	public static final int SW_6700 = 0x6700;	// Length field incorrect
	public static final int SW_6800 = 0x6800;	// Unsuccessful update OTA
	public static final int SW_6881 = 0x6881;	// Update OTA did not complete because of logical channel mismatch with secured channel.
	public static final int SW_6882 = 0x6882;	// Update OTA did not complete because of secured channel mismatch. 
	public static final int SW_6900 = 0x6900;	// Reference data not usable.  System error.
	public static final int SW_6981 = 0x6981;	// Operation blocked because file deativated.
	public static final int SW_6982 = 0x6982;	// Access conditions not fulfilled (PIN1/PIN2 required).
	public static final int SW_6983 = 0x6983;	// PIN blocked.
	public static final int SW_6984 = 0x6984;	// Invalidated algorithm.
	public static final int SW_6985 = 0x6985;	// Access conditions not fulfilled (SIM block)
	public static final int SW_6986 = 0x6986;	// Command not allowed.
	public static final int SW_6B00 = 0x6B00;	// Incorrect P1-P2 parameters
	public static final int SW_6D00 = 0x6D00;	// Incorrect INS field.
	public static final int SW_6E00 = 0x6E00;	// Incorrect Class field.
	public static final int SW_6F00 = 0x6F00;	// SIM error
	/**
	 * Same value as SW_6F00, so a plain comparison accepts only 0x6F00 itself.
	 */
	public static final int SW_6FXX = 0x6F00;	// SIM error
	public static final int SW_6A80 = 0x6A80;	// Incorrect file parameters.
	public static final int SW_6A81 = 0x6A81;	// Incorrect file structure.
	public static final int SW_6A82 = 0x6A82;	// File or record not found.
	public static final int SW_6A83 = 0x6A83;	// Incorrect file length.
	public static final int SW_6A84 = 0x6A84;	// Out of memory.
	public static final int SW_6A86 = 0x6A86;	// Command not allowed.  P1-P2 parameters not correct.
	public static final int SW_6A87 = 0x6A87;	// Command not allowed.  Length of Lc inconsistent with P1-P2.
	public static final int SW_6A88 = 0x6A88;	// Not found.
	public static final int SW_9850 = 0x9850;	// Power interruption
	public static final int SW_9862 = 0x9862;	// Authentication error: MAC value mismatch
	public static final int SW_9864 = 0x9864;	// Authentication error: TAR value unknown
	public static final int SW_9865 = 0x9865;	// Authentication error: Insufficient security level
	public static final int SW_9866 = 0x9866;	// Authentication error: Either UE says wrong freshness or the SS says wrong sequence number.
	public static final int SW_9867 = 0x9867;	// Authentication error: Counter error
	
	private ThreeGStatusWords() {
		//Do not allow this to be instantiated
	}
}
