/*
 * Common contract for receipt payloads that serialise to a byte array.
 */
package nl.dalrenor.api.simulation.gp;

public interface ReceiptData {

    public byte[] toByteArray();
}
