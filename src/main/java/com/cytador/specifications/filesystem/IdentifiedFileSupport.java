package com.cytador.specifications.filesystem;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.utilities.Identifier;

/**
 * Support adding a file that is uniquely identified. This does not
 * imply that the file doesn't have a file ID.
 * 
 */
public class IdentifiedFileSupport {

    private final DefaultFileSystemSpecification specification;

    /**
     * Initialise The default file system specification being used to store the nodes.
     * 
     * @param specification the file system specification.
     */
    public IdentifiedFileSupport(DefaultFileSystemSpecification specification) {
        this.specification = specification;
    }

    /**
     * Add a file to the specification.
     * 
     * @param identifier the identifier for the file.
     * @param fileSpecification the file specification.
     */
    public void addFile(Identifier identifier, FileSpecification fileSpecification) {
        specification.add(new IdentifiedFileKey(identifier), fileSpecification);
    }

    /**
     * Add a file to the specification.
     * 
     * @param identifier the identifier for the file.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param structure the structure of the file.
     * @param accessConditions the access conditions for the file.
     * @param document the reference document for the file.
     * @param clause the reference clause for the file.
     * @param heading the heading reference for the file.
     */
    public void addFile(Identifier identifier, String mnemonic, String fullName, EFStructure structure, AccessConditions accessConditions, SpecificationDocument document, String clause,
            String heading) {
        // This file has no file ID or SFI set. The access conditions are stored as given, not
        // copied.
        FileSpecification fileSpecification = new BasicEFSpecification(mnemonic, structure).fullName(fullName).
                accessConditions(accessConditions).
                specification(new BasicSpecificationReference(StandardReferenceTypes.FILE, document, clause, heading));
        specification.add(new IdentifiedFileKey(identifier), fileSpecification);
    }

    /**
     * Add a file to the specification.
     * 
     * @param identifier the identifier for the file.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID for the file.
     * @param sfi the SFI for the file, or -1 for none.
     * @param structure the structure of the file.
     * @param accessConditions the access conditions for the file.
     * @param document the reference document for the file.
     * @param clause the reference clause for the file.
     * @param heading the heading reference for the file.
     */
    public void addFile(Identifier identifier, String mnemonic, String fullName, int fileID, int sfi, EFStructure structure, AccessConditions accessConditions, SpecificationDocument document,
            String clause, String heading) {
        BasicEFSpecification fileSpecification = new BasicEFSpecification(mnemonic, structure).
                fullName(fullName).fileID(fileID).accessConditions(accessConditions).
                specification(new BasicSpecificationReference(StandardReferenceTypes.FILE, document, clause, heading));
        // -1 means no SFI, so sfi() is skipped and the SFI stays at its default.
        if (sfi != -1) {
            fileSpecification.sfi(sfi);
        }
        // Unlike FixedFileSupport, the access conditions here are not copied, so later changes by
        // the caller reach this file.
        specification.add(new IdentifiedFileKey(identifier), fileSpecification);
    }

}
