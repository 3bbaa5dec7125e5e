package com.cytador.certificate.model;

/**
 * Records a change to one node; subclasses say what changed.
 */
public class NodeChangeInfo implements ResultsChangeInfo {

	private Node node;

	public NodeChangeInfo(Node node) {
		
		super();
		this.node = node;
	}

	public Node getNode() {
		
		return node;
	}

	public String toString() {
		
		// Uses the node's own toString(); a null node prints as "null".
		return "Node changed: " + node; //$NON-NLS-1$
	}
}
