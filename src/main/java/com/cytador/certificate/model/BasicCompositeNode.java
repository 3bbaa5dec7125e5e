package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.testresult.ResultTypeSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of composite nodes.
 */
public class BasicCompositeNode extends BasicNode implements MutableNode, CompositeNode, ResultTypeSource
{
  /**
   * The child list is exposed directly by getChildNodes(), so any change made through that list
   * bypasses parent wiring and events.
   */
  private List<Node> nodes;
  private CompositeNode parent;
  /**
   * Stays null until an owner installs one. Events are then dropped locally but still travel to
   * the parent.
   */
  private NodeListenerNotifier notifier;
  /**
   * Null until a child that reports a non-null result type is added. Afterwards it holds the
   * highest-priority type seen.
   */
  private ResultType result;

  /**
   * Constructs an instance of BasicCompositeNode.
   */
  public BasicCompositeNode()
  {
    this.nodes = new ArrayList<Node>();
    this.parent = null;
    this.notifier = null;
    this.result = null;
  }

  /**
   * Adds a new result node to the end of the list of results.
   *
   * @param node result node to be added
   */
  public void addNode(BasicNode node)
  {
    // Appending means inserting at the current size, so the inserted event reports that size as
    // the index.
    addNode(nodes.size(), node);
  }

  /**
   * Adds a new result node at the specified index of the list of results.
   *
   * @param index index indicating where to insert the result node
   * @param node  result node to be added
   */
  public void addNode(int index, BasicNode node)
  {
    // The list insertion throws IndexOutOfBoundsException for an index outside 0..size, before any
    // wiring takes place.
    nodes.add(index, node);
    node.setParent(this);

    // Passes this node's notifier down so events from a subtree added later still reach the same
    // listeners.
    if (node instanceof MutableNode)
    {
      ((MutableNode) node).setNodeListenerNotifier(notifier);
    }

    ResultType newResult = null;

    if (node instanceof ResultTypeSource)
    {
      newResult = ((ResultTypeSource) node).getResultType();
    }

    // Children with no result type, such as comment nodes, leave this node's result unchanged and
    // fire no change event.
    if (newResult != null)
    {
      updateResultType(result, newResult);
    }

    // Fired last, after the parent link, notifier and result type are in place, so listeners see a
    // fully wired node.
    fireNodeInserted(new NodeInsertedInfo(this, index, node));
  }

  /**
   * Updates the result type for this node given a suggested result. The highest priority result between
   * {@code oldResult} and {@code newResult} will be set to the result for this node. If the result has changed from
   * the previous result then the listeners will be notified of the update to the result type.
   *
   * @param oldResult result to update from, or null to use only {@code newResult}
   * @param newResult the new result to apply. If this result is higher priority than {@code oldResult} then the current
   *                  result is set to the new result.
   */
  protected void updateResultType(ResultType oldResult, ResultType newResult)
  {
    ResultType previousResult = result;

    // Example: a null oldResult with a non-null newResult yields newResult. A change event fires
    // only when the stored reference actually changes.
    result = ResultType.getHighestPriority(oldResult, newResult);

    if (previousResult != result)
    {
      ResultTypeChangeInfo info = new ResultTypeChangeInfo(this, previousResult, result);
      fireNodeChanged(info);
    }
  }

  /**
   * Called by a child after its result type changes. It re-derives this node's result and may
   * cascade further up the tree through fireNodeChanged.
   */
  protected void childChanged(NodeChangeInfo info)
  {
    // Ignores events from nodes that are not direct children, so forwarded info from unrelated
    // nodes does nothing.
    if (!nodes.contains(info.getNode()))
    {
      return;
    }

    if (info instanceof ResultTypeChangeInfo)
    {
      ResultTypeChangeInfo resultTypeChangeInfo = (ResultTypeChangeInfo) info;

      ResultType newResult = resultTypeChangeInfo.getNewResultType();
      ResultType oldResult = result;

      // When this node was still pending or unset and the child leaves PENDING, merging with the
      // old value is not enough. Every child is re-scanned so the new result reflects all of them.
      if ((result == null || ResultType.PENDING.equals(result)) && ResultType.PENDING.equals(resultTypeChangeInfo.getOldResultType()))
      {
        /**
         * Since any set child node that was initially pending may have been changed, we
         * need to look at all node values to properly update up the chain.
         */

        oldResult = null;

        for (Node node : nodes)
        {
          if (node instanceof ResultTypeSource)
          {
            newResult = ResultType.getHighestPriority( ((ResultTypeSource)node) .getResultType(), newResult);
          }
        }
      }

      updateResultType(oldResult, newResult);
    }
  }

  /**
   * Returns the node located at the indicated index.
   *
   * @param index index of node to return.
   * @return node at the indicated index
   */
  @Override
  public Node getNode(int index)
  {
    // Throws IndexOutOfBoundsException for an index outside 0..count-1.
    return nodes.get(index);
  }

  /**
   * Returns the number of result nodes.
   *
   * @return number of result nodes
   */
  @Override
  public int getNodeCount()
  {
    return nodes.size();
  }

  /**
   * Returns the index of the given node.
   *
   * @param node node for which to return the index
   * @return index of the node, or -1 if it isn't available
   */
  @Override
  public int indexOf(Node node)
  {
    return nodes.indexOf(node);
  }

  /**
   * Returns a list containing all the child nodes of this node. While javadoc says this should return a list of the
   * child nodes, this implementation doesn't return a copy of this list. Properly behaved clients will of course not
   * modifiy the list.
   *
   * @return a list containing all child nodes
   */
  @Override
  public List<Node> getChildNodes()
  {
    return nodes;
  }

  @Override
  public ResultType getResultType()
  {
    return result;
  }

  /**
   * Sets the parent of this composite node.
   *
   * @param parent composite node to use as parent
   */
  @Override
  public void setParent(CompositeNode parent)
  {
    this.parent = parent;
  }

  /**
   * Gets the parent of this node.
   *
   * @return parent of this node or null if no parent set
   */
  @Override
  public CompositeNode getParent()
  {
    return parent;
  }

  @Override
  public void setNodeListenerNotifier(NodeListenerNotifier notifier)
  {
    // Pushes the notifier down through the whole subtree, so one call rewires every mutable
    // descendant.
    this.notifier = notifier;

    for (Node node : nodes)
    {
      if (node instanceof MutableNode)
      {
        ((MutableNode) node).setNodeListenerNotifier(notifier);
      }
    }
  }

  protected void fireNodeChanged(NodeChangeInfo info)
  {
    if (notifier != null)
    {
      notifier.fireNodeChanged(info);
    }

    // The cast assumes any parent is a BasicCompositeNode. A different CompositeNode parent would
    // throw ClassCastException here.
    BasicCompositeNode parent = (BasicCompositeNode) getParent();

    if (parent != null)
    {
      // Propagates the change upward so ancestors can recompute their own result types.
      parent.childChanged(info);
    }
  }

  /**
   * Insert events go only to the notifier and are not forwarded to the parent.
   */
  protected void fireNodeInserted(NodeInsertedInfo info)
  {
    if (notifier != null)
    {
      notifier.fireNodeInserted(info);
    }
  }
}
