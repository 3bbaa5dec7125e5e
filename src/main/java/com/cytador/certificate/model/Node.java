package com.cytador.certificate.model;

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
}
