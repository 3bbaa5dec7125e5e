/*
 * Collects the parts of a registry-update receipt through chainable setters and serialises them in
 * a fixed order. The order is the old security domain AID, the application AID, the new security
 * domain AID, the privileges and the registry update parameters, each preceded by its length.
 * Setters may be called in any order and more than once, and the last call wins. Each setter
 * stores a copy of its argument.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class RegistryUpdateReceiptData implements ReceiptData {

    /**
     * Every part starts empty, so a part that is never set serialises as a single zero length
     * byte.
     */
    private byte[] oldSecurityDomainAID = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] newSecurityDomainAID = new byte[0];
    private byte[] privileges = new byte[0];
    private byte[] registryUpdateParameters = new byte[0];

    public RegistryUpdateReceiptData applicationAID(byte[] applicationAID) {
        Preconditions.checkForNull("Application AID", applicationAID);

        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);

        return this;
    }

    public RegistryUpdateReceiptData extraditionData(byte[] oldSecurityDomainAID, byte[] newSecurityDomainAID) {
        Preconditions.checkForNull("Old security domain AID", oldSecurityDomainAID);
        Preconditions.checkForNull("New security domain AID", newSecurityDomainAID);

        this.oldSecurityDomainAID = Arrays.copyOf(oldSecurityDomainAID, oldSecurityDomainAID.length);
        this.newSecurityDomainAID = Arrays.copyOf(newSecurityDomainAID, newSecurityDomainAID.length);

        return this;
    }

    public RegistryUpdateReceiptData privilegesData(byte[] privileges) {
        Preconditions.checkForNull("Privileges", privileges);

        this.privileges = Arrays.copyOf(privileges, privileges.length);

        return this;
    }

    public RegistryUpdateReceiptData registryUpdateParameters(byte[] registryUpdateParameters) {
        Preconditions.checkForNull("Registry Update parameters", registryUpdateParameters);

        this.registryUpdateParameters = Arrays.copyOf(registryUpdateParameters, registryUpdateParameters.length);

        return this;
    }

    @Override
    public byte[] toByteArray() {
        // With only a 3-byte privileges value set, the output is 00 00 00 03, then the three
        // privilege bytes, then a final 00.
        return Bytes.concatenate(bytes(this.oldSecurityDomainAID.length), this.oldSecurityDomainAID, bytes(this.applicationAID.length), this.applicationAID, bytes(this.newSecurityDomainAID.length), this.newSecurityDomainAID, bytes(this.privileges.length), this.privileges, bytes(this.registryUpdateParameters.length), this.registryUpdateParameters);
    }
}
