package aspects.applications.threeg.scp80;

import com.cytador.utilities.ByteUtils;

/**
 * Represents a set of keys for the SWIM security services, including KIc, KID, and DEK keys.
 */
public class SCP80KeySet {

    /**
     * The key associated with the key indication (KIc).
     */
    private final byte[] kic;

    /**
     * The key associated with the key indication (KID).
     */
    private final byte[] kid;

    /**
     * The data encryption key (DEK).
     */
    private final byte[] dek;

    /**
     * The key indication (KI).
     */
    private final int keyIndication;

    /**
     * Initializes the SCP80 key set for the SWIM security services.
     *
     * @param keyIndication the key indication (KI).
     * @param kic           the key associated with the key indication (KIc).
     * @param kid           the key associated with the key indication (KID).
     * @param dek           the data encryption key (DEK).
     */
    public SCP80KeySet(final int keyIndication,
                       final byte[] kic,
                       final byte[] kid,
                       final byte[] dek) {
        // The key indication is stored without a range check, unlike the 0..15 check KIc applies.
        this.keyIndication = keyIndication;
        // Every key array passes through ByteUtils.safeCopy here and again in its getter. Keep the
        // two in step when adding a key.
        this.kic = ByteUtils.safeCopy(kic);
        this.kid = ByteUtils.safeCopy(kid);
        this.dek = ByteUtils.safeCopy(dek);
    }

    /**
     * Retrieves the key associated with the key indication value (KIc).
     *
     * @return the key associated with the key indication.
     */
    public byte[] getKIcKey() {
        return ByteUtils.safeCopy(kic);
    }

    /**
     * Retrieves the key associated with the key indication value (KID).
     *
     * @return the key associated with the key indication.
     */
    public byte[] getKIDKey() {
        return ByteUtils.safeCopy(kid);
    }

    /**
     * Retrieves the data encryption key.
     *
     * @return the data encryption key.
     */
    public byte[] getDEKKey() {
        return ByteUtils.safeCopy(dek);
    }

    /**
     * Retrieves the key indication (KI).
     *
     * @return the key indication (KI).
     */
    public int getKeyIndication() {
        return keyIndication;
    }
}
