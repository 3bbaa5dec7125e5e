package com.cytador.specifications;

/**
 * <code>ReferenceType</code> describes the semantic context of a specification reference. This allows grouping of references
 * within a single {@link SpecificationDocument}. For example, references to a file and to a command may be
 * in the same specification, but in different semantic contexts.
 */
public interface ReferenceType {

    /**
     * Returns the display description. This is the text to display on the UI when this reference type
     * is referenced in user messages.
     * @return the string describing this specification reference type.
     */
    String getDescription();
}
