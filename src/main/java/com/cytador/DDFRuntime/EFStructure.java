package com.cytador.DDFRuntime;

/**
 * <h3>Class Name</h3>
 * 
 * EFStructure.<br>
 * 
 * <h3>Description</h3>
 * 
 * Defines the structure of a EFFile type.
 */
public enum EFStructure {
    /**
     * The EFFile contains a cyclic list of records.
     */
    CYCLIC,

    /**
     * The EFFile contains a list of fixed length records.
     */
    LINEAR_FIXED,

    /**
     * The EFFile contains transparent data.
     */
    TRANSPARENT
}
