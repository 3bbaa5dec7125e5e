package com.cytador.utilities;

/**
 * Wraps access to an object of type T so callers receive it through get.
 */
public interface ReferenceProvider<T> {
	/**
	 * Gets the underlying object.
	 * @return the object that the provider wraps around
	 */
	public T get();
}
