package com.cytador.specifications.filesystem;

import com.cytador.specifications.SpecificationReference;

/**
 * A file specification.
 * 
 */
public interface FileSpecification {

    /**
     * Get the 2 byte file ID.
     * 
     * @return the file ID.
     */
    int getFileID();

    /**
     * Get the mnemonic name of the file.
     * 
     * @return the mnemonic name of the file.
     */
    String getName();

    /**
     * Determine whether the file is mandatory (and if the file is an application
     * whether or not it is the default application).
     * 
     * @return <code>true</code> if the file is mandatory.
     */
    boolean isMandatory();

    /**
     * Fetch the full name of the file.
     * 
     * @return the full name of the file.
     */
    String getFullName();

    /**
     * Fetch the specification reference for the EF.
     * 
     * @return the specification reference.
     */
    SpecificationReference getSpecificationReference();

}
