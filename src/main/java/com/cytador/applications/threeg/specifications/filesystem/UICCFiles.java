/*
 * Builds, on first request, one shared file system specification for a UICC. It covers the MF, the
 * TELECOM DF with its GRAPHICS, PHONEBOOK, MULTIMEDIA and MMSS sub-DFs, and the CD DF. Each DF and
 * EF is registered through one of three support helpers, all bound to that same specification
 * object. A FilePath cursor moves from DF to DF, and each DF is registered before the files placed
 * under it. The tagged phone book files are added by a TaggedPhoneBookSpecification instead of
 * being listed here.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.BasicEFSpecification;
import com.cytador.specifications.filesystem.BasicFileSpecification;
import com.cytador.specifications.filesystem.BasicMFSpecification;
import com.cytador.specifications.filesystem.DefaultFileSystemSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.FileSystemSpecification;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.RangedFileSupport;
import com.cytador.specifications.filesystem.TaggedFileSupport;

public class UICCFiles {

    /**
     * Stays null until the first call to getFileSystemSpecification. It is written only inside
     * initialise, which runs only under that method's class lock, so every caller gets the same
     * instance once it is built.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static DefaultFileSystemSpecification specification = null;

    /**
     * Because the method is static synchronized, the null check and initialise run as one step on
     * the class lock. Two first callers cannot both build the specification, and every later call
     * returns the stored object without rebuilding it.
     */
    public static synchronized FileSystemSpecification getFileSystemSpecification() {
        if (specification == null) {
            initialise();
        }

        return specification;
    }

    /**
     * The specification must be assigned before the support helpers are created, because each
     * helper takes it in its constructor. Everything after that writes into the one object that
     * getFileSystemSpecification returns.
     */
    private static void initialise() {
        specification = new DefaultFileSystemSpecification();

        // This cursor is the parent path for every addFile and add* call that follows. It starts
        // at the path built by the no-argument constructor, which holds the MF entries.
        FilePath currentDF = new FilePath();

        TaggedPhoneBookSpecification phoneBookSpecification = new TaggedPhoneBookSpecification();

        // All three helpers wrap the same specification, so fixed, ranged and tagged files added
        // through any of them end up in one shared tree.
        FixedFileSupport fixedMFFileSupport = new FixedFileSupport(specification);
        RangedFileSupport rangedMFFileSupport = new RangedFileSupport(specification);
        TaggedFileSupport taggedMFFileSupport = new TaggedFileSupport(specification);


        // MF
        fixedMFFileSupport.addFile(currentDF, new BasicMFSpecification());

        // Only the MF entries pass an extra integer after the file ID. The TELECOM entries below
        // use the overload without it.
        fixedMFFileSupport.addLinearFixed(currentDF, "DIR", "DIR", 0x2F00, 30, true, AccessConditionDefinitions.ALW_ADM_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.1");

        fixedMFFileSupport.addTransparent(currentDF, "ICCID", "ICC Identification", 0x2FE2, 2, true, AccessConditionDefinitions.ALW_NEV_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.2");

        fixedMFFileSupport.addTransparent(currentDF, "PL", "Preferred Languages", 0x2F05, 5, true, AccessConditionDefinitions.ALW_PIN_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.3");

        fixedMFFileSupport.addLinearFixed(currentDF, "ARR", "Access Rule Reference", 0x2F06, 6, false, AccessConditionDefinitions.ALW_ADM_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.4");

        fixedMFFileSupport.addTransparent(currentDF, "UMPC", "UICC Maximum Power Consumption", 0x2F08, 8, false, AccessConditionDefinitions.ALW_ADM_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.6");


        // TELECOM DF
        currentDF = currentDF.getChildPath(0x7F10); //TELECOM DF
        // The ID given to fileID is the same value as the last element of the cursor path. If one
        // changes, the other must change with it.
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("TELECOM").fileID(0x7F10));

        // The version constant and clause string go together as the specification reference.
        // TELECOM entries mix TS 31.102 and TS 51.011 references, so each pair must be kept
        // matched.
        fixedMFFileSupport.addLinearFixed(currentDF, "ARR", "Access Rule Reference", 0x6F06, false, AccessConditionDefinitions.ALW_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.5");
        fixedMFFileSupport.addLinearFixed(currentDF, "ADN", "Abbreviated dialling numbers", 0x6F3A, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.1");

        fixedMFFileSupport.addLinearFixed(currentDF, "FDN", "Fixed dialling numbers", 0x6F3B, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.2");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMS", "Short messages", 0x6F3C, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.3");
        fixedMFFileSupport.addLinearFixed(currentDF, "ECCP", "Extended Capability configuration parameters", 0x6F4F, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.3");
        fixedMFFileSupport.addLinearFixed(currentDF, "MSISDN", "MSISDN", 0x6F40, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.5");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMSP", "Short message service parameters", 0x6F42, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.6");
        fixedMFFileSupport.addTransparent(currentDF, "SMSS", "SMS status", 0x6F43, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.7");
        fixedMFFileSupport.addCyclic(currentDF, "LND", "Last number dialled", 0x6F44, false, AccessConditionDefinitions.PIN_PIN_NEVER_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.8");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMSR", "Short message status reports", 0x6F47, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.15");
        fixedMFFileSupport.addLinearFixed(currentDF, "SDN", "Service Dialling Numbers", 0x6F49, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.9");

        fixedMFFileSupport.addLinearFixed(currentDF, "EXT1", "Extension1", 0x6F4A, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.2");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT2", "Extension2", 0x6F4B, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.11");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT3", "Extension3", 0x6F4C, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.12");
        fixedMFFileSupport.addLinearFixed(currentDF, "BDN", "Barred Dialling Numbers", 0x6F4D, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.13");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT4", "Extension4", 0x6F4E, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_51_011, "10.5.14");

        fixedMFFileSupport.addTransparent(currentDF, "SUME", "SetUpMenu Elements", 0x6F54, false, AccessConditionDefinitions.ADM_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.4");
        fixedMFFileSupport.addLinearFixed(currentDF, "ICE_DN", "In Case of Emergency - Dialling Number", 0x6FE0, false, AccessConditionDefinitions.ALW_PIN_PINORPIN2_PINORPIN2, ThreeGSpecVersion.TS_31_102, "4.5.6");
        fixedMFFileSupport.addLinearFixed(currentDF, "ICE_FF", "In Case of Emergency - Free Format", 0x6FE1, false, AccessConditionDefinitions.ALW_PIN_PINORPIN2_PINORPIN2, ThreeGSpecVersion.TS_31_102, "4.5.7");
        fixedMFFileSupport.addLinearFixed(currentDF, "RMA", "Remote Management Actions", 0x6F53, false, AccessConditionDefinitions.ADM_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.8");
        fixedMFFileSupport.addLinearFixed(currentDF, "PSISMSC", "Public Service Identity of the SM-SC", 0x6FE5, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.5.9");


        // TELECOM GRAPHICS DF
        currentDF = currentDF.getChildPath(0x5F50); //GRAPHICS DF
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("GRAPHICS").fileID(0x5F50));
        // The sub-DF files use the NoSFI variants, apart from PSC, CC and PUID in PHONEBOOK, which
        // use plain addTransparent.
        fixedMFFileSupport.addLinearFixedNoSFI(currentDF, "IMG", "Image", 0x4F20, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.6.1.1");
        fixedMFFileSupport.addBERTLVFileNoSFI(currentDF, "ICE_graphics", "In Case of Emergency - Graphics", 0x4F21, false, AccessConditionDefinitions.ALW_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.6.1.3");
        fixedMFFileSupport.addTransparentNoSFI(currentDF, "LAUNCH_SCWS", "Launch Smart Card Web Server", 0x4F01, false, AccessConditionDefinitions.ALW_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.6.1.4");
        // IIDF goes through the ranged helper with a builder-style EF specification. Its
        // structure, name, optional flag, access conditions and reference are all set on that
        // object, and noSFI is called explicitly.
        rangedMFFileSupport.addRangedFile(currentDF, new BasicEFSpecification("IIDF", EFStructure.TRANSPARENT).fullName("Image Instance Data File").mandatory(false).noSFI().accessConditions(AccessConditionDefinitions.PIN_ADM_ADM_ADM).specification(BasicFileSpecification.createReference(ThreeGSpecVersion.TS_31_102, "4.6.1.2", "EFIIDF (Image Instance Data Files)")));

        // TELECOM Phone Book DF
        currentDF = currentDF.getSiblingPath(0x5F3A);
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("PHONEBOOK").fileID(0x5F3A));
        fixedMFFileSupport.addLinearFixedNoSFI(currentDF, "PBR", "Phone Book Reference", 0x4F30, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.4.2.1");
        fixedMFFileSupport.addTransparent(currentDF, "PSC", "Phone book Synchronisation Counter", 0x4F22, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.4.2.12.2");
        fixedMFFileSupport.addTransparent(currentDF, "CC", "Change Counter", 0x4F23, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.4.2.12.3");
        fixedMFFileSupport.addTransparent(currentDF, "PUID", "Previous Unique Identifier", 0x4F24, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.4.2.12.4");
        // The tagged phone book files are added under PHONEBOOK through the tagged helper. That
        // helper shares the specification with the fixed files added just above.
        phoneBookSpecification.addToSpecification(currentDF, taggedMFFileSupport);

        // TELECOM MultiMedia Message Service DF
        currentDF = currentDF.getSiblingPath(0x5F3B);
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("MULTIMEDIA").fileID(0x5F3B));
        fixedMFFileSupport.addBERTLVFileNoSFI(currentDF, "MML", "Multimedia Messages List", 0x4F47, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.6.3.1");
        fixedMFFileSupport.addBERTLVFileNoSFI(currentDF, "MMDF", "Multimedia Messages Data File", 0x4F48, false, AccessConditionDefinitions.PIN_PIN_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.6.3.2");

        // TELECOM MultiMedia Messages Security Service DF
        currentDF = currentDF.getSiblingPath(0x5F3C);
        // MMSS is registered as a DF only, with no EFs added under it.
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("MMSS").fileID(0x5F3C));

        //MF --> CD

        currentDF = FilePath.MF_FILEPATH.getChildPath(0x7F11); //CD DF
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("CD").fileID(0x7F11));

        fixedMFFileSupport.addTransparentNoSFI(currentDF, "LAUNCHPAD", "Launchpad", 0x6F01, false, AccessConditionDefinitions.PIN_ADM_ADM_ADM, ThreeGSpecVersion.TS_102_221, "13.5.1");
        // Unlike IIDF, the ICON ranged file does not call noSFI and cites TS 102 221 rather than
        // TS 31.102.
        rangedMFFileSupport.addRangedFile(currentDF, new BasicEFSpecification("ICON", EFStructure.TRANSPARENT).fullName("ICON").mandatory(false).accessConditions(AccessConditionDefinitions.PIN_ADM_ADM_ADM).specification(BasicFileSpecification.createReference(ThreeGSpecVersion.TS_102_221, "13.5.2", "EFICON")));

    }


}
