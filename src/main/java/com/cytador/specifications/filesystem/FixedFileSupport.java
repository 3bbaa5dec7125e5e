package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

/**
 * Support adding a file that is in a fixed location.
 * 
 */
public class FixedFileSupport {

    /**
     * Every file added through this helper is stored in this specification under a FilePathKey.
     */
    private DefaultFileSystemSpecification specification;

    /**
     * Fetch a file specification reference.
     * 
     * @param document the document of reference.
     * @param clause the clause reference.
     * @param heading the heading.
     * @return the specification.
     */
    public static SpecificationReference specification(SpecificationDocument document, String clause, String heading) {
        return new BasicSpecificationReference(StandardReferenceTypes.FILE, document, clause, heading);
    }

    /**
     * Internal helper method to make creating the end file object easier.
     * 
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     * @return the reference.
     */
    private static SpecificationReference createReference(String mnemonic, String fullName, SpecificationDocument document, String clause) {
        // The heading is built from the mnemonic and full name, so callers only supply the
        // document and clause.
        return new BasicSpecificationReference(StandardReferenceTypes.FILE, document, clause, BasicEFSpecification.constructEFHeading(mnemonic, fullName));
    }

    /**
     * Initialise The default file system specification being used to store the nodes.
     * 
     * @param specification the file system specification.
     */
    public FixedFileSupport(DefaultFileSystemSpecification specification) {
        this.specification = specification;
    }

    /**
     * Add a linear fixed file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addLinearFixed(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        // Each file receives its own copy of the access conditions, so later changes to the
        // caller's object do not reach files already added. This holds for every add method in
        // this class.
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.LINEAR_FIXED).fullName(fullName).fileID(fileID).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        // The file is keyed by the parent path extended with its own file ID, not by the parent
        // itself.
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a transparent file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addTransparent(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.TRANSPARENT).fullName(fullName).fileID(fileID).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a cyclic entry file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addCyclic(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.CYCLIC).fullName(fullName).fileID(fileID).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a linear fixed file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param sfi the record access SFI.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addLinearFixed(FilePath parent, String mnemonic, String fullName, int fileID, int sfi, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        // Same as the SFI-less overload, except an explicit SFI is set on the file.
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.LINEAR_FIXED).fullName(fullName).fileID(fileID).sfi(sfi).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a transparent file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param sfi the record access SFI.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addTransparent(FilePath parent, String mnemonic, String fullName, int fileID, int sfi, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.TRANSPARENT).fullName(fullName).fileID(fileID).sfi(sfi).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a cyclic entry file.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param sfi the record access SFI.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addCyclic(FilePath parent, String mnemonic, String fullName, int fileID, int sfi, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.CYCLIC).fullName(fullName).fileID(fileID).sfi(sfi).mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /*
     * SFI-less versions
     */

    /**
     * Add a linear fixed file without an SFI.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addLinearFixedNoSFI(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        // noSFI() states outright that the file has no SFI, rather than leaving the SFI unset.
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.LINEAR_FIXED).fullName(fullName).fileID(fileID).noSFI().mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a transparent file without an SFI.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addTransparentNoSFI(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.TRANSPARENT).fullName(fullName).fileID(fileID).noSFI().mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a cyclic entry file without an SFI.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addCyclicNoSFI(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.CYCLIC).fullName(fullName).fileID(fileID).noSFI().mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a BER-TLV file without an SFI.
     * 
     * @param parent the parent DF that the file is in.
     * @param mnemonic the mnemonic of the file.
     * @param fullName the full name of the file.
     * @param fileID the file ID.
     * @param mandatory <code>true</code> if the file is mandatory.
     * @param accessConditions the access conditions for the file.
     * @param document the document of reference.
     * @param clause the clause reference in the specification document.
     */
    public void addBERTLVFileNoSFI(FilePath parent, String mnemonic, String fullName, int fileID, boolean mandatory, AccessConditions accessConditions, SpecificationDocument document, String clause) {
        // BER-TLV files can only be added here without an SFI; there is no SFI overload.
        BasicEFSpecification end = new BasicEFSpecification(mnemonic, EFStructure.BER_TLV).fullName(fullName).fileID(fileID).noSFI().mandatory(mandatory).accessConditions(accessConditions.copy());
        end.specification(createReference(mnemonic, fullName, document, clause));
        addFile(parent.getChildPath(fileID), end);
    }

    /**
     * Add a fixed file.
     * 
     * @param parent the path of the file.
     * @param fileSpecification the specification of the file to add to the system.
     */
    public void addFile(FilePath parent, FileSpecification fileSpecification) {
        // Despite the name, parent must be the file's own full path, since it becomes the key
        // directly. The add methods above pass the child path.
        specification.add(new FilePathKey(parent), fileSpecification);
    }

}
