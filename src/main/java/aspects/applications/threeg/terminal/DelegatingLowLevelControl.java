/*
 * Adapts an ISOByteLevelTerminalLayer to the LowLevelControl interface by passing each write, read
 * and reset straight to the wrapped layer. Only the single-byte read and write do extra work,
 * converting between an int and the byte arrays the layer uses.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

public class DelegatingLowLevelControl implements LowLevelControl {
    
    ISOByteLevelTerminalLayer isoByteLevelTerminalLayer;

    public DelegatingLowLevelControl(ISOByteLevelTerminalLayer isoByteLevelTerminalLayer) {
        // The layer is checked once, up front, because every method below uses it without checking
        // for null.
        Preconditions.checkForNull("isoByteLevelTerminalLayer", isoByteLevelTerminalLayer);
        this.isoByteLevelTerminalLayer = isoByteLevelTerminalLayer;
    }


    @Override
    public void write(int data) throws LowLevelControlException {
        // ByteUtils.bytes turns the int into the byte-array form that the layer's write accepts.
        isoByteLevelTerminalLayer.write(ByteUtils.bytes(data));
    }

    @Override
    public void write(byte[] data) throws LowLevelControlException {
        isoByteLevelTerminalLayer.write(data);
    }

    /**
     * This asks the layer for exactly one byte and converts element 0 with ByteUtils.toInt, so it
     * depends on read(1) returning a non-empty array.
     */
    @Override
    public int read() throws LowLevelControlException, TimeoutException {
        // reads a one byte array and returns its byte as an int
        return ByteUtils.toInt(isoByteLevelTerminalLayer.read(1)[0]);
    }

    @Override
    public byte[] read(int length) throws LowLevelControlException, TimeoutException {
        return isoByteLevelTerminalLayer.read(length);
    }

    @Override
    public void reset() throws LowLevelControlException {
        isoByteLevelTerminalLayer.reset();
    }
    
}
