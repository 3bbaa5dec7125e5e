package com.cytador.specifications.filesystem;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of {@code FileSpecification}.
 *
 */
public class BasicFileSpecification implements FileSpecification {
  private String name;
  private String fullName = null;
  /**
   * -1 means no file ID has been set. The setter accepts 0 to 0xFFFF.
   */
  private int fileID = -1;
  private boolean mandatory = false;
  private boolean locked = false;
  private SpecificationReference ref;
  
  /**
   * Creates a new file specification reference for this clause and heading.
   * 
   * @param document The specification document.
   * @param clause The clause reference.
   * @param heading The heading.
   * @return A file specification reference.
   */
  public static SpecificationReference createReference(SpecificationDocument document, String clause, String heading) {
    return new BasicSpecificationReference(StandardReferenceTypes.FILE, document, clause, heading);
  }

  public BasicFileSpecification(String name) {
    Preconditions.checkForNull("name", name);
    this.name = name;
  }

  @Override
  public int getFileID() {
    return fileID;
  }

  @Override
  public String getName() {
    return name;
  }
  
  /**
   * Sets the fileID.
   */
  public BasicFileSpecification fileID(int fileID) {
    checkLocked();
    Preconditions.checkRange("fileID", fileID, 0, 0xffff);
    this.fileID = fileID;
    return this;
  }

  /**
   * Sets the specification reference.
   */
  public BasicFileSpecification specification(SpecificationReference specificationReference) {
    this.ref = specificationReference;
    return this;
  }

  @Override
  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * Sets whether this file is mandatory.
   */
  public BasicFileSpecification mandatory(boolean mandatory) {
    checkLocked();
    this.mandatory = mandatory;
    return this;
  }

  @Override
  public String getFullName() {
    return fullName;
  }
  
  @Override
  public SpecificationReference getSpecificationReference() {
    return ref;
  }
  
  /**
   * Sets the full name.
   */
  public BasicFileSpecification fullName(String fullName) {
    checkLocked();
    this.fullName = fullName;
    return this;
  }

  protected void checkLocked() {
    if (locked) {
      throw new IllegalStateException("File Specification is locked for modifications.");
    }
  }
  
  /**
   * Locks this specification against modifications.
   */
  public void lock() {
    locked = true;
  }
}
