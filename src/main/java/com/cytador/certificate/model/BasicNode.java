package com.cytador.certificate.model;

/**
 * Base implementation providing a basic Node implementation.
 */
public class BasicNode implements Node
{
  /**
   * Null until a composite adopts this node through addNode.
   */
  private CompositeNode parent;

  /**
   * Constructs an instance of BasicNode.
   */
  public BasicNode()
  {
    parent = null;
  }

  /**
   * Sets the parent of this node. Extending elements should not change this value unless they know it is proper to
   * change it.
   *
   * @param parent control responsible fon managing this node
   */
  public void setParent(CompositeNode parent)
  {
    // Public, but addNode already sets the parent. Changing it separately leaves the node in the
    // old parent's list.
    this.parent = parent;
  }

  /**
   * Returns the parent of this node.
   *
   * @return control responsible for managing this node, or null if it is not set
   */
  @Override
  public CompositeNode getParent()
  {
    return parent;
  }
}
