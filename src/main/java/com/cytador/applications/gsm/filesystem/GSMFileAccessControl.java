package com.cytador.applications.gsm.filesystem;

/**
 * Maps access levels to allowed keys: a determined security condition of a file
 * (like a chv1 requirement) will be fulfilled if the needed level is allowed
 * in this mapping and the filesystem is in a coherent state (e.g., the chv1
 * must be valid and verified). The purpose here is to map from keys (chv's,
 * adm's, authentication) directly to allowed access levels (a determined access
 * condition) so that we can use this mapping to implement a determined filesystem
 * security policy (represented by SecurityPolicy).
 */
public class GSMFileAccessControl {

	/**
	 * One flag per 4-bit access level, 0 to 15.
	 */
	private boolean[] allowed = new boolean[16];

	/**
	 * This has a return type, so it is a method, not a constructor, and the array starts all false
	 * until reset is called.
	 */
	void GSMFileAccessControl() {
		reset();
	}

	void reset() {
		for (int i = 0; i < 16; i++) {
			allowed[i] = true;
		}
	}

	/**
	 * Levels outside 0 to 15 are never allowed.
	 */
	public boolean allowed(int level) {
		if ((level >= 0) && (level < 16)) {
			return allowed[level];
		}
		return false;
	}

	/**
	 * Levels outside 0 to 15 are ignored.
	 */
	public void setLevel(int level, boolean state) {
		if ((level >= 0) && (level < 16)) {
			allowed[level] = state;
		}
	}
}
