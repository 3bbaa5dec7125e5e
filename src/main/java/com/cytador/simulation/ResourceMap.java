package com.cytador.simulation;

/**
 * A ResourceMap contains resources which are shared between multiple processes,
 * so allows classes to retrieve shared resources at a later time when they need them.
 */
public interface ResourceMap {

	/**
	 * Checks if a resource identified by a ResourceKey is available.
	 * @param key the ResourceKey associated with a resource.
	 * @return true if the resource is available, false if not.
	 */
	public <T> boolean isResourceAvailable(ResourceKey<T> key);
	
	/**
	 * Requests a resource from the ResourceMap.
	 * @param <T> the type of the resource requested.
	 * @param key the key of the resource requested.
	 * @return the resource requested.
	 */
	public <T> T getResource(ResourceKey<T> key);

}
