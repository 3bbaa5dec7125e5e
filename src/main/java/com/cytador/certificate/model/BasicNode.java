package com.cytador.certificate.model;

import com.cytador.utilities.DelegatingMixedKeyMap;
import com.cytador.utilities.Key;
import com.cytador.utilities.MixedKeyMap;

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
   * Properties attached to this node.
   */
  private final MixedKeyMap properties = new DelegatingMixedKeyMap();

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

  @Override
  public <T> void putProperty(Key<T> key, T value)
  {
    properties.put(key, value);
  }

  @Override
  public <T> T getProperty(Key<T> key)
  {
    return properties.get(key);
  }
}
