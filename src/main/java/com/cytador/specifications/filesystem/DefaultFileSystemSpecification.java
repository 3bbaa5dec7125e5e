/*
 * Keeps file specifications in one map per key type, each mapping file key to specification,
 * filled by add or addAll and read by key, by type, or as child paths. getFileKeys returns a
 * sorted copy of one type's keys, or null when no key of that type was added. getFixedChildren
 * looks only at FilePathKey entries.
 */
package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of {@code FileSystemSpecification}, can also be used as a passive file system model.
 */
public class DefaultFileSystemSpecification implements FileSystemSpecification {
 
  private Map<FileKeyType, Map<FileKey, FileSpecification>> keyMaps = new HashMap<>();
  
  @Override
  public FileSpecification getFileSpecification(FileKey fileKey) {
    // A key whose type was never added gives null, the same as an unknown key.
    Map<FileKey, FileSpecification> map = keyMaps.get(fileKey.getType());
    if (map != null) {
      return map.get(fileKey);
    }
    return null;
  }
  
  @Override
  public List<FileKey> getFileKeys(FileKeyType fileKeyType) {
    Map<FileKey, FileSpecification> map = keyMaps.get(fileKeyType);
    if (map != null) {
      ArrayList<FileKey> keys = new ArrayList<FileKey>(map.keySet());
      Collections.sort(keys);
      return keys;
    } else {
      return null;
    }
  }

  @Override
  public Set<FileKeyType> getFileKeyTypes() {
    // The map's own key set is returned, so it shows types added later.
    return keyMaps.keySet();
  }
  
  /**
   * Adds a file specification to this model.
   */
  public void add(FileKey fileKey, FileSpecification fileSpecification) {
    addFile(fileKey, fileSpecification);
  }

  /**
   * Adds all file specifications from a file system specification to this model.
   */
  public void addAll(FileSystemSpecification fileSystemSpecification) {
    for (FileKeyType fileKeyType : fileSystemSpecification.getFileKeyTypes()) {
      List<FileKey> fileKeys = fileSystemSpecification.getFileKeys(fileKeyType);
      // A type appears in getFileKeyTypes here only after a key of that type is added, so
      // getFileKeys does not give null for it.
      for (FileKey fileKey : fileKeys) {
        addFile(fileKey, fileSystemSpecification.getFileSpecification(fileKey));
      }
    }
  }

  private void addFile(FileKey fileKey, FileSpecification fileSpecification) {
    Map<FileKey, FileSpecification> map = keyMaps.get(fileKey.getType());
    if (map == null) {
      map = new HashMap<>();
      keyMaps.put(fileKey.getType(), map);
    }
    // The assert runs only when assertions are enabled; otherwise a repeated key replaces the
    // earlier specification.
    assert map.containsKey(fileKey) == false;
    map.put(fileKey, fileSpecification);
  }

  @Override
  public List<FilePath> getFixedChildren(FilePath parentPath) {
    Preconditions.checkForNull("parentPath", parentPath);
    // The parent and each candidate path are rebuilt from their components alone, so they are
    // compared by components. Each child found is given the parent's optional AID.
    FilePath aidLessParentPath = new FilePath(parentPath.getComponents());
    
    List<FilePath> children = new ArrayList<>();
    List<FileKey> keys = getFileKeys(FilePathKey.TYPE);
    if (keys != null) {
      for (FileKey fileKey : keys) {
        FilePath path = ((FilePathKey) fileKey).getPath();
        FilePath aidLessPath = new FilePath(path.getComponents());
        if (aidLessParentPath.isChild(aidLessPath)) {
          children.add(new FilePath(aidLessPath.getComponents(), parentPath.getOptionalAID()));
        }
      }
    }
    return children;
  }
}
