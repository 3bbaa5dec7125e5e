/*
 * Extends a single first privilege byte to the three-byte form by appending fixed trailing bytes;
 * each method appends a different pair. Every method rejects input that is not exactly one byte
 * long.
 */
package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

public final class PrivilegeUtils {

    private PrivilegeUtils() {
    }

    public static byte[] appendISDDefaults(byte[] privileges) {
        Preconditions.checkForNull("Privilege bytes", privileges);
        Preconditions.check(privileges.length == 1, "Privileges must be 1 byte in length");

        // For example, 80 becomes 80 FE 80 here, while appendSSDDefaults gives 80 80 00 and
        // padWithAppDefaults gives 80 00 00.
        return Bytes.concatenate(privileges, bytes("FE 80"));
    }

    public static byte[] appendSSDDefaults(byte[] privileges) {
        Preconditions.checkForNull("Privilege bytes", privileges);
        Preconditions.check(privileges.length == 1, "Privilege must be 1 byte in length");

        return Bytes.concatenate(privileges, bytes("80 00"));
    }

    public static byte[] padWithAppDefaults(byte[] privileges) {
        Preconditions.checkForNull("Privilege bytes", privileges);
        Preconditions.check(privileges.length == 1, "Privilege must be 1 byte in length");

        return Bytes.concatenate(privileges, bytes("00 00"));
    }
}
