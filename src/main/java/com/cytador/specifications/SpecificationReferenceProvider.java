package com.cytador.specifications;

import java.util.List;

/**
 * <code>SpecificationReferenceProvider</code> allows a source domain object to provide <code>SpecificationReference</code>s to the context in which it is used.
 *
 * @param <T> the domain object type associated with the specification reference
 */
public interface SpecificationReferenceProvider<T> {

    /**
     * Returns the references attached to the given domain object.
     */
    List<SpecificationReference> getSpecificationReferences(T element);

}
