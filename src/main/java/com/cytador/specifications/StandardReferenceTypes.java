package com.cytador.specifications;

/**
 * Defines the standard set of reference types used to identify appropriate specifications for different features of the SIM.
 * These are used as part of {@link SpecificationReferenceProvider}s.
 */
public enum StandardReferenceTypes implements ReferenceType {

    /*
     * UICC Core
     */

    /**
     * The reference type used to identify commands.
     */
    ISO_7816_COMMAND("Command"),

    /**
     * The reference type used to identify files.
     */
    FILE("File"),

    /*
     * Proactive UICC
     */

    PROACTIVE_COMMAND("Proactive Command"),

    /**
     * Entries are grouped by interface area; the descriptions are what the UI shows to users.
     */
    TOOLKIT_TLV("Comprehension-TLV"),

    /*
     * CLF interface
     */

    HCI_COMMAND("HCI Command"),

    HCI_EVENT("HCI Event"),

    HCI_RESPONSE("HCI Response"),

    ENVELOPE("Envelope"),

    /**
     * The description is fixed per constant and returned by getDescription.
     */
    CONTACTLESS("Contactless");
    
    private final String description;

    private StandardReferenceTypes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
