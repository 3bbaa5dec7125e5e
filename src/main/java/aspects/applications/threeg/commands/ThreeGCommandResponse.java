package aspects.applications.threeg.commands;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.ISOException;

import com.cytador.applications.threeg.ThreeG;
import com.cytador.obfuscation.NoObfuscate;

/**
 * @capability ThreeGCommandResponse extends CCommandResponse
 * The most generic 3G command. Provides utility functions like bit
 * manipulation and ThreeG application specific attributes.
 * @see CCommandResponse
 * @status RELEASE
 */
@NoObfuscate(explanation = "Legacy API")
public abstract class ThreeGCommandResponse extends CCommandResponse {
	/**
	 * Shared by every subclass; filled lazily by createDefaultApplication. The null check there is
	 * not synchronized, so concurrent first calls may each build a ThreeG.
	 */
	private static ThreeG DEFAULT_APP = null;

	// True when the low bits of the class byte may vary.
	private boolean lsbOfClassByteVariable = false;

	/**
	 * The class byte is fixed, so verifyClass compares it exactly on its high nibble and the low
	 * bits are not treated as variable.
	 */
	protected ThreeGCommandResponse(int clazz) {
		super();
		setClass(clazz);
		lsbOfClassByteVariable = false;
	}

	// As above but sets a flag indicating that there is a variable part of the
	// class byte.
	protected ThreeGCommandResponse(int clazz, boolean lsbVariable) {
		super();
		setClass(clazz);
		lsbOfClassByteVariable = lsbVariable;
	}

	/**
	 * @return Get's the Describe Class string about a ThreeGCommandresponse.
	 *         Describes the possible values of the class byte.
	 */
	@Override
	public String describeClass() {
		return "Class byte";
	}

	/**
	 * @return Get's the value of the Class byte in a ThreeGCommandresponse.
	 *         Describes the possible values of the class byte.
	 */
	@Override
	public String valueClass() {
		if (verifyClass())
			return "3G";
		return super.valueClass();
	}

	/**
	 * @capability ThreeGCommandResponse can verify its own command definitions before they
	 * are loading into a file system! This will help catch errors!
	 * @return returns true if the high nibble of the class byte matches the high
	 *         nibble of the supplied value.
	 * @status RELEASE
	 */
	@Override
	public boolean verifyClass(int value) {
		// Only look at the first hex digit.
		return (((get_Class() & 0xF0) == (value & 0xF0)));
	}

	// These methods manipulate bits numbered 1-8 in the specified byte,
	// where the byte index is also counted from 1.
	public boolean setBit(byte[] data, int theByte, int theBit) {
		// Bits and bytes are 1-based, so setBit(data, 1, 8) ORs 0x80 into data[0]. A byte index of
		// 0 or past the end throws ArrayIndexOutOfBoundsException.
		data[theByte - 1] |= 1 << (theBit - 1);
		return true;
	}

	public boolean clearBit(byte[] data, int theByte, int theBit) {
		// 0xFF minus the bit mask gives the inverse within one byte, e.g. bit 3 gives 0xFB. This
		// leaves the other seven bits unchanged.
		data[theByte - 1] &= (0xFF - (1 << (theBit - 1)));
		return true;
	}

	/**
	 * @return True if the status is success. (Either 9000 or 91XX.)
	 * @status RELEASE
	 */
	public boolean isGoodStatus() {
		int localSW1 = getSW1();
		// 9000 is success and any 91XX counts as success whatever SW2 holds, since 91 only signals
		// that proactive data is waiting.
		return (localSW1 == 0x90 && getSW2() == 0x00) || localSW1 == 0x91;
	}

	/**
	 * @return True if the status is not good.
	 * @see isGoodStatus
	 * @status RELEASE
	 */
	public boolean isBadStatus() {
		return !isGoodStatus();
	}

	/**
	 * @return true if the status indicates that proactive data is available.
	 * 
	 * @status RELEASE
	 */
	public boolean proactiveStatus() {
		return getSW1() == 0x91;
	}

	/**
	 * @return The status word of this response, SW1 in the high byte and SW2
	 *         in the low byte.
	 */
	public int getStatus() {
		// SW1 shifted into the high byte, e.g. SW1 0x6A and SW2 0x80 give 0x6A80.
		return (getSW1() << 8) + getSW2();
	}

	/**
	 * @capability A card can throw an aspects.filesystem.ISOException during
	 * command execution that indicates an error such as 6A80H for incorrect
	 * parameters in the command data field. This method is called when a card
	 * has signalled an error using an ISOException. A Response sets the status
	 * word of the command response based on the status word encoded in the
	 * reason of the exception.
	 * 
	 * @status RELEASE
	 */
	protected void handleISOException(ISOException e) {
		short reason = e.getReason();
		// The reason short holds the status word, e.g. 0x6A80 gives SW1 0x6A and SW2 0x80. The
		// shift is applied after masking, so a negative short still yields SW1 in 0..255.
		setStatusWord((reason & 0xFF00) >> 8, reason & 0xFF);
	}

	/**
	 * Quick creates ThreeG as the default ThreeG application. Caches it so we
	 * only create one.
	 * 
	 * @see CCommandResponse
	 * @see ThreeG
	 * @return The default ThreeG application.
	 */
	@Override
	protected Application createDefaultApplication() {
		if (DEFAULT_APP == null)
			DEFAULT_APP = new ThreeG();
		return DEFAULT_APP;
	}

	/**
	 * Some commands are allowed to represent more than 1 value of byte. The
	 * lsbOfClassByteVariable indicates this.
	 * 
	 * @return The value of the flag described in the comment.
	 * @status RELEASE
	 */
	public boolean isLsbOfClassByteVariable() {
		return lsbOfClassByteVariable;
	}
}
