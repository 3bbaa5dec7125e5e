/*
 * Contract for objects that can report an Identifier.
 */
package com.cytador.utilities;

public interface Identifiable
{
	Identifier getIdentifier();
}
