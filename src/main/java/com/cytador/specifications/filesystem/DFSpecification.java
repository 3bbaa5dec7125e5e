package com.cytador.specifications.filesystem;

/**
 * File spec for dedicated files.
 */
public interface DFSpecification extends FileSpecification {

  /**
   * Returns the dfName, or null.
   */
  byte[] getDfName();

}
