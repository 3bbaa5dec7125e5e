package com.cytador.certificate.model;

/**
 * Node containing certificate result information.
 */
public interface CertificateResultNode extends Node, NodeVisibility
{
  /**
   * Returns the certificate result held by this node.
   *
   * @return certificate result
   */
  CertificateResult getCertificateResult();
}
