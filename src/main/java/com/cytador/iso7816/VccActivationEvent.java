/*
 * Records a supply voltage activation as a fixed BigDecimal, with equals and hashCode based only
 * on that voltage, including null.
 */
package com.cytador.iso7816;

import java.math.BigDecimal;

/**
 * Represents a Vcc activation.
 */
public class VccActivationEvent extends VccActivationDeactivationEvent {

    private final BigDecimal voltage;

    public VccActivationEvent(BigDecimal voltage) {
        this.voltage = voltage;
    }

    public BigDecimal getVoltage() {
        return voltage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VccActivationEvent that = (VccActivationEvent) o;

        // BigDecimal.equals also compares scale, so events for 3.0 and 3.00 are not equal.
        if (voltage != null ? !voltage.equals(that.voltage) : that.voltage != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null voltage hashes to 0, which matches equals treating two null voltages as equal.
        return voltage != null ? voltage.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VccActivationEvent{" + "voltage=" + voltage + '}';
    }
}
