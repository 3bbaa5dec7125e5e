/*
 * Lists the SCP03 security levels with their byte values and descriptions. fromValue maps a value
 * back by exact comparison. It adds the R-ENCRYPTION level 0x33 and has no plain R-MAC level, so
 * fromValue(0x10) returns null here.
 */
package nl.dalrenor.api.simulation.gp.scp03;

public enum SecurityLevel {

	NO_SECURE_MESSAGING(0x00, "No secure messaging"),
	CMAC(0x01, "C-MAC"),
	CDECRYPTION_CMAC(0x03, "C-DECRYPTION and C-MAC"),
	CMAC_RMAC(0x11, "C-MAC and R-MAC"),
	CDECRYPTION_CMAC_RMAC(0x13, "C-DECRYPTION, C-MAC and R-MAC"),
	CDECRYPTION_RENCRYPTION_CMAC_RMAC(0x33, "C-DECRYPTION, R-ENCRYPTION, C-MAC and R-MAC");
	
	private int value;
	private final String description;
	
	private SecurityLevel(int value, String description) {
		this.value = value;
		this.description = description;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean equals(int securityLevel) {
		return this.value == securityLevel;
	}
	
	public static SecurityLevel fromValue(int securityLevel) {
		for (SecurityLevel sl : values()) {
			if (sl.equals(securityLevel)) {
				return sl;
			}
		}
		return null;
	}
	
}
