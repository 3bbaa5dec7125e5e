package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;

/**
 * Support adding a file identified by a tag under a parent.
 * 
 */
public class TaggedFileSupport {

    private final DefaultFileSystemSpecification specification;

    /**
     * Initialise The default file system specification being used to store the nodes.
     * 
     * @param specification the file system specification.
     */
    public TaggedFileSupport(DefaultFileSystemSpecification specification) {
        this.specification = specification;
    }

    /**
     * Add a tagged file.
     * 
     * @param parent the parent path.
     * @param fileSpecification the file specification.
     * @param tag the tag value for the file specification.
     */
    public void addTaggedFile(FilePath parent, EFSpecification fileSpecification, int tag) {
        // A second file with the same parent and tag gives an equal key, so what happens depends
        // on DefaultFileSystemSpecification.add.
        specification.add(new TaggedFileKey(parent, tag), fileSpecification);
    }

}
