/*
 * Builds delete-receipt bytes as the AID's length followed by the AID. Each toByteArray call
 * returns a fresh copy.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class DeleteReceiptData implements ReceiptData {

    private byte[] data;

    public DeleteReceiptData(byte[] aid) {
        Preconditions.checkForNull("AID", aid);

        this.data = Bytes.concatenate(bytes(aid.length), aid);
    }

    @Override
    public byte[] toByteArray() {
        return Arrays.copyOf(data, data.length);
    }
}
