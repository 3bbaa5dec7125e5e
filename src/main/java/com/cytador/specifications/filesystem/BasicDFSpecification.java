/*
 * Adds a DF name to the basic file specification, held as null until set. The fluent setter checks
 * the lock and requires a non-null name of 1 to 16 bytes. The fileID and fullName overrides narrow
 * the return type so chained calls keep the DF type.
 */
package com.cytador.specifications.filesystem;

import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of {@code DFSpecification}.
 */
public class BasicDFSpecification extends BasicFileSpecification implements DFSpecification {
  private byte[] dfName = null;
  
  public BasicDFSpecification(String name) {
    super(name);
  }

  @Override
  public byte[] getDfName() {
    return dfName;
  }
  
  /**
   * Sets the dfName (1 to 16 bytes).
   */
  public DFSpecification dfName(byte[] dfName) {
    checkLocked();
    Preconditions.checkForNull("dfName", dfName);
    Preconditions.checkRange("dfName", "length", dfName.length, 1, 16);
    this.dfName = dfName;
    return this;
  }
  
  @Override
  public BasicDFSpecification fileID(int fileID) {
    return (BasicDFSpecification) super.fileID(fileID);
  }
  
  @Override
  public BasicDFSpecification fullName(String fullName) {
    return (BasicDFSpecification) super.fullName(fullName);
  }
}
