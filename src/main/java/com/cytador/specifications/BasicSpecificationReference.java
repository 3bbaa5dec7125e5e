package com.cytador.specifications;

/**
 * Basic implementation of {@link SpecificationReference}. It refers to a clause of a
 * {@link SpecificationDocument}; the document's number and version are kept as the
 * document name and version.
 */
public class BasicSpecificationReference implements SpecificationReference {

    private final ReferenceType referenceType;
    private final String documentName;
    private final String documentVersion;
    private final String clause;
    private final String heading;

    /**
     * @param referenceType the semantic context of the reference.
     * @param document the document referred to.
     * @param clause the clause number within the document, e.g. "10.3.1".
     * @param heading the heading of that clause.
     */
    public BasicSpecificationReference(ReferenceType referenceType, SpecificationDocument document, String clause, String heading) {
        this.referenceType = referenceType;
        // The number and version are read once here, so later changes to the document object do
        // not reach this reference. A null document throws a NullPointerException.
        this.documentName = document.getNumber();
        this.documentVersion = document.getVersion();
        this.clause = clause;
        this.heading = heading;
    }

    @Override
    public ReferenceType getReferenceType() {
        return referenceType;
    }

    @Override
    public String getDocumentName() {
        return documentName;
    }

    @Override
    public String getDocumentVersion() {
        return documentVersion;
    }

    @Override
    public String getClause() {
        return clause;
    }

    @Override
    public String getHeading() {
        return heading;
    }

    @Override
    public String toString() {
        // The document shows as number, one space, then version. A null field prints as "null".
        return "BasicSpecificationReference{" +
                "referenceType=" + referenceType +
                ", document=" + documentName + " " + documentVersion +
                ", clause=" + clause +
                ", heading=" + heading +
                '}';
    }
}
