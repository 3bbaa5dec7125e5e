package com.cytador.asn1;

/**
 * Classes of ASN.1 tags.
 */
public enum ASN1Class {
    /** Universal types are issued by ASN.1.*/
    UNIVERSAL,
    /** Application types are specific to an application.*/
    APPLICATION,
    /** Context specific types are specific for a certain structure.*/
    CONTEXT_SPECIFIC,
    /** Private types are for private use.*/
    PRIVATE
}
