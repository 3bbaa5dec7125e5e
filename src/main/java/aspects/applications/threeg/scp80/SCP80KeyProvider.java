package aspects.applications.threeg.scp80;

/**
 * Represents a facility for providing key information related to SWIM security services.
 */
public interface SCP80KeyProvider {
    /**
     * Retrieves the keys associated with the Target Application Reference (TAR)
     * and key indication (KI).
     *
     * @param tar  the target application reference.
     * @param ki   the key indication for the key set.
     *
     * @return a key set for security services.
     */
    SCP80KeySet getKeySet(byte[] tar, int ki);
}
