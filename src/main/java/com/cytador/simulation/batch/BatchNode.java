package com.cytador.simulation.batch;

import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A BatchNode is a node found in a batch. A batch contains <i>nodes</i>
 * that may be either sections or scripts. Sections contain further
 * nodes while scripts cannot have children; a script is recognised by 
 * the class name not being null. 
 */
public class BatchNode {
	/**
	 * This list must stay in step with each child's parent field; addNode and removeNode update
	 * both.
	 */
	private final List<BatchNode> nodes = new ArrayList<BatchNode>();
	private final String className;
	private String name;
	private BatchNode parent;

	/**
	 * Creates a new section node.
	 * @param name the name of the node.
	 * @param parent the parent of the node.
	 */
	public BatchNode(String name, BatchNode parent) {
		// A null class name is what marks a node as a section.
		this(name, parent, null);
	}

	/**
	 * Creates a new script node.
	 * @param name the name of the node.
	 * @param parent the parent of the node.
	 * @param className the class name.
	 */
	public BatchNode(String name, BatchNode parent, String className) {
		// The parent is stored without the script check that setParent makes, and the node is not
		// added to the parent's children.
		this.name = name;
		this.parent = parent;
		this.className = className;
	}

	/**
	 * @return the parent
	 */
	public BatchNode getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(BatchNode parent) {
		// A null parent detaches the node. A script can never be a parent.
		if (parent != null)
			Preconditions.check(!parent.isScript(), "The supplied parent node is a script!");
		this.parent = parent;
	}

	/**
	 * @return true if the node represents a script, false if not.
	 */
	public boolean isScript() {
		return className != null;
	}

	/**
	 * Gets the class name of the script.
	 * @return the class name.
	 */
	public String getScriptClassName() {
		Preconditions.check(isScript(),
				"This node is a section node which does not contain a className.");
		return className;
	}

	/**
	 * Adds a node to this node, must not be called if this node is a script.
	 * @param node the node to add.
	 */
	public void addNode(BatchNode node) {
		Preconditions.check(!this.isScript(), "Cannot add nodes to a script node!");
		// The node is not removed from any previous parent's list, so calling addNode on a node
		// that is already attached leaves it listed under two parents.
		node.setParent(this);
		nodes.add(node);
	}

	/**
	 * Adds a node to this node at a specified index.
	 * @param index the index to which the node is to be added.
	 * @param node the node to add.
	 */
	public void addNode(int index, BatchNode node) {
		Preconditions.check(!this.isScript(), "Cannot add nodes to a script node!");
		node.setParent(this);
		nodes.add(index, node);
	}

	/**
	 * Removes a node from this node.
	 * @param node the node to be removed.
	 */
	public void removeNode(BatchNode node) {
		// Removing a node that is not a child has no effect.
		if (nodes.contains(node)) {
			nodes.remove(node);
			node.setParent(null);
		}
	}

	/**
	 * @return the name of the script or section.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set of the script or section.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns an unmodifiable list of all children of this node.
	 * @return the list of children.
	 */
	public List<BatchNode> getChildren() {
		// This is a read-only view of the live list, so it reflects later adds and removes.
		return Collections.unmodifiableList(nodes);
	}
}
