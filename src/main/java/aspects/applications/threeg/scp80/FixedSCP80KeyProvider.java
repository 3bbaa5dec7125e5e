package aspects.applications.threeg.scp80;

/**
 * A {@link SCP80KeyProvider} implementation that always provides one key set. This is for use with
 * simulations that need only one key set or do not care about different key values for different
 * values for TAR or id.
 * 
 */
public class FixedSCP80KeyProvider implements SCP80KeyProvider {

    private final SCP80KeySet keySet;

    /**
     * Key Provider that has one key set with the key values as given.
     *
     * @param kicKey KIc key
     * @param kidKey KID key
     */
    public FixedSCP80KeyProvider(byte[] kicKey, byte[] kidKey) {
        this(kicKey, kidKey, null);
    }

    /**
     * Key Provider that has one key set with the key values as given.
     *
     * @param kicKey KIc key
     * @param kidKey KID key
     * @param dekKey DEK key
     */
    public FixedSCP80KeyProvider(byte[] kicKey, byte[] kidKey, byte[] dekKey) {
        // Stored with key indication 0; that value is replaced on each lookup.
        keySet = new SCP80KeySet(0, kicKey, kidKey, dekKey);
    }

    @Override
    public SCP80KeySet getKeySet(final byte[] tar, final int keyIndication) {
        // Returns a fresh set carrying the requested key indication. The TAR is ignored and the
        // same key arrays are passed.
        return new SCP80KeySet(keyIndication, keySet.getKIcKey(), keySet.getKIDKey(), keySet.getDEKKey());
    }
}
