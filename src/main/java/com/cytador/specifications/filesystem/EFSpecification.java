package com.cytador.specifications.filesystem;

/**
 * File spec for elementary files.
 */
public interface EFSpecification extends FileSpecification {

  /**
   * EF structure.
   */
  EFStructure getEfStructure();

  /**
   * Returns the short file identifier (SFI), or -1 if none. SFI can be 1-30 (0 and 31 not allowed).
   */
  int getSfi();

  /**
   * Indicates whether this EF has no SFI.
   */
  boolean isNoSFI();
  
  /**
   * Returns the access conditions, or null if not specified.
   */
  AccessConditions getAccessConditions();

}
