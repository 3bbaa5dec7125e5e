package com.cytador.specifications.filesystem;

/**
 * A MF file specification.
 * 
 */
public interface MFSpecification extends DFSpecification {

}
