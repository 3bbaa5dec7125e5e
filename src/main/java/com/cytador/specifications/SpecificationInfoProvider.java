/*
 * Supplies a name together with its SpecificationInfo entries.
 */
package com.cytador.specifications;

public interface SpecificationInfoProvider {

    String getName();

    SpecificationInfo[] getSpecifications();

}
