package nl.dalrenor.api.simulation.terminal.gp.scp03;

import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;

/**
 * Defines the state of an SCP03 secure channel protocol.  Read via the state returned from
 * {@link SecureChannelProtocol03#currentState()}.
 */
public interface SecureChannelProtocol03State {
	
	/**
	 * Returns the number of command data bytes required by the secure channel.
	 * 
	 * @return command data requirement
	 */
	public int getSecureChannelCommandDataRequirement();

	
    /**
     * Returns whether the secure channel is opened or not.
     * 
     * @return the open state of the secure channel
     */
	public boolean isOpen();

	/**
	 * Returns the key version number of the static keys used by the current 
	 * secure channel.
	 * 
	 * @return the key version number of the static keys used by the current 
	 *     secure channel
	 */
	public int getKeyVersionNumber();
	
	/**
	 * Returns the static ENC key used by the secure channel.  The key is from
	 * the key version associated with the secure channel.
	 * 
	 * @return the static ENC key used to establish the current secure channel
	 */
	public byte[] getStaticENCKey();

	/**
	 * Returns the static MAC key used by the secure channel.  The key is from
	 * the key version associated with the secure channel.
	 * 
	 * @return the static MAC key used to establish the current secure channel
	 */
	public byte[] getStaticMACKey();
	
	/**
	 * Returns the static DEK key used by the secure channel.  The key is from
	 * the key version associated with the secure channel.
	 * 
	 * @return the static DEK key used to establish the current secure channel
	 */
	public byte[] getStaticDEKKey();

	/**
	 * Returns the session ENC key used by the secure channel.  The key is
	 * derived from the static key from the key version associated with the 
	 * secure channel.
	 * 
	 * @return the session ENC key of the current secure channel
	 */
	public byte[] getSessionENCKey();

	/**
	 * Returns the session MAC key used by the secure channel.  The key is
	 * derived from the static key from the key version associated with the 
	 * secure channel.
	 * 
	 * @return the session MAC key of the current secure channel
	 */
	public byte[] getSessionMACKey();
	
	/**
	 * Returns the session RMAC key used by the secure channel.  The key is
	 * derived from the static key from the key version associated with the 
	 * secure channel.
	 * 
	 * @return the session RMAC key of the current secure channel
	 */
	public byte[] getSessionRMACKey();

	/**
	 * Returns the secret data encryption key used by the secure channel.
	 * 
	 * @return the dek key
	 */
	public byte[] getSecretDataEncryptionKey();

	/**
	 * Returns the MAC chaining value of the current secure channel session.
	 * 
	 * @return the MAC chaining value of the current secure channel session.
	 */
	public byte[] getMACChainingValue();
	
	/**
	 * Returns the security level of the secure channel.
	 * @return the security level of the secure channel
	 */
    public SecurityLevel getSecurityLevel();
}
