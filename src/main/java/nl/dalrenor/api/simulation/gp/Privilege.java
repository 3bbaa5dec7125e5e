package nl.dalrenor.api.simulation.gp;

import static com.cytador.util.Bytes.bytes;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

/**
 * Privileges as bit patterns across three bytes, with the bit number given in declaration order.
 */
public enum Privilege {
    //@formatter:off
    SECURITY_DOMAIN("Security Domain", 0, bytes("80 00 00")),
    /**
     * The mask 41 makes a byte with 0x01 also set fail this check, so DAP verification is not
     * reported when the mandated form is on.
     */
    DAP_VERIFICATION("DAP Verification", 1, bytes("40 00 00"), bytes("41 00 00")),
    DELEGATED_MANAGEMENT("Delegated Management", 2, bytes("20 00 00")),
    CARD_LOCK("Card Lock", 3, bytes("10 00 00")),
    CARD_TERMINATE("Card Terminate", 4, bytes("08 00 00")),
    CARD_RESET("Card Reset", 5, bytes("04 00 00")),
    CVM_MANAGEMENT("CVM Management", 6, bytes("02 00 00")),
    /**
     * Shares bit 0x40 with DAP_VERIFICATION, so turning this on also sets that bit.
     */
    MANDATED_DAP_VERIFICATION("Mandated DAP Verification", 7, bytes("41 00 00")),
    TRUSTED_PATH("Trusted Path", 8, bytes("00 80 00")),
    AUTHORIZED_MANAGEMENT("Authorized Management", 9, bytes("00 40 00")),
    TOKEN_VERIFICATION("Token Verification", 10, bytes("00 20 00")),
    GLOBAL_DELETE("Global Delete", 11, bytes("00 10 00")),
    GLOBAL_LOCK("Global Lock", 12, bytes("00 08 00")),
    GLOBAL_REGISTRY("Global Registry", 13, bytes("00 04 00")),
    FINAL_APPLICATION("Final Application", 14, bytes("00 02 00")),
    GLOBAL_SERVICE("Global Service", 15, bytes("00 01 00")),
    RECEIPT_GENERATION("Receipt Generation", 16, bytes("00 00 80")),
    CIPHERED_LOAD_FILE_DATA_BLOCK("Ciphered Load File Data Block", 17, bytes("00 00 40")),
    CONTACTLESS_ACTIVATION("Contactless Activation", 18, bytes("00 00 20")),
    CONTACTLESS_SELF_ACTIVATION("Contactless Self-Activation", 19, bytes("00 00 10"));
    // @formatter:on

    private String name;
    private int number;
    private byte[] bytes;
    private byte[] mask;

    private Privilege(String name, int number, byte[] bytes) {
        // Without a separate mask the bit pattern is its own mask: only its bits are tested.
        this(name, number, bytes, bytes);
    }

    private Privilege(String name, int number, byte[] bytes, byte[] mask) {
        this.name = name;
        this.number = number;
        this.bytes = bytes;
        this.mask = mask;
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * Checks if this privilege is turned on in the privilege bytes specified.
     * The byte array specified must contain 1 or 3 bytes. If 1 byte is
     * specified it is assumed to be the first byte of this privilege with the
     * subsequent 2 bytes being assumed as 0.
     *
     * @param privileges
     *            1 or 3 bytes containing the privilege bytes
     * @return true if this privilege is turned on in the bytes specified, false
     *         otherwise
     */
    public boolean isOn(byte[] privileges) {
        Preconditions.checkForNull("Privileges", privileges);
        Preconditions.check(privileges.length == 1 || privileges.length == 3,
                "Privileges must be 1 or 3 bytes in length");

        boolean equal = true;
        // One byte is widened to three with zeros, so privileges in the second or third byte
        // always read as off.
        if (privileges.length == 1) {
            privileges = Bytes.concatenate(privileges, bytes("00 00"));
        }

        for (int i = 0; i < this.bytes.length; i++) {
            // Every masked byte must equal the pattern exactly, so for byte 0 bits outside the
            // mask are ignored.
            if ((privileges[i] & this.mask[i]) != this.bytes[i]) {
                equal = false;
                break;
            }
        }

        return equal;
    }

    /**
     * Turns on this privilege for the privilege bytes specified. The byte array
     * specified must contain 1 or 3 bytes. If 1 byte is specified it is assumed
     * to be the first byte of this privilege with the subsequent 2 bytes being
     * assumed as 0.
     *
     * @param privileges
     *            1 or 3 bytes containing the privilege bytes
     */
    public void turnOn(byte[] privileges) {
        Preconditions.checkForNull("Privileges", privileges);
        Preconditions.check(privileges.length == 1 || privileges.length == 3,
                "Privileges must be 1 or 3 bytes in length");

        // Changes the caller's array in place; for a 1-byte array only the first pattern byte is
        // applied.
        for (int i = 0; i < privileges.length; i++) {
            privileges[i] |= this.bytes[i];
        }
    }
}
