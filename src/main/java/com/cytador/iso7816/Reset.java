/*
 * Holds the parameters of a reset signal to a card reader, a voltage and an I/O line state, fixed
 * at construction.
 */
package com.cytador.iso7816;

/**
 * Represents a Reset signal to a card reader.
 */
public class Reset {

    private final int voltage;
    private final boolean ioState;

    public Reset() {
        // The no-argument form uses -1 as the voltage and true as the I/O state.
        this(-1, true);
    }

    public Reset(int voltage, boolean ioState) {
        this.voltage = voltage;
        this.ioState = ioState;
    }

    public int getVoltage() {
        return voltage;
    }

    public boolean getIOState() {
        return ioState;
    }

    @Override
    public String toString() {
        return "Reset{" + "voltage=" + voltage + ", ioState=" + ioState + '}';
    }
}
