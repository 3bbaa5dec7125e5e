package com.cytador.specifications.filesystem;

/**
 * Generic interface for keys of file system model objects.
 */
public interface FileKey extends Comparable<FileKey> {

  /**
   * Returns the type of this file key.
   */
  FileKeyType getType();
}
