package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.ISOException;
import aspects.filesystem.SecurityPolicy;
import aspects.simulation.Command;

import com.cytador.utilities.Preconditions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Any file security condition is verified by calling checkSecurity. After
 * translating the instruction to one of the GSM actions, it checks if the
 * corresponding action is permitted. The action is permitted when it fulfils
 * its gsm access condition (a constant level value) and it is not invalidated
 * (the level used for invalidate and rehabilitate is actually a state, and not
 * exactly an access control).
 */
public class GSMSecurityPolicy implements SecurityPolicy, Serializable {

	/* Possible access conditions */
	public static final int ALW = 0;

	public static final int CHV1 = 1;

	public static final int CHV2 = 2;

	public static final int NEV = 15;

	/**
	 * Maps action names to levels; every action starts at NEV except select and status, which are
	 * always allowed.
	 */
	private final Map<String,Integer> accessConditions = new HashMap<String,Integer>();

	private final Map<Integer,String> conversionTable = new HashMap<Integer,String>();

	private final FileAccessControl gsmAccessControl;

	private final GSM_EF_FCI fileStatus;

	public GSMSecurityPolicy(FileAccessControl gsmAccessControl, GSM_EF_FCI fileStatus) {
		this.gsmAccessControl = gsmAccessControl; // GSM files security attributes
		this.fileStatus = fileStatus; // GSM file status
		setSecurity(GSMFileAccess.SELECT, ALW);
		setSecurity(GSMFileAccess.STATUS, ALW);
		setSecurity(GSMFileAccess.READ, NEV);
		setSecurity(GSMFileAccess.SEEK, NEV);
		setSecurity(GSMFileAccess.UPDATE, NEV);
		setSecurity(GSMFileAccess.INCREASE, NEV);
		setSecurity(GSMFileAccess.INVALIDATE, NEV);
		setSecurity(GSMFileAccess.REHABILITATE, NEV);
		// Instruction bytes to actions; read binary and read record share the read condition,
		// likewise both update instructions.
		conversionTable.put(Integer.valueOf(0xA4), GSMFileAccess.SELECT);
		conversionTable.put(Integer.valueOf(0xF2), GSMFileAccess.STATUS);
		conversionTable.put(Integer.valueOf(0xB0), GSMFileAccess.READ);
		conversionTable.put(Integer.valueOf(0xB2), GSMFileAccess.READ);
		conversionTable.put(Integer.valueOf(0xD6), GSMFileAccess.UPDATE);
		conversionTable.put(Integer.valueOf(0xDC), GSMFileAccess.UPDATE);
		conversionTable.put(Integer.valueOf(0xA2), GSMFileAccess.SEEK);
		conversionTable.put(Integer.valueOf(0x32), GSMFileAccess.INCREASE);
		conversionTable.put(Integer.valueOf(0x04), GSMFileAccess.INVALIDATE);
		conversionTable.put(Integer.valueOf(0x44), GSMFileAccess.REHABILITATE);
	}

	public void setSecurity(String action, int level) {
		accessConditions.put(action, Integer.valueOf(level));
	}

	/**
	 * Throws NullPointerException for an action with no level set.
	 */
	private int getLevel(String action) {
		final Integer accessLevel = accessConditions.get(action);
		return accessLevel.intValue();
	}

	/* 
	 * The instruction is translated to an action name;
	 * each action is mapped to an integer level and this level is checked in checkAction
	 */
	@Override
	public void checkSecurity(Command command) throws ISOException, SecurityException {
		String action = conversionTable.get(Integer.valueOf(command.getInstruction()));
		// Unmapped instructions become an empty action, which checkSecurity(String) rejects with
		// IllegalArgumentException.
		if (action == null) {
			action = "";
		}
		checkSecurity(action);
	}

	/* 
	 Each action has a set of rules and some rules configured into the fileStatus. Example: read can be done (successfully) if:
	   (gsm-accessCondition) && (granted access in gsmAccessControl)
	   && (file is not invalidated || (file is invalidated && file is accessibleWhenInvalidated))
	*/
	
	public void checkSecurity(String action) throws ISOException {
		// True means the file's invalidation state forbids the action: read, seek and update need
		// a valid or still-accessible file, increase and invalidate a valid one, rehabilitate an
		// invalidated one.
		boolean invalidationStatus;
		if ((action.equals(GSMFileAccess.SELECT)) || (action.equals(GSMFileAccess.STATUS))) {
			invalidationStatus = false;
		} else if ((action.equals(GSMFileAccess.READ))
				|| (action.equals(GSMFileAccess.SEEK))
				|| (action.equals(GSMFileAccess.UPDATE))) {
			invalidationStatus = (fileStatus.isInvalidated()) && (!fileStatus.isAccessibleWhenInvalidated());
		} else if ((action.equals(GSMFileAccess.INCREASE))
				|| (action.equals(GSMFileAccess.INVALIDATE))) {
			invalidationStatus = fileStatus.isInvalidated();
		} else if (action.equals(GSMFileAccess.REHABILITATE)) {
			invalidationStatus = !fileStatus.isInvalidated();
		} else {
			throw new IllegalArgumentException("unknown action");
		}
		checkAction(action, invalidationStatus);
	}

	private void checkAction(String action, boolean checkForInvalidate) throws ISOException {
		// The invalidation state is tested before the access level, so 0x9810 takes priority over
		// 0x9804.
		if (checkForInvalidate) {
			throw new ISOException((short) 0x9810);
		}
		final int level = getLevel(action);
		if (!gsmAccessControl.allowed(level)) {
			throw new ISOException((short) 0x9804);
		}
	}

	public boolean canAccess(String action) {
		final Integer accessLevelInteger = accessConditions.get(action);
		Preconditions.check(accessLevelInteger != null, "Unknown action: " + action);
		assert accessLevelInteger != null;
		final int level = accessLevelInteger.intValue();
		return gsmAccessControl.allowed(level);
	}

	public boolean isInvalidated() {
		return fileStatus.isInvalidated();
	}

	public boolean isAccessibleWhenInvalidated() {
		return fileStatus.isAccessibleWhenInvalidated();
	}

	/**
	 * Packs two 4-bit levels per byte, high nibble first, e.g. read CHV1 and update CHV2 give
	 * 0x12; the low nibble of byte 1 is always 0.
	 */
	public byte[] getAccessConditions() {
		final byte[] accessConditions = new byte[3];

		accessConditions[0] = (byte) ((getLevel(GSMFileAccess.READ) << 4) | getLevel(GSMFileAccess.UPDATE));
		accessConditions[1] = (byte) ((getLevel(GSMFileAccess.INCREASE) << 4) | 0);
		accessConditions[2] = (byte) ((getLevel(GSMFileAccess.REHABILITATE) << 4) | getLevel(GSMFileAccess.INVALIDATE));
		return accessConditions;
	}
}
