package com.cytador.certificate.model;

import com.cytador.utilities.Key;

/**
 * A Node forms part of the hierarchical structure of the test results.
 * <p>
 * Certificate elements that are not a {@link CompositeNode} should tag their interface with this interface. 
 * {@link CompositeNode}s are structural nodes which contain ordered child Nodes. 
 */
public interface Node {
	
	/**
	 * Null is possible for the top node, which has no parent.
	 */
	public CompositeNode getParent();

	/**
	 * Attaches a property to this node, replacing any value held under the key.
	 */
	public <T> void putProperty(Key<T> key, T value);

	/**
	 * Returns the property held under the key, or null if there is none.
	 */
	public <T> T getProperty(Key<T> key);
}
