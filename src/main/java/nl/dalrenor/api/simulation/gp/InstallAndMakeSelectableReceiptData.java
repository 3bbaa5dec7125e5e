/*
 * Builds install-and-make-selectable receipt bytes as the load file AID and then the application
 * AID, each preceded by its length. Each toByteArray call returns a fresh copy so the stored
 * receipt cannot be altered.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class InstallAndMakeSelectableReceiptData implements ReceiptData {

    private byte[] data;

    public InstallAndMakeSelectableReceiptData(byte[] executableLoadFileAID, byte[] applicationAID) {
        Preconditions.checkForNull("Executable load file AID", executableLoadFileAID);
        Preconditions.checkForNull("Application AID", applicationAID);

        this.data = Bytes.concatenate(bytes(executableLoadFileAID.length), executableLoadFileAID, bytes(applicationAID.length), applicationAID);
    }

    @Override
    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.data.length);
    }
}
