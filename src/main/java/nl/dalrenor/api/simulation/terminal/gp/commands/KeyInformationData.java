package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Immutable description of one key: its identifier, version, components and optional usage and
 * access.
 */
public class KeyInformationData{

    /**
     * 0xE0 is the tag that wraps one key information entry.
     */
    public static final int KEY_INFORMATION_TAG = 0xE0;

    private final int keyIdentifier;
    private final int keyVersionNumber;
    private final KeyUsage keyUsage;
    private final KeyAccess keyAccess;
    private final List<KeyComponent> components;

    /**
     * Instantiates a new key information data.
     *
     * @param keyIdentifier the key identifier with a value in the range 0x00 - 0xFF
     * @param keyVersionNumber the key version number with a value in the range 0x00 - 0xFF
     * @param components the list of key components available for this key
     * @throws IllegalArgumentException if an invalid identifier or version was specified
     * @throws NullPointerException if {@code components} was {@code null} or contains any {@code null} items
     */
    public KeyInformationData(int keyIdentifier, int keyVersionNumber, List<KeyComponent> components) {
        this(keyIdentifier, keyVersionNumber, components, null, null);
    }

    public KeyInformationData(int keyIdentifier, int keyVersionNumber, List<KeyComponent> components,
            KeyUsage keyUsage, KeyAccess keyAccess) {
        // Both values must fit in an unsigned byte.
        Preconditions.checkByteValue("keyIdentifier", keyIdentifier);
        Preconditions.checkByteValue("keyVersionNumber", keyVersionNumber);
        this.keyIdentifier = keyIdentifier;
        this.keyVersionNumber = keyVersionNumber;
        // Usage and access may be null, and hasKeyUsage() and hasKeyAccess() report whether they
        // are present.
        this.keyUsage = keyUsage;
        this.keyAccess = keyAccess;
        // The copy makes the component list immutable and independent of the caller's list.
        this.components = ImmutableList.copyOf(components); // Perform copy replaces null check on components
    }

    public int getKeyIdentifier() {
        return this.keyIdentifier;
    }


    public int getKeyVersionNumber() {
        return this.keyVersionNumber;
    }

    public List<KeyComponent> getComponents() {
        return this.components;
    }

    /**
     * Checks if this instance has key usage information.
     *
     * @return true if this instance has key usage information available
     * - {@link #getKeyUsage() getKeyUsage} will return {@code non-null}, otherwise false.
     */
    public boolean hasKeyUsage(){
        return keyUsage != null;
    }

    /**
     * Get the key usage information for this key information if it exists.
     * <br><b>Note:</b> The return value will be {@code null} if no key usage
     * information is available. Use {@link #hasKeyUsage() hasKeyUsage} to
     * check before calling this method.
     *
     * @return the key usage for this key if it exists, or {@code null} otherwise
     */
    public KeyUsage getKeyUsage(){
        return keyUsage;
    }

    /**
     * Checks if this instance has key access information.
     *
     * @return true if this instance has key access information available
     * - {@link #getKeyAccess() getKeyAccess} will return {@code non-null}, otherwise false.
     */
    public boolean hasKeyAccess(){
        return keyAccess != null;
    }

    /**
     * Get the key access for this key information if it exists.
     * <br><b>Note:</b> The return value will be {@code null} if no access
     * information is available. Use {@link #hasKeyAccess() hasKeyAccess} to
     * check before calling this method.
     *
     * @return the key access for this key if it exists, or {@code null} otherwise
     */
    public KeyAccess getKeyAccess(){
        return keyAccess;
    }

}
