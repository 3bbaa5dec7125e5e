/*
 * Reads three singleton specification sets (3G envelopes, GSM comprehension TLVs and GSM proactive
 * commands) and checks each entry's name by tag and its list of SpecificationReference objects.
 * describe flattens a list into one string, so the order and the count of references are checked
 * in a single comparison.
 */
package com.cytador.specifications.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.applications.gsm.specifications.toolkit.GSMComprehensionTLVSet;
import com.cytador.applications.gsm.specifications.toolkit.GSMProactiveCommandSpecificationSet;
import com.cytador.applications.threeg.specifications.toolkit.ThreeGEnvelopeSpecificationSet;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

import java.util.List;

import org.junit.jupiter.api.Test;

class GeneratedToolkitReferencesTest {

    /**
     * Writes document name, clause and heading for each reference, each closed by '|'; an empty
     * list gives an empty string.
     */
    private static String describe(List<SpecificationReference> references) {
        StringBuilder text = new StringBuilder();
        for (SpecificationReference reference : references) {
            text.append(reference.getDocumentName()).append(' ').append(reference.getClause())
                    .append(' ').append(reference.getHeading()).append('|');
        }
        return text.toString();
    }

    @Test
    void envelopeSetListsEntriesInOrderWithOwnThenCommonReferences() {
        ThreeGEnvelopeSpecificationSet set = ThreeGEnvelopeSpecificationSet.getInstance();
        // The values come back in registration order, not sorted by tag.
        List<Integer> tags = set.getTypes().getValues();
        // There are twelve envelopes, and 0xD1 was registered first.
        assertEquals(12, tags.size());
        assertEquals(0xD1, tags.get(0));
        // registration order, not tag order
        assertTrue(tags.indexOf(0xD7) < tags.indexOf(0xD6));
        assertEquals("Menu Selection", set.getTypes().getName(0xD3));

        List<SpecificationReference> references = set.getReferenceProvider().getSpecificationReferences(0xD3);
        // The envelope's own references come first, and the shared tag assignment reference comes
        // last.
        assertEquals("3GPP TS 31.111 7.2 Menu Selection|ETSI TS 102 223 7.2 Menu Selection|"
                + "ETSI TS 101 220 7.2 Assigned TLV tag values|", describe(references));
        // References taken from the envelope table carry the ENVELOPE type.
        assertEquals(StandardReferenceTypes.ENVELOPE, references.get(0).getReferenceType());

        // An unknown tag gives a null name and an empty reference list, not null.
        assertNull(set.getTypes().getName(0xD0));
        assertTrue(set.getReferenceProvider().getSpecificationReferences(0xD0).isEmpty());
    }

    @Test
    void tlvSetGivesBothTagFormsTheSameEntry() {
        GSMComprehensionTLVSet set = GSMComprehensionTLVSet.getInstance();
        assertEquals("Address", set.getTypes().getName(0x06));
        // Tags 0x06 and 0x86 differ only in bit 0x80, and both lead to the same entry and the same
        // references.
        assertEquals("Address", set.getTypes().getName(0x86));
        assertEquals(describe(set.getReferenceProvider().getSpecificationReferences(0x06)),
                describe(set.getReferenceProvider().getSpecificationReferences(0x86)));
        assertEquals("Items Next Action Indicator", set.getTypes().getName(0x98));

        // a full reference keeps its own heading
        assertEquals("3GPP TS 51.014 12.59 SIM/ME interface transport level|"
                + "ETSI TS 102 223 8.59 UICC/ME interface transport level|"
                + "ETSI TS 101 220 7.2 Assigned TLV tag values|",
                describe(set.getReferenceProvider().getSpecificationReferences(0xbc)));
    }

    @Test
    void proactiveCommandWithTwoClausesGetsOneReferencePerClause() {
        GSMProactiveCommandSpecificationSet set = GSMProactiveCommandSpecificationSet.getInstance();
        assertEquals("DISPLAY TEXT", set.getTypes().getName(0x21));
        // Two clauses in each of two documents give four references, grouped by document and then
        // by clause, with no shared tag assignment reference for this command.
        assertEquals("3GPP TS 51.014 6.4.1 DISPLAY TEXT|3GPP TS 51.014 6.6.1 DISPLAY TEXT|"
                + "ETSI TS 102 223 6.4.1 DISPLAY TEXT|ETSI TS 102 223 6.6.1 DISPLAY TEXT|",
                describe(set.getReferenceProvider().getSpecificationReferences(0x21)));
    }
}
