package nl.dalrenor.api.simulation.gp;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * A set of privileges stored as 1 byte (the old format) or 3 bytes.
 */
public class Privileges {

    /**
     * Shared empty set: three zero bytes.
     */
    public static final Privileges NO_PRIVILEGES = new Privileges();

    private byte[] privilegeBytes;

    private Privileges() {
        this.privilegeBytes = Bytes.bytes("00 00 00");
    }

    public Privileges(Privilege... privileges) {
        Preconditions.checkForNull("Privileges", privileges);
        // Every entry is checked before any bit is set, so a null entry fails without a partly
        // built result.
        for (int i = 0; i < privileges.length; i++) {
            Preconditions.checkForNull("Privilege " + i, privileges[i]);
        }

        this.privilegeBytes = Bytes.bytes("00 00 00");
        // Privileges are ORed in, so duplicates have no effect.
        for (Privilege p : privileges) {
            p.turnOn(this.privilegeBytes);
        }
    }

    /**
     * Creates a set of Privileges based on the bytes specified. The byte array
     * must contain 1 or 3 bytes. If 1 byte is specified it is assumed to
     * represent the first byte of the 3 privilege bytes. In this case, the
     * other 2 bytes are supposed to be zero.
     *
     * @param privilegeBytes
     *            1 or 3 bytes containing the privilege bytes
     */
    public Privileges(byte[] privilegeBytes) {
        Preconditions.checkForNull("Privilege bytes", privilegeBytes);
        if (privilegeBytes.length != 3 && privilegeBytes.length != 1) {
            throw new IllegalArgumentException("Privilege bytes must be 1 or 3 bytes in length");
        }

        // The copy keeps later changes to the caller's array out of this object; the length stays
        // 1 or 3.
        this.privilegeBytes = privilegeBytes.clone();
    }

    /**
     * Checks if these privileges are in the deprecated (first byte only) format.
     *
     * @return true if these privileges are in the deprecated format, false
     *         otherwise
     */
    public boolean isDeprecatedFormat() {
        return privilegeBytes.length == 1;
    }

    /**
     * Checks if these privileges contain the Security Domain privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasSecurityDomainPrivilege() {
        // In the 1-byte format the missing bytes count as zero.
        return Privilege.SECURITY_DOMAIN.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the DAP Verification privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasDAPVerificationPrivilege() {
        return Privilege.DAP_VERIFICATION.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Delegated Management privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasDelegatedManagementPrivilege() {
        return Privilege.DELEGATED_MANAGEMENT.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Card Lock privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasCardLockPrivilege() {
        return Privilege.CARD_LOCK.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Card Terminate privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasCardTerminatePrivilege() {
        return Privilege.CARD_TERMINATE.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Card Reset privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasCardResetPrivilege() {
        return Privilege.CARD_RESET.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the CVM Management privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasCVMManagementPrivilege() {
        return Privilege.CVM_MANAGEMENT.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Mandated DAP Verification privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     */
    public boolean hasMandatedDAPVerificationPrivilege() {
        return Privilege.MANDATED_DAP_VERIFICATION.isOn(this.privilegeBytes);
    }

    /**
     * Checks if these privileges contain the Trusted Path privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasTrustedPathPrivilege() {
        // Bits outside the first byte do not exist in the 1-byte format, so this throws instead of
        // returning false.
        return check3BytePrivilege(Privilege.TRUSTED_PATH);
    }

    /**
     * Checks if these privileges contain the Authorized Management privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasAuthorizedManagementPrivilege() {
        return check3BytePrivilege(Privilege.AUTHORIZED_MANAGEMENT);
    }

    /**
     * Checks if these privileges contain the Token Verification privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasTokenVerificationPrivilege() {
        return check3BytePrivilege(Privilege.TOKEN_VERIFICATION);
    }

    /**
     * Checks if these privileges contain the Global Delete privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasGlobalDeletePrivilege() {
        return check3BytePrivilege(Privilege.GLOBAL_DELETE);
    }

    /**
     * Checks if these privileges contain the Global Lock privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasGlobalLockPrivilege() {
        return check3BytePrivilege(Privilege.GLOBAL_LOCK);
    }

    /**
     * Checks if these privileges contain the Global Registry privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasGlobalRegistryPrivilege() {
        return check3BytePrivilege(Privilege.GLOBAL_REGISTRY);
    }

    /**
     * Checks if these privileges contain the Final Application privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasFinalApplicationPrivilege() {
        return check3BytePrivilege(Privilege.FINAL_APPLICATION);
    }

    /**
     * Checks if these privileges contain the Global Service privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasGlobalServicePrivilege() {
        return check3BytePrivilege(Privilege.GLOBAL_SERVICE);
    }

    /**
     * Checks if these privileges contain the Receipt Generation privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasReceiptGenerationPrivilege() {
        return check3BytePrivilege(Privilege.RECEIPT_GENERATION);
    }

    /**
     * Checks if these privileges contain the Ciphered Load File Data Block privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasCipheredLoadFileDataBlockPrivilege() {
        return check3BytePrivilege(Privilege.CIPHERED_LOAD_FILE_DATA_BLOCK);
    }

    /**
     * Checks if these privileges contain the Contactless Activation privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasContactlessActivationPrivilege() {
        return check3BytePrivilege(Privilege.CONTACTLESS_ACTIVATION);
    }

    /**
     * Checks if these privileges contain the Contactless Self-Activation privilege.
     * 
     * @return true if this privilege is present, false otherwise.
     * @throws IllegalStateException
     *             if these privileges are in the deprecated format.
     */
    public boolean hasContactlessSelfActivationPrivilege() {
        return check3BytePrivilege(Privilege.CONTACTLESS_SELF_ACTIVATION);
    }

    public boolean isEqual(Privileges privileges) {
        Preconditions.checkForNull("Privileges", privileges);

        // Fails if the other object uses the 1-byte format, because its bytes are not three long.
        return isEqual(privileges.getPrivilegeBytes());
    }

    public boolean isEqual(byte[] privilegeBytes) {
        Preconditions.checkForNull("Privilege bytes", privilegeBytes);
        // Only 3-byte values can be compared; if this object holds 1 byte the result is always
        // false.
        Preconditions.check(privilegeBytes.length == 3, "Privilege bytes must be 3 bytes in length");

        return Bytes.isEqual(getPrivilegeBytes(), privilegeBytes);
    }

    public byte[] getPrivilegeBytes() {
        return Arrays.copyOf(this.privilegeBytes, this.privilegeBytes.length);
    }

    public byte[] getFirstPrivilegeByte() {
        // Returns the first byte as a one-element array in either format.
        return Bytes.head(this.privilegeBytes, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Privileges that = (Privileges) o;

        // The formats compare unequal even when the bits match: {80} differs from {80 00 00}.
        if (!Arrays.equals(this.privilegeBytes, that.privilegeBytes)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return this.privilegeBytes != null ? Arrays.hashCode(this.privilegeBytes) : 0;
    }

    /**
     * Used by every privilege that lives in the second or third byte.
     */
    private boolean check3BytePrivilege(Privilege privilege) {
        if (isDeprecatedFormat()) {
            throw new IllegalStateException(privilege.getName() + " is not defined for deprecated format");
        }

        return privilege.isOn(this.privilegeBytes);
    }
}
