package com.cytador.specifications;

/**
 * Interface used to refer to a <em>specification</em>, which is defined as any technical specification document that
 * defines a <code>SpecificationReference</code> target.
 */
public interface SpecificationDocument {

    /**
     * The specification document number of the specification.
     * @return the specification document number.
     */
    String getNumber();

    /**
     * The specification document version of the specification.
     * @return the specification document version.
     */
    String getVersion();
}
