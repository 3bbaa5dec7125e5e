package com.cytador.specifications.filesystem;

/**
 * Implementation of {@code FileSystemSpecification} for cards that support ISO 7816-5 AID's.
 */
public class ApplicationFileSystemSpecification extends DefaultFileSystemSpecification {
 
  private final byte[] aidPrefix;

  public ApplicationFileSystemSpecification(byte[] aidPrefix) {
    // This stores the caller's array without copying, so later changes to it show through.
    this.aidPrefix = aidPrefix;
  }

  /**
   * Returns the AID prefix.
   */
  public byte[] getAidPrefix() {
    return aidPrefix.clone();
  }

}
