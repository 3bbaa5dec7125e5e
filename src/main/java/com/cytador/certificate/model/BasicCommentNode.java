package com.cytador.certificate.model;

import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of the CommentNode interface.
 */
public class BasicCommentNode extends BasicNode implements CommentNode
{
  private String comment;

  /**
   * Constructs an instance of BasicCommentNode.
   *
   * @param comment freeform text information
   */
  public BasicCommentNode(String comment)
  {
    // Rejects null up front, so getComment() never returns null. An empty string is accepted.
    Preconditions.checkForNull("comment", comment);
    this.comment = comment;
  }

  @Override
  public String getComment()
  {
    return comment;
  }
}
