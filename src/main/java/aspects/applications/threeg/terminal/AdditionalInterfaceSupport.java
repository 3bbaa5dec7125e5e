package aspects.applications.threeg.terminal;

import com.cytador.utilities.ByteUtils;

/**
 * Used to indicate the additional interfaces supported by the terminal.
 *
 */
public class AdditionalInterfaceSupport implements TLV {

    /**
     * The tag is 0x82, the length is one byte, and byte 2 holds the flags; setters change only
     * bytes[2].
     */
    private byte[] bytes = {(byte) 0x82, 0x01, 0x00};

    /**
     * Sets whether the UICC-CLF interface is supported.
     *
     * @param supported
     */
    public void setSupportsUICCCLFInterface(boolean supported) {
        int b1Value = supported ? 0x01 : 0x00;
        // Only bit 0x01 of the value byte changes; any other flag bits stay as they were.
        bytes[2] = ByteUtils.toByte(ByteUtils.setBits(bytes[2], 0x01, b1Value));
    }

    /**
     * Does this terminal support the UICC-CLF interface?
     *
     * @return
     */
    public boolean supportsUICCCLFInterface() {
        return ByteUtils.isBitSet(bytes[2], 0x01);
    }

    /* (non-Javadoc)
     * @see aspects.applications.threeg.terminal.TLV#toByteArray()
     */
    @Override
    public byte[] toByteArray() {
        // Returns a copy, so callers cannot change this object's encoding through the returned
        // array.
        return (byte[]) bytes.clone();
    }
}
