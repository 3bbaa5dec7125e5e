package aspects.applications.threeg.terminal;

/**
 * Whether extended logical channels are supported by the terminal.
 *
 *
 */
public class ExtendedLogicalChannelsTerminalSupport implements TLV {

    // default value
    private byte[] bytes = {(byte) 0x81, 0x00};

    /* (non-Javadoc)
     * @see aspects.applications.threeg.terminal.TLV#toByteArray()
     */
    @Override
    public byte[] toByteArray() {
        return (byte[]) bytes.clone();
    }



}
