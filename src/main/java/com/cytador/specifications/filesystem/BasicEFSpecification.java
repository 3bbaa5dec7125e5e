package com.cytador.specifications.filesystem;

import com.cytador.specifications.SpecificationReference;
import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of {@code EFSpecification}.
 */
public class BasicEFSpecification extends BasicFileSpecification implements EFSpecification {
  private final EFStructure efStructure;
  /**
   * -1 means no SFI has been set. noSFI is a separate flag, and neither setter clears the other.
   */
  private int sfi = -1;
  private boolean noSFI = false;
  private AccessConditions accessConditions;
  
  public BasicEFSpecification(String name, EFStructure efStructure) {
    super(name);
    this.efStructure = efStructure;
  }

  @Override
  public BasicEFSpecification specification(SpecificationReference ref) {
    return (BasicEFSpecification) super.specification(ref);
  }
  
  @Override
  public EFStructure getEfStructure() {
    return efStructure;
  }
  
  @Override
  public int getSfi() {
    return sfi;
  }
  
  /**
   * Specify the short file identifier for this EF.
   */
  public BasicEFSpecification sfi(int sfi) {
    checkLocked();
    // 0 and 31 are rejected, so only 1 to 30 can be set.
    Preconditions.checkRange("sfi", sfi, 1, 30);
    this.sfi = sfi;
    return this;
  }
  
  /**
   * Specifies that this EF has no short file identifier.
   */
  public BasicEFSpecification noSFI() {
    checkLocked();
    this.noSFI = true;
    return this;
  }
  
  @Override
  public boolean isNoSFI() {
    return noSFI;
  }
  
  @Override
  public BasicEFSpecification fileID(int fileID) {
    return (BasicEFSpecification) super.fileID(fileID);
  }
  
  /**
   * Sets the access conditions.
   */
  public BasicEFSpecification accessConditions(AccessConditions accessConditions) {
    checkLocked();
    this.accessConditions = accessConditions;
    return this;
  }
  
  @Override
  public AccessConditions getAccessConditions() {
    return accessConditions;
  }
  
  @Override
  public BasicEFSpecification mandatory(boolean mandatory) {
    return (BasicEFSpecification) super.mandatory(mandatory);
  }
  
  @Override
  public BasicEFSpecification fullName(String fullName) {
    return (BasicEFSpecification) super.fullName(fullName);
  }

  /**
   * Utility method to construct an EF Heading.
   * 
   * @param name EF name
   * @param fullName optional full name
   * @return EF heading string
   */
  public static String constructEFHeading(String name, String fullName) {
    // For example, name "ICCID" with full name "ICC Id" gives "EFICCID (ICC Id)".
    StringBuilder builder = new StringBuilder("EF").append(name);
    if (fullName != null) {
      builder.append(" (").append(fullName).append(")");
    }
    return builder.toString();
  }
}
