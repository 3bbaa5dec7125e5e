/*
 * Records an insertion into the result tree: the parent, the position the child took and the
 * child, passed to NodeListeners inside a ResultsChangeEvent.
 */
package com.cytador.certificate.model;

public class NodeInsertedInfo implements ResultsChangeInfo {

	private CompositeNode parent;
	/**
	 * Position of the child among the parent's children.
	 */
	private int index;
	private Node child;
	
	public NodeInsertedInfo(CompositeNode parent, int index, Node child) {
		
		super();
		this.parent = parent;
		this.index = index;
		this.child = child;
	}

	public CompositeNode getParent() {
		
		return parent;
	}

	public int getIndex() {
		
		return index;
	}
	
	public Node getChild() {
		
		return child;
	}

	public String toString() {
		
		return "Node inserted: " + parent + " (" + index + ") = " + child; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	
}
