/*
 * Names a kind of file key. Without an equals or hashCode override, map lookups by type match only
 * the same instance.
 */
package com.cytador.specifications.filesystem;

public class FileKeyType {
  
  private String name;

  public FileKeyType(String name) {
    this.name = name;
  }
  
  @Override
  public String toString() {
    return name;
  }
}
