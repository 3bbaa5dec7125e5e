package com.cytador.framework.licensing;

import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a tree style structure node. Has an optional module key which can refer to a real module obtained from
 * {@link LicenseDefinition#getModuleDescriptors()}
 */
public class LicenseStructureNode {
	private final String title;
	private final String moduleKey;
	private final List<LicenseStructureNode> children;

	/**
	 * Creates a node whose title and module key are the same.
	 *
	 * @param titleAndModuleKey The title and module key.
	 */
	public LicenseStructureNode(String titleAndModuleKey) {
		// The single argument is used as both the module key and the title.
		this(titleAndModuleKey, titleAndModuleKey);
	}

	/**
	 * Constructor which accepts a mandatory title and module key.
	 *
	 * @param moduleKey Module key or null if none.
	 * @param title     Title.
	 */
	public LicenseStructureNode(String moduleKey, String title) {
		// Only the title is required; a null module key marks a node with no module.
		Preconditions.checkForNull("title", title);
		this.title = title;
		this.moduleKey = moduleKey;
		this.children = new ArrayList<LicenseStructureNode>();
	}

	/**
	 * Gets the title.
	 *
	 * @return the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the corresponding module key or null if no corresponding module.
	 *
	 * @return the module key.
	 */
	public String getModuleKey() {

		return moduleKey;
	}

	/**
	 * Gets the children.
	 *
	 * @return The child structure nodes.
	 */
	public List<LicenseStructureNode> getChildren() {
		// This returns the live list, so changes through it alter the tree.
		return children;
	}

	/**
	 * Adds a child.
	 *
	 * @param node The new child.
	 */
	public void addChild(LicenseStructureNode node) {
		children.add(node);
	}
}
