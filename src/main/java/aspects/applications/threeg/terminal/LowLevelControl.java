/*
 * Declares raw byte-level access to the card link: write a byte or an array, read one byte or a
 * counted block, and reset. Reads can also raise TimeoutException.
 */
package aspects.applications.threeg.terminal;

public interface LowLevelControl {

    public void write(final int outByte) throws LowLevelControlException;
    public void write(final byte[] outBytes) throws LowLevelControlException;
    public int read() throws LowLevelControlException, TimeoutException;
    public byte[] read(final int byteCount) throws LowLevelControlException, TimeoutException;
    public void reset() throws LowLevelControlException;
}
