/*
 * Adapts a byte-level ISO terminal layer to the TerminalSocket interface by passing resets, writes
 * and reads straight to that lower layer. Socket-level resets and writes return true once the
 * lower-layer call returns. Single-byte reads and writes are wrapped as one-element arrays.
 * getCardReader hands out a reader view built from inner classes that share the outer lowerLayer
 * reference. Of that view, only the parameter support check and parameter setting reach the lower
 * layer, each by building an ISOSessionSettings from protocol, F, D and N; the other reader,
 * property and control operations throw UnsupportedOperationException.
 */
package com.cytador.simulation.impl.terminal.iso;

import aspects.simulation.ATR;

import com.cytador.devices.CardReader;
import com.cytador.devices.CardReaderControl;
import com.cytador.devices.CardReaderProperties;
import com.cytador.devices.SpotFrequency;
import com.cytador.devices.VoltageClass;
import com.cytador.protocol.TerminalSocket;
import com.cytador.sessioncontrol.SessionControl;
import com.cytador.utilities.Preconditions;

/**
 * TerminalSocket implemented on top of ISOByteLevelTerminalLayer.
 */
// TODO production exception handling
public class ISOTerminalSocket implements TerminalSocket {

    /**
     * Lower layer
     */
    private ISOByteLevelTerminalLayer lowerLayer;

    /**
     * Constructor. 
     * 
     * @param lowerLayer ISOByteLevelTerminalLayer instance to use. Must not be null!
     */
    public ISOTerminalSocket(ISOByteLevelTerminalLayer lowerLayer) {
        // The check runs before the field is set, so every later delegation, including those from
        // the inner classes, can use lowerLayer without testing it again.
        Preconditions.checkForNull("lowerLayer", lowerLayer);
        this.lowerLayer = lowerLayer;
    }

    /**
     * Implementation of TerminalSocket.reset
     */
    @Override
    public boolean reset() {
        // The result reports only that the lower-layer reset returned normally; the socket keeps
        // no session state of its own to clear.
        lowerLayer.reset();
        return true;
    }

    /**
     * Implementation of TerminalSocket.reset
     */
    @Override
    public boolean reset(int resetType) {
        // resetType is ignored, so every reset type performs the same lower-layer reset as the
        // no-argument version.
        lowerLayer.reset();
        return true;
    }

    /**
     * Implementation of TerminalSocket.write
     */
    @Override
    public boolean write(byte[] data) {
        lowerLayer.write(data);
        return true;
    }

    /**
     * Implementation of TerminalSocket.write
     */
    @Override
    public boolean write(int data) {
        // The cast keeps only the low 8 bits, so write(0x1A5) sends the single byte 0xA5 and
        // write(-1) sends 0xFF.
        lowerLayer.write(new byte[] {(byte)data});
        return true;
    }

    /**
     * Implementation of TerminalSocket.flush
     */
    @Override
    public void flush() {
        // do nothing
    }

    /**
     * Implementation of TerminalSocket.read
     */
    @Override
    public int read() {
        // Asks the lower layer for exactly one byte; the mask turns the signed byte into 0..255,
        // so a received 0xFF is returned as 255 rather than -1.
        return lowerLayer.read(1)[0] & 0xFF;
    }

    /**
     * Implementation of TerminalSocket.read
     */
    @Override
    public int read(byte[] data) {
        // The request size is the caller's whole buffer length; an empty array asks the lower
        // layer for zero bytes and returns 0.
        int readLength = data.length;
        byte[] readData = lowerLayer.read(readLength);
        // Copies exactly readLength bytes, so the lower layer must return at least that many or
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(readData, 0, data, 0, readLength);
        // Returns the buffer length, not a count reported by the lower layer.
        return readLength;
    }

    /**
     * Implementation of TerminalSocket.endSession
     */
    @Override
    public void endSession() {
        // do nothing
    }

    /**
     * Implementation of TerminalSocket.getCardReader - only parameter support and setting are available
     */
    @Override
    public CardReader getCardReader() {
        // A fresh reader is created on every call; it holds no state, so separate instances behave
        // the same.
        return new MyCardReader();
    }

    /**
     * Boils down the calls to supportsParameters to the lower layer.
     */
    private boolean supportsParametersImpl(int protocol, int F, float D, int N) {
        // The answer comes entirely from the lower layer; nothing is applied here, so a true
        // result does not change the session.
        return lowerLayer.supportsSettings(new ISOSessionSettings(protocol, F, D, N));
    }

