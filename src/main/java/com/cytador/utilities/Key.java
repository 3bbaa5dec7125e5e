package com.cytador.utilities;

/**
 * A key which can be used to lookup values in a {@link MixedKeyMap}.
 */
public class Key<T>
{
	/**
	 * The description of this key used only for diagnostics.
	 */
	private String description;
	
	/**
	 * Creates a key without a description.
	 */
	public Key()
	{
		// Without a description, the identity hash is used. It is not guaranteed unique, so two
		// keys may print the same.
		description = "[" + System.identityHashCode(this) + "]";
	}
	
	/**
	 * Creates a key with a description.
	 */
	public Key(String description)
	{
		Preconditions.checkForNull("description", description);
		this.description = description;
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
    public String toString()
    {
		// Key does not override equals or hashCode, so map lookups match by identity.
		return "Key: " + description;
    }

	/**
	 * Returns the description of the key.  This can be used to represent this
	 * key in a user friendly way.
	 */
	public String getDescription()
	{
		return description;
	}
}
