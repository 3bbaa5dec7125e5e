/*
 * Walks all descendants of a CompositeNode in pre-order, returning each child before its subtree;
 * the root itself is not returned.
 */
package com.cytador.certificate.model;

import java.util.Iterator;

public class DepthFirstCompositeNodeIterator implements Iterator<Node>, Iterable<Node>{

	private final CompositeNode root;
	private int index = -1;
	/**
	 * Iterator over the subtree of the child last returned, or null if that child is not
	 * composite.
	 */
	private DepthFirstCompositeNodeIterator currentChildIterator = null;
	
	
	public DepthFirstCompositeNodeIterator(CompositeNode root) {
		
		super();
		this.root = root;
	}
	
	@Override
	public boolean hasNext() {
		
		if (currentChildIterator != null && currentChildIterator.hasNext()) {
			
			return true;
		}
		else if (index+1 < root.getNodeCount()) {
			
			return true;
		}
		else {
			
			return false;
		}
	}

	@Override
	public Node next() {
		
		if (currentChildIterator != null &&  currentChildIterator.hasNext()) {
			
			return currentChildIterator.next();
		}
		else {
			
			// Move to the next sibling once the subtree is exhausted: children A (holding a1) and
			// B yield A, a1, B.
			index++;
			Node nextChild = root.getNode(index);
			if (nextChild instanceof CompositeNode) {
			
				currentChildIterator = new DepthFirstCompositeNodeIterator((CompositeNode) nextChild);
			}
			else {
				
				currentChildIterator = null;
			}
			return nextChild;
		}	
	}

	@Override
	public void remove() {
		
		throw new UnsupportedOperationException("Cannot remove from certificate."); //$NON-NLS-1$

	}

	@Override
	public Iterator<Node> iterator() {
		
		return this;
	}
}
