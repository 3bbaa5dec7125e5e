package com.cytador.utilities;

/**
 * Immutable identifier of an object, made of a scope (the namespace the identifier belongs to) and
 * an id unique within that scope. Two identifiers are equal when their scope and id are equal.
 *
 * @see Identifiable
 */
public final class Identifier
{
	private final String scope;

	private final String id;

	/**
	 * The only constructor is private, so every instance has passed the null checks in
	 * createIdentifier and equals and hashCode need no null handling.
	 */
	private Identifier( String scope, String id )
	{
		this.scope = scope;
		this.id = id;
	}

	/**
	 * @param scope The namespace of the identifier, for example "pkcs15".
	 * @param id The id, unique within the scope.
	 * @param name The human readable name; checked but not kept, since nothing reads it.
	 * @return A new identifier.
	 */
	public static Identifier createIdentifier( String scope, String id, String name )
	{
		Preconditions.checkForNull( "scope", scope );
		Preconditions.checkForNull( "id", id );
		Preconditions.checkForNull( "name", name );

		return new Identifier( scope, id );
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( !( o instanceof Identifier ) )
		{
			return false;
		}
		Identifier that = (Identifier) o;
		return scope.equals( that.scope ) && id.equals( that.id );
	}

	@Override
	public int hashCode()
	{
		// Built from the same two fields as equals, so equal identifiers hash alike; the factor 31
		// makes swapped scope and id usually hash differently.
		return 31 * scope.hashCode() + id.hashCode();
	}

	/**
	 * @return "scope.id", which is unique for each distinct identifier.
	 */
	@Override
	public String toString()
	{
		return scope + "." + id;
	}
}
