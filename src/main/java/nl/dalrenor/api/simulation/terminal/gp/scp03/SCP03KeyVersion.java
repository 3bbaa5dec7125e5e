package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * A key version and corresponding static secret keys.
 * 
 * Creates and stores value copies of keys passed to the constructor and 
 * returns copies from its accessors.
 */
public final class SCP03KeyVersion {

    
    private int kvn;
    private byte[] enc;
    private byte[] mac;
    private byte[] dek;
    
    /**
     * Construct a key version with key version number 0.
     * 
     * @param enc encryption key
     * @param mac authentication key
     * @param dek secret data encryption key
     */
    public SCP03KeyVersion(byte[] enc, byte[] mac, byte[] dek) {
        this(0, enc, mac, dek);
    }

    /**
     * Construct a key version as a copy of another key version.
     * 
     * @param source a source key version
     */
    public SCP03KeyVersion(SCP03KeyVersion source) {
        // The source accessors already return copies, and the main constructor copies them again,
        // so the two key versions share no arrays.
        this(source.kvn(), source.enc(), source.mac(), source.dek());
    }

    /**
     * Construct a key version.  The key version number is a single byte but is
     * defined as a 32-bit integer with the first three bytes set to 0x00.
     * 
     * @param kvn key version number
     * @param enc encryption key
     * @param mac authentication key
     * @param dek secret data encryption key
     */
    public SCP03KeyVersion(int kvn, byte[] enc, byte[] mac, byte[] dek) {
        // The key version number must fit one byte, 0x00 to 0xff, so kvn() never returns a value
        // above 0xff.
        Preconditions.checkRange("Version number", kvn, 0x00, 0xff);
        Preconditions.checkForNull("Encryption (enc) key", enc);
        Preconditions.checkForNull("Authentication (mac) key", mac);
        Preconditions.checkForNull("Secret data encryption (dek) key", dek);
        
        this.kvn = kvn;
        // Each key is copied, so changing the caller's array afterwards leaves this key version
        // unchanged.
        this.enc = Arrays.copyOf(enc, enc.length);
        this.mac = Arrays.copyOf(mac, mac.length);
        this.dek = Arrays.copyOf(dek, dek.length);
    }

    /**
     * Returns the key version number.  The value is a single byte but is 
     * defined as a 32-bit integer with the first three bytes set to 0x00.
     * 
     * @return the key version number as a 32-bit integer
     */
    public int kvn() {
        // No copy is needed because the value is a primitive.
        return kvn;
    }

    /**
     * Returns a copy of the encryption (enc) key.
     * 
     * @return the encryption (enc) key
     */
    public byte[] enc() {
        return Arrays.copyOf(enc, enc.length);
    }

    /**
     * Returns a copy of the authentication (mac) key.
     * 
     * @return the authentication (mac) key
     */
    public byte[] mac() {
        return Arrays.copyOf(mac, mac.length);
    }

    /**
     * Returns a copy of the secret data encryption (dek) key.
     * 
     * @return the secret data encryption (dek) key
     */
    public byte[] dek() {
        return Arrays.copyOf(dek, dek.length);
    }

}
