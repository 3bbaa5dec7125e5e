package aspects.applications.threeg.scp80;

/**
 * ENUM for Ciphering; used to indicate to the unwrapping machine how to unwrap the data required.
 */
public enum CipherMode {
    /**
     * ON tells the unwrapping side that the data is ciphered.
     */
    ON,
    OFF
}
