/*
 * Fixed specification of the master file: file ID 0x3F00, name and full name "Master File", always
 * mandatory, with no DF name or specification reference. It has no state, so every instance
 * answers the same.
 */
package com.cytador.specifications.filesystem;

import com.cytador.specifications.SpecificationReference;

/**
 * Basic implementation of {@code MFSpecification}.
 */
public class BasicMFSpecification implements MFSpecification {
 
  @Override
  public byte[] getDfName() {
    return null;
  }
  
  @Override
  public int getFileID() {
    return 0x3F00;
  }
  
  @Override
  public String getName() {
    return "Master File";
  }
  
  @Override
  public boolean isMandatory() {
    return true;
  }
  
  @Override
  public SpecificationReference getSpecificationReference() {
    return null;
  }

  @Override
  public String getFullName() {
    return "Master File";
  }
}
