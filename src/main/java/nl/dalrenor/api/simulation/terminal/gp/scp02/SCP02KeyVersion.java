package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/** Represents a key version as used by SCP02 secure entity. */
public final class SCP02KeyVersion {
	
	private int kvn ;
	private byte[] enc ;
	private byte[] mac ;
	private byte[] dek ;
	
	/** 
	 * Create new key version with implicit key version number.
	 * @param encKey The encryption (enc) key component.
	 * @param macKey The authentication (mac) key component.
	 * @param dekKey The secret data encryption (dek) key component.
	 */
	public SCP02KeyVersion( byte[] encKey, byte[] macKey, byte[] dekKey ) {
		// Version number 0 selects the implicit key version on the card.
		this( 0, encKey, macKey, dekKey ) ;
	}
	
	/**
	 * Create a copy of an existing key version.
	 * @param original The key version to copy.
	 */
	public SCP02KeyVersion(SCP02KeyVersion original) {
		// The accessors already return copies, and the main constructor copies again. The two
		// instances share no arrays.
		this( original.kvn(), original.enc(), original.mac(), original.dek() ) ;
	}
	
	/** 
	 * Create new key version.
	 * @param versionNumber The key version number.
	 * @param encKey The encryption (enc) key component.
	 * @param macKey The authentication (mac) key component.
	 * @param dekKey The secret data encryption (dek) key component.
	 */
	public SCP02KeyVersion( int versionNumber, byte[] encKey, byte[] macKey, byte[] dekKey ) {
		// One byte, because it is sent as P1 of Initialize Update.
		Preconditions.checkRange( "Version number", versionNumber, 0, 255 ) ;
		// Key lengths are not checked. Only null is rejected.
		Preconditions.checkForNull( "Encryption (enc) key", encKey ) ;
		Preconditions.checkForNull( "Authentication (mac) key", macKey ) ;
		Preconditions.checkForNull( "Secret data encryption (dek) key", dekKey ) ;
		
		this.kvn = versionNumber ;
		this.enc = Arrays.copyOf( encKey, encKey.length ) ;
		this.mac = Arrays.copyOf( macKey, macKey.length ) ;
		this.dek = Arrays.copyOf( dekKey, dekKey.length ) ;
	}
	
	/**	Get the key version number.
		@return Key version number.
	 */
	public int kvn() {
		return this.kvn ;
	}
	
	/** Get the encryption (enc) key component.
		@return Encryption (enc) key component.
	 */
	public byte[] enc() {
		// Returns a copy so callers cannot change the stored key.
		return Arrays.copyOf( enc, enc.length ) ;
	}
	
	/**	Get the authentication (mac) key component.
		@return Authentication (mac) key component.
	 */
	public byte[] mac() {
		return Arrays.copyOf( mac, mac.length ) ;
	}
	
	/**	Get the secret data encryption (dek) key component.
		@return Secret data encryption (dek) key component.
	 */
	public byte[] dek() {
		return Arrays.copyOf( dek, dek.length ) ;
	}	
}
