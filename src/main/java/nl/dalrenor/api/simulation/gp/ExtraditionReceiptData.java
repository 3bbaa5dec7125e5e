/*
 * Builds extradition-receipt bytes as three length-prefixed AIDs: the old security domain, then
 * the application or load file, then the new security domain. Each toByteArray call returns a
 * fresh copy.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class ExtraditionReceiptData implements ReceiptData {

    private byte[] data;

    public ExtraditionReceiptData(byte[] oldSecurityDomainAID, byte[] applicationOrExecutableLoadFileAID, byte[] newSecurityDomainAID) {
        Preconditions.checkForNull("Old security domain AID", oldSecurityDomainAID);
        Preconditions.checkForNull("Application or executable load file AID", applicationOrExecutableLoadFileAID);
        Preconditions.checkForNull("New security domain AID", newSecurityDomainAID);

        // Each AID is preceded by its own length byte, so 5-, 8- and 5-byte AIDs serialise to 3 +
        // 18 = 21 bytes.
        this.data = Bytes.concatenate(bytes(oldSecurityDomainAID.length), oldSecurityDomainAID, bytes(applicationOrExecutableLoadFileAID.length), applicationOrExecutableLoadFileAID, bytes(newSecurityDomainAID.length), newSecurityDomainAID);
    }

    @Override
    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.data.length);
    }
}
