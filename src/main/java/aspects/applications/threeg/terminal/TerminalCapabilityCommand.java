package aspects.applications.threeg.terminal;

import aspects.structure.util.DataUtil;

import com.cytador.utilities.Preconditions;

public class TerminalCapabilityCommand extends ThreeGCommand {
	
	private static final String commandName = "Terminal Capability";
	
    private static final int CLA = 0x80;
    private static final int INS = 0xAA;

    private boolean addTLVCalled = false;
    private boolean addDataCalled = false;
    
    /**
     * Instantiates a new terminal capability command, in an initially valid state.
     */
	public TerminalCapabilityCommand() {
		
		// The trailing false marks the command as carrying no response data.
		super(commandName, CLA, INS, false);
		setP1(0x00); // Clear P1, as it is -RFU-
		setP2(0x00); // Clear P2, as it has to be '0x00'
		// Starts with a constructed tag A9 of length 0. addTLV appends to this and patches the
		// length byte.
		setCommandData(new byte[]{(byte)0xA9, (byte)0x00});
	}
	
	/**
	 * Adds a <code>TLV</code> object to this terminal capability command. May not be used
	 * once data() has been called.
	 * 
	 * @param terminalCapability the terminal capability information that should be included in the command; must not be
	 *           null.
	 * 
	 * @return this terminal capability command
	 */
	public TerminalCapabilityCommand addTLV(TLV terminalCapability) {
		
		// addTLV and data() are mutually exclusive, because data() replaces the A9 wrapper
		// entirely.
		Preconditions.checkState(!addDataCalled, "data() has already been called");
		
		Preconditions.checkForNull("tlv", terminalCapability);
		// The limit covers the whole body including the 2-byte header. For example, 2 + 5 = 7
		// bytes gives an inner length of 5.
		Preconditions.checkRange("tlv",
								 this.getCommandData().length + terminalCapability.toByteArray().length,
                                 1,
                                 255);
		
		byte[] newCommandData = DataUtil.concatenate(this.getCommandData(), terminalCapability.toByteArray());
		
		// The A9 tag and length bytes are excluded. The inner length must fit in one byte.
		int newTLVLength = newCommandData.length - 2;
		newCommandData[1] = (byte)newTLVLength;
		
		setCommandData(newCommandData);
		addTLVCalled = true;
		setCommandData(newCommandData);
		return this;
	}

	/**
	 * Sets a byte array as the data of this terminal capability command. May not be used
	 * once addTLV() has been called.
	 * 
     * @param terminalCapabilityBytes the terminal capability information that should be included in the command; the
     *            array may neither be null nor zero length nor longer than 255 bytes.
	 * 
	 * @return this terminal capability command
	 */
	public TerminalCapabilityCommand data(byte[] terminalCapabilityBytes) {
		
		Preconditions.checkState(!addTLVCalled, "addTLV() has already been called");
		
		Preconditions.checkForNull("data", terminalCapabilityBytes);
		// The length must be between 1 and 255 inclusive, for the raw body written as-is with no
		// A9 wrapper.
		Preconditions.checkRange("data", terminalCapabilityBytes.length, 1, 255);
		addDataCalled = true;
		setCommandData(terminalCapabilityBytes);
		
		return this;
	}
	
    /**
     * Set the logical channel the command is sent on.
     * 
     * @param channel the logical channel
     * 
     * @return this terminal capability command.
     */
	public TerminalCapabilityCommand channel(int channel) {
		
		setChannel(channel);
		return this;
	}


}