    /**
     * Boils down calls to setParameters to the lower layer.
     */
    private boolean setParametersImpl(int protocol, int F, float D, int N) {
        // Returns true whenever applySettings returns normally; no support check is made first, so
        // callers wanting one must call supportsParameters beforehand.
        lowerLayer.applySettings(new ISOSessionSettings(protocol, F, D, N));
        return true;
    }
      
    /**
     * Inner class for CardReader access
     */
    private class MyCardReader implements CardReader {


        /**
         * Every CardReader operation below throws UnsupportedOperationException except the two
         * accessors at the end, so callers reach parameter support and setting only through
         * getCardReaderProperties and getCardReaderControl.
         */
        @Override
        public boolean reset() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        /**
         * Warm reset is not available through this view; the socket's own reset(int) is the only
         * reset path that reaches the lower layer.
         */
        @Override
        public boolean warmReset() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean switchProtocol(byte type) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        /**
         * Data transfer through the reader view is refused; writes and reads go through the
         * socket's own write and read methods instead.
         */
        @Override
        public boolean write(byte[] data) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public int read() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public void setTimeout(int msecs) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean cardInSlot() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean endSession() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public String getVersion() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public CardReaderControl getCardReaderControl() {
            // Returns a new control object per call; it reaches the lower layer through the
            // enclosing socket, so all instances act on the same layer.
            return new MyCardReaderControl();
        }

        @Override
        public CardReaderProperties getCardReaderProperties() {
            // Like the control, each properties object is new but reads the same lower layer via
            // the outer instance.
            return new MyCardReaderProperties();
        }
    }

    /**
     * Properties implementation
     */
    private class MyCardReaderProperties implements CardReaderProperties {


        /**
         * supportsParameters is the only query here that gives an answer; each other property
         * query below throws UnsupportedOperationException.
         */
        @Override
        public boolean supportsParameters(int protocol, int F, float D, int N) {
            // No local validation of F, D or N is done; all four values are forwarded unchanged
            // for the lower layer to judge.
            return supportsParametersImpl(protocol, F, D, N);
        }

        @Override
        public boolean isClocksPerETUSupported(int clocksPerETU) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean isClockFrequencySupported(double clockFrequency) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean isVoltageSupported(VoltageClass voltageClass) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean isVoltageSupported(double voltage) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean isParityErrorInjectionCountSupported(int errorCount) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean isWarmResetSupported() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }
    }

    /**
     * Card reader control supporting only setParameters
     */
    private class MyCardReaderControl implements CardReaderControl {


        /**
         * setParameters is the only control operation that works; each of the others below throws
         * UnsupportedOperationException.
         */
        @Override
        public boolean setParameters(int protocol, int F, float D, int N) {
            // Applies the settings without a preceding support check, so a combination the lower
            // layer rejects is handled only by the lower layer's applySettings.
            return setParametersImpl(protocol, F, D, N);
        }

        @Override
        public boolean setClockFrequency(SpotFrequency spotFrequency) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public void setClockFrequencyAtReset(double clockFreq) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setClockCyclesPerETU(int clocksCyclesPerETU) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setVoltage(VoltageClass voltageClass) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public void setVoltageAtReset(double voltage) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public void stopClock(boolean high) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public void startClock() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean deactivateContacts() {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setParityErrorInjection(int errorCount) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean sendAnything(byte[] atrBytes) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setAutomatedErrorSignalling(boolean enabled) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        /**
         * Setting an ATR is refused, so this view cannot influence what a reset produces.
         */
        @Override
        public void setATR(ATR atr) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setParityErrorInjection(boolean enabled) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setErrorSignalInjection(boolean enabled) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setErrorSignalInjection(int errorCount) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setGuardTime(int guardTime) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setGuardTimeVariance(int guardTimeVariance) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setRetransmissionDelay(int retransmissionDelay) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        @Override
        public boolean setRetransmissionDelayVariance(int retransmissionDelayVariance) {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }

        /**
         * Although the signature declares IllegalStateException, this method throws
         * UnsupportedOperationException like the other unsupported operations.
         */
        @Override
        public SessionControl getSessionControl() throws IllegalStateException {
            throw new java.lang.UnsupportedOperationException("This operation is not supported by this implementation of CardReader");
        }
    }
}
