/*
 * Base for the GSM commands. It sets the class byte to 0xA0, classifies status words, offers
 * 1-based bit helpers and maps ISO reasons from the file system into GSM status words. Subclasses
 * supply verifyAgainstFileSystem, and all of them share one default GSM application created on
 * first use.
 */
package aspects.applications.gsm.commands;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.ISOException;

import com.cytador.applications.gsm.GSM;

public abstract class GSMCommandResponse extends CCommandResponse {

	/**
	 * Static, so every command instance gets the same GSM from createDefaultApplication.
	 */
	private static Application DEFAULT_APP;

	private static final int CLA = 0xA0;


	public GSMCommandResponse() {

		setClass(CLA);
	}

	public String describeClass() {
		return "Class byte";
	}

	public String valueClass() {

		if (verifyClass())
			return "GSM";

		return super.valueClass();
	}

	public boolean verifyClass(int value) {
		return value == CLA;
	}

	// Byte and bit numbers count from 1
	public boolean GSMsetBit(byte[] data, int theByte, int theBit) {

		// Example: theByte 2 and theBit 3 OR mask 0x04 into data[1]; a theByte of 0 falls outside
		// the array.
		data[theByte - 1] |= (1 << (theBit - 1));

		return true;
	}

	public boolean GSMclearBit(byte[] data, int theByte, int theBit) {

		data[theByte - 1] &= ~(1 << (theBit - 1));

		return true;
	}

	public boolean isGoodStatus() {

		int localSW1 = getSW1();
		// True for exactly 0x9000, or for any SW2 when SW1 is 0x9F or 0x91.
		return (localSW1 == 0x90 && getSW2() == 0x00)
			|| localSW1 == 0x9F
			|| localSW1 == 0x91;
	}

	public boolean isBadStatus() {
		return ! isGoodStatus();
	}

	public boolean proactiveStatus() {
		return (getSW1() == 0x91);
	}

	public int getStatus() {
		// SW1 0x91 and SW2 0x0A give 0x910A.
		return (getSW1() << 8) + getSW2();
	}

	// Implemented by each command
	public abstract boolean verifyAgainstFileSystem();

	// Translates ISO reasons from the file system into GSM status words
	protected void handleISOException(ISOException e) {

		short reason = e.getReason();

		switch (reason) {

			case (short)0x6700:
				// Only the listed reasons are rewritten; any other reason passes through
				// unchanged.
				reason = (short)0x6702;
				break;

			case (short)0x6981:
				reason = (short)0x9408;
				break;

			case (short)0x6986:
				reason = (short)0x9400;
				break;

			case (short)0x6A81:
				reason = (short)0x6B00;
				break;

			case (short)0x6A82:
				reason = (short)0x9404;
				break;

			case (short)0x6A83:
				reason = (short)0x9402;
				break;

			case (short)0x6A86:
				reason = (short)0x6B00;
				break;

			default:
				break;
		}

		// Masking before the shift undoes sign extension of the short. 0x9408 is negative as a
		// short, yet it still yields SW1 0x94 and SW2 0x08.
		setStatusWord(
			(reason & 0xFF00) >> 8,
			reason & 0xFF			);

		return;
	}

	protected Application createDefaultApplication() {

		if (DEFAULT_APP == null) DEFAULT_APP = new GSM();

		return DEFAULT_APP;
	}

	public boolean isAbnormalGetResponseRequest() {
		return false;
	}

}
