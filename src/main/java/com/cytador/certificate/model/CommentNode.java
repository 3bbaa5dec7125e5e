package com.cytador.certificate.model;

/**
 * Node containing freeform certificate comments. Comments are typically multiple line of text.
 */
public interface CommentNode extends Node
{
  /**
   * Returns the text comment associated with the certificate.
   *
   * @return comment associated with the certificate
   */
  String getComment();
}
