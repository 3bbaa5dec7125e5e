/*
 * Holds the specifications of phone book files that are addressed by tag, and adds them under a
 * parent path on request. The constructor fills a map from tag to elementary file specification.
 * Each file is linear fixed, needs PIN for read and update and ADM for deactivate and activate,
 * and refers to a clause of TS_31_102. addToSpecification hands every entry to a
 * TaggedFileSupport, and getSpecification looks one up by its tag.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.ACTIVATE;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.ADM;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.DEACTIVATE;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.PIN;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.READ;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.UPDATE;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.filesystem.FilePath;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.filesystem.AccessConditions;
import com.cytador.specifications.filesystem.BasicEFSpecification;
import com.cytador.specifications.filesystem.DefaultAccessConditions;
import com.cytador.specifications.filesystem.EFSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.TaggedFileSupport;

import java.util.HashMap;
import java.util.Map;

public class TaggedPhoneBookSpecification
{
    private final static AccessConditions PIN_PIN_ADM_ADM = new DefaultAccessConditions().add(READ, PIN).add(UPDATE, PIN).add(DEACTIVATE, ADM).add(ACTIVATE, ADM);

    /**
     * Keyed by tag, from 0xC0 to 0xCB as filled by the constructor. A second addFile with the same
     * tag would replace the first entry.
     */
    private Map<Integer,EFSpecification> specifications = new HashMap<Integer,EFSpecification>(12);

    public TaggedPhoneBookSpecification() {
        addFile(0xC0, "ADN", "Abbreviated dialling numbers", PIN_PIN_ADM_ADM, "4.4.2.3");
        addFile(0xC1, "IAP", "Index Administration Phone book", PIN_PIN_ADM_ADM, "4.4.2.2");
        addFile(0xC2, "EXT1", "Extension1", PIN_PIN_ADM_ADM, "4.4.2.4");
        addFile(0xC3, "SNE", "Second Name Entry", PIN_PIN_ADM_ADM, "4.4.2.10");
        addFile(0xC4, "ANR", "Additional Number", PIN_PIN_ADM_ADM, "4.4.2.9");
        addFile(0xC5, "PBC", "Phone Book Control", PIN_PIN_ADM_ADM, "4.4.2.5");
        addFile(0xC6, "GRP", "Grouping file", PIN_PIN_ADM_ADM, "4.4.2.6");
        addFile(0xC7, "AAS", "Additional number Alpha String", PIN_PIN_ADM_ADM, "4.4.2.7");
        addFile(0xC8, "GAS", "Grouping information Alpha String", PIN_PIN_ADM_ADM, "4.4.2.8");
        addFile(0xC9, "UID", "Unique Identifier", PIN_PIN_ADM_ADM, "4.4.2.12.1");
        addFile(0xCA, "EMAIL", "e-mail address", PIN_PIN_ADM_ADM, "4.4.2.13");
        addFile(0xCB, "CCP1", "Capability Configuration Parameters 1", PIN_PIN_ADM_ADM, "4.4.2.11");
    }

    /**
     * Builds the reference first, with a heading made from the name and full name, then the file
     * specification that carries it. Each file receives accessConditions.copy() rather than the
     * shared constant itself.
     */
    private void addFile(int tag, String name, String fullName,
                           AccessConditions accessConditions, String clause) {

        BasicSpecificationReference reference = new BasicSpecificationReference(
            StandardReferenceTypes.FILE, ThreeGSpecVersion.TS_31_102, clause,
            BasicEFSpecification.constructEFHeading(name, fullName));

        EFSpecification specification = new BasicEFSpecification(name, EFStructure.LINEAR_FIXED)
            .fullName(fullName).accessConditions(accessConditions.copy()).specification(reference);

        specifications.put(tag, specification);
    }

    public void addToSpecification(FilePath parentPath, TaggedFileSupport taggedFileSupport) {

        // Entries are handed over in HashMap iteration order, which need not follow tag order.
        for (Integer tag : specifications.keySet()) {
            EFSpecification fileSpecification = specifications.get(tag);
            taggedFileSupport.addTaggedFile(parentPath, fileSpecification, tag);
        }
    }

    /**
     * Returns null for a tag the constructor did not register, such as 0xCC.
     */
    public EFSpecification getSpecification(int tag) {

        return specifications.get(tag);
    }
}
