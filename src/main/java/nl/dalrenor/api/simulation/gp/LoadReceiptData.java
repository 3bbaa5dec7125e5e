/*
 * Builds load-receipt bytes as the executable load file AID followed by the security domain AID,
 * each preceded by its length. Each toByteArray call returns a copy, so callers cannot alter the
 * stored receipt.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class LoadReceiptData implements ReceiptData {

    private byte[] data;

    public LoadReceiptData(byte[] executableLoadFileAID, byte[] securityDomainAID) {
        Preconditions.checkForNull("Executable load file AID", executableLoadFileAID);
        Preconditions.checkForNull("Security domain AID", securityDomainAID);

        this.data = Bytes.concatenate(bytes(executableLoadFileAID.length), executableLoadFileAID, bytes(securityDomainAID.length), securityDomainAID);
    }

    @Override
    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.data.length);
    }
}
