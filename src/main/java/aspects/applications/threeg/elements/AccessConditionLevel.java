package aspects.applications.threeg.elements;

/**
 * Enumerates the access condition levels and their display names.
 * 
 */
public final class AccessConditionLevel {
	private AccessConditionLevel() {
		// Uninstantiable
	}

	public static final int ALWAYS = 0;
	public static final int PIN = 1;
	public static final int PIN2 = 2;
	public static final int RFU_LEVEL_3 = 3;
	public static final int RFU_LEVEL_4 = 4;
	public static final int ADM_LEVEL_5 = 5;
	public static final int ADM_LEVEL_6 = 6;
	public static final int NEVER = 7;

	public static final int UNKNOWN = -1;

	/**
	 * Get the name of the access condition for display.
	 * 
	 * @param accessConditionLevel the level to name
	 */
	public static String getName(int accessConditionLevel) {
		switch (accessConditionLevel) {
		case ALWAYS:
			return "ALWays";
		case PIN:
			return "PIN";
		case PIN2:
			return "PIN2";
		case RFU_LEVEL_3:
			return "RFU (Level 3)";
		case RFU_LEVEL_4:
			return "RFU (Level 4)";
		case ADM_LEVEL_5:
			return "ADM (Level 5)";
		case ADM_LEVEL_6:
			return "ADM (Level 6)";
		case NEVER:
			return "NEVer";
		default:
			return "Unknown (" + accessConditionLevel + ")";
		}
	}

	/**
	 * Given a KeyRef from the PIN Status Template DO, this method returns
	 * the corresponding access condition in this class's enumeration of
	 * access conditions.
	 * 
	 * @param keyReference a key reference value
	 * @return an access condition level from this class's enumeration
	 */
	public static int getAccessConditionLevel(int keyReference) {
		// The single & still yields the right boolean here; only the evaluation of both sides
		// differs.
		if (keyReference >= 1 & keyReference <= 8)
			return PIN;

		if (keyReference == 0x11)
			return PIN;

		if (keyReference >= 0x81 && keyReference <= 0x88)
			return PIN2;

		if (keyReference >= 0x0a && keyReference <= 0x0e)
			return ADM_LEVEL_5;

		if (keyReference >= 0x8A && keyReference <= 0x8E)
			return ADM_LEVEL_6;

		// Ranges are tested in order but do not overlap, so the order does not change the result.
		// For example, 0x8B gives ADM_LEVEL_6 and 0x09 gives UNKNOWN.
		if (keyReference >= 0x12 && keyReference <= 0x1E)
			return RFU_LEVEL_3;

		if (keyReference >= 0x90 && keyReference <= 0x9E)
			return RFU_LEVEL_4;

		// Values outside every listed range, including 0 and 0x89, give UNKNOWN.
		return UNKNOWN;
	}

}
