package com.cytador.specifications;

/**
 * <code>SpecificationReference</code> identifies a specific place in a specification where the behavior of the system is specified.
 */
public interface SpecificationReference {

    /**
     * Category used to group this reference inside a SpecificationReferenceSet.
     */
    ReferenceType getReferenceType();

    String getDocumentName();
    
    String getDocumentVersion();
    
    String getClause();

    String getHeading();

}
