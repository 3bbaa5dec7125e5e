/*
 * Describes the file tree of a removable UIM (R-UIM) card as one in-memory specification: the
 * master file with ICCID, the CDMA directory and its many elementary files, the TELECOM directory,
 * and its PHONEBOOK and GRAPHICS subdirectories. The private constructor walks this tree top-down,
 * keeping the directory being filled in currentDF and registering each directory and then its
 * files. Every registration goes through one of three helper objects (fixed, ranged and tagged
 * file support), and all three wrap the same DefaultFileSystemSpecification, so their additions
 * form one tree. Access rules come from shared static condition sets built by two overloaded
 * factory methods. Callers get the lazily created instance from getInstance and read the tree from
 * getMFSpecification.
 */
package com.cytador.applications.ruim.specifications.filesystem;

import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.applications.threeg.specifications.filesystem.TaggedPhoneBookSpecification;
import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.AccessConditions;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.BasicEFSpecification;
import com.cytador.specifications.filesystem.BasicFileSpecification;
import com.cytador.specifications.filesystem.BasicMFSpecification;
import com.cytador.specifications.filesystem.DefaultAccessConditions;
import com.cytador.specifications.filesystem.DefaultFileSystemSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.FileSystemSpecification;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.RangedFileSupport;
import com.cytador.specifications.filesystem.TaggedFileSupport;

/**
 * File system layout of a removable UIM (R-UIM) card.
 */
public class RUIMFileSystemSpecification {

    /**
     * Constants name their conditions in argument order: READ, UPDATE, INVALIDATE, REHABILITATE
     * for four-part names. Five-part names use the other overload, which puts INCREASE third. For
     * example, ALW_NEV_ADM_ADM lets anyone read ICCID, never allows UPDATE, and requires ADM to
     * invalidate or rehabilitate.
     */
    private static final AccessConditions ALW_NEV_ADM_ADM =
            createAccessConditions("ALWAYS", "NEVER", "ADM", "ADM");
    private static final AccessConditions CHV1_CHV2_ADM_ADM =
            createAccessConditions("CHV1", "CHV2", "ADM", "ADM");
    private static final AccessConditions CHV1_CHV1_CHV2_CHV2 =
            createAccessConditions("CHV1", "CHV1", "CHV2", "CHV2");
    /**
     * Five arguments select the INCREASE overload, so the third value "NEVER" is the INCREASE
     * condition and the last two ADM values belong to INVALIDATE and REHABILITATE. It is used for
     * the cyclic LND file.
     */
    private static final AccessConditions CHV1_CHV1_NEVER_ADM_ADM =
            createAccessConditions("CHV1", "CHV1", "NEVER", "ADM", "ADM");
    /**
     * "CHV2/ADM" is passed as one string for INVALIDATE and REHABILITATE. Any splitting of that
     * string is left to DefaultAccessConditions. BDN is the only file given this set.
     */
    private static final AccessConditions CHV1_CHV2_CHV2ORADM_CHV2ORADM =
            createAccessConditions("CHV1", "CHV2", "CHV2/ADM", "CHV2/ADM");
    private static final AccessConditions ALW_ADM_ADM_ADM =
            createAccessConditions("ALWAYS", "ADM", "ADM", "ADM");
    private static final AccessConditions CHV1_ADM_ADM_ADM =
            createAccessConditions("CHV1", "ADM", "ADM", "ADM");
    /**
     * The UPDATE value "CHV1/CHV2" is one combined string, the same style as the set above. It is
     * used only by MMSUCP.
     */
    private static final AccessConditions CHV1_CHV1ORCHV2_ADM_ADM =
            createAccessConditions("CHV1", "CHV1/CHV2", "ADM", "ADM");
    private static final AccessConditions ALW_CHV1_ADM_ADM =
            createAccessConditions("ALWAYS", "CHV1", "ADM", "ADM");
    private static final AccessConditions CHV1_CHV1_ADM_ADM =
            createAccessConditions("CHV1", "CHV1", "ADM", "ADM");
    private static final AccessConditions CHV1_CHV1_ADM_CHV1 =
             createAccessConditions("CHV1", "CHV1", "ADM", "CHV1");
    private static final AccessConditions CHV1_ADM_ADM_CHV1 =
             createAccessConditions("CHV1", "ADM", "ADM", "CHV1");
    /**
     * Five-part set whose INCREASE condition is CHV1. It is used for the cyclic COUNT file, which
     * is the only file whose set lets a CHV1 holder both update and increase.
     */
    private static final AccessConditions CHV1_CHV1_CHV1_ADM_ADM =
            createAccessConditions("CHV1", "CHV1", "CHV1", "ADM", "ADM");
    /**
     * Every operation, including READ, needs ADM. It is used only for the SPC file.
     */
    private static final AccessConditions ADM_ADM_ADM_ADM =
            createAccessConditions("ADM", "ADM", "ADM", "ADM");
    /**
     * Readable without any CHV, and NEVER for update, invalidate and rehabilitate. RUIMID and
     * SF_EUIMID share it.
     */
    private static final AccessConditions ALW_NEV_NEV_NEV =
            createAccessConditions("ALWAYS", "NEVER", "NEVER", "NEVER");
    private static final AccessConditions CHV1_NEV_NEV_NEV =
            createAccessConditions("CHV1", "NEVER", "NEVER", "NEVER");
    /**
     * Built with exactly the same four values as CHV1_ADM_ADM_ADM, but as a separate object. Only
     * the PHONEBOOK's PBR file uses it.
     */
    private static final AccessConditions CHV_ADM_ADM_ADM =
            createAccessConditions("CHV1", "ADM", "ADM", "ADM");

    /**
     * Builds a four-operation condition set by chaining add calls on a fresh
     * DefaultAccessConditions. Each call pairs an operation key with the condition string passed
     * in, and the chain relies on add returning the set it was called on.
     */
    private static AccessConditions createAccessConditions(String read, String update, String invalidate, String rehabilitate) {
        return new DefaultAccessConditions().add("READ", read).add("UPDATE", update).add("INVALIDATE", invalidate).add("REHABILITATE", rehabilitate);
    }

    /**
     * Same as the four-argument form, but inserts an INCREASE entry between UPDATE and INVALIDATE.
     * Because Java selects the overload by argument count, a five-string call always lands here.
     */
    private static AccessConditions createAccessConditions(String read, String update, String increase, String invalidate, String rehabilitate) {
        return new DefaultAccessConditions().add("READ", read).add("UPDATE", update).add("INCREASE", increase).add("INVALIDATE", invalidate).add("REHABILITATE", rehabilitate);
    }

    /**
     * The single specification that the constructor fills and getMFSpecification returns. All
     * three file-support helpers are created around this one object.
     */
    private DefaultFileSystemSpecification mfFiles = new DefaultFileSystemSpecification();

    /**
     * Stays null until the first getInstance call.
     */
    private static RUIMFileSystemSpecification INSTANCE = null;

    /**
     * The first call runs the constructor and stores the result. Every later call returns that
     * stored object without rebuilding the tree.
     */
    public static RUIMFileSystemSpecification getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RUIMFileSystemSpecification();
        }
        return INSTANCE;
    }

    /**
     * Registration follows the card's hierarchy. For each directory, currentDF is set to its path,
     * addFile registers the directory itself, and then its elementary files are added under the
     * same path.
     */
    private RUIMFileSystemSpecification() {
        // Receives the PHONEBOOK path and the tagged helper later; which files it adds is decided
        // inside that class.
        TaggedPhoneBookSpecification phoneBookSpecification = new TaggedPhoneBookSpecification();

        // An empty path is used as the location of the MF and of ICCID.
        FilePath currentDF = new FilePath();
        // All three helpers wrap mfFiles, so whichever helper adds a file, the entry ends up in
        // the one specification returned later.
        FixedFileSupport fixedMFFileSupport = new FixedFileSupport(mfFiles);
        RangedFileSupport rangedFileSupport = new RangedFileSupport(mfFiles);
        TaggedFileSupport taggedMFFileSupport = new TaggedFileSupport(mfFiles);
        // MF
        fixedMFFileSupport.addFile(currentDF, new BasicMFSpecification());
        // The last two arguments pair a spec version with a clause number. ICCID is cited from the
        // GSM spec, while the CDMA files below cite the R-UIM spec.
        fixedMFFileSupport.addTransparent(currentDF, "ICCID", "ICC Identification", 0x2FE2, true, ALW_NEV_ADM_ADM, GSMSpecVersion.TS_51_011, "10.1.1");
        // CDMA
        currentDF = new FilePath(new int[] {0x7F25});
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("CDMA").fileID(0x7F25));
        // COUNT is cyclic and uses the five-part set, so it also carries an INCREASE condition.
        fixedMFFileSupport.addCyclic(currentDF, "COUNT", "Call Count", 0x6F21, true, CHV1_CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.1");
        fixedMFFileSupport.addTransparent(currentDF, "IMSI_M", "IMSI_M", 0x6F22, true, CHV1_ADM_ADM_CHV1, RUIMSpecVersion.CS0023_C, "3.4.2");
        fixedMFFileSupport.addTransparent(currentDF, "IMSI_T", "IMSI_T", 0x6F23, true, CHV1_ADM_ADM_CHV1, RUIMSpecVersion.CS0023_C, "3.4.3");
        fixedMFFileSupport.addTransparent(currentDF, "TMSI", "TMSI", 0x6F24, true, CHV1_CHV1_ADM_CHV1, RUIMSpecVersion.CS0023_C, "3.4.4");
        fixedMFFileSupport.addTransparent(currentDF, "AH", "Analog Home SID", 0x6F25, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.5");
        fixedMFFileSupport.addTransparent(currentDF, "AOP", "Analog Operation Parameters", 0x6F26, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.6");
        fixedMFFileSupport.addTransparent(currentDF, "ALOC", "Analog Location and Registration Indicators", 0x6F27, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.7");
        fixedMFFileSupport.addLinearFixed(currentDF, "CDMAHOME", "CDMA Home SID, NID", 0x6F28, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.8");
        fixedMFFileSupport.addLinearFixed(currentDF, "ZNREGI", "CDMA Zone-Based Registration Indicators", 0x6F29, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.9");
        fixedMFFileSupport.addTransparent(currentDF, "SNREGI", "CDMA System-Network Registration Indicators", 0x6F2A, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.10");
        fixedMFFileSupport.addTransparent(currentDF, "DISTREGI", "CDMA Distance-Based Registration Indicators", 0x6F2B, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.11");
        fixedMFFileSupport.addTransparent(currentDF, "ACCOLC", "Access Overload Class ACCOLCp", 0x6F2C, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.12");
        fixedMFFileSupport.addTransparent(currentDF, "TERM", "Call Termination Mode Preferences", 0x6F2D, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.13");
        fixedMFFileSupport.addTransparent(currentDF, "SSCI", "Suggested Slot Cycle Index", 0x6F2E, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.14");
        fixedMFFileSupport.addTransparent(currentDF, "ACP", "Analog Channel Preferences", 0x6F2F, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.15");
        fixedMFFileSupport.addTransparent(currentDF, "PRL", "Preferred Roaming List", 0x6F30, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.16");
        // RUIMID can be read without a CHV but has NEVER for every other operation in its set.
        fixedMFFileSupport.addTransparent(currentDF, "RUIMID", "Removable UIM_ID", 0x6F31, true, ALW_NEV_NEV_NEV, RUIMSpecVersion.CS0023_C, "3.4.17");
        fixedMFFileSupport.addTransparent(currentDF, "CST", "CDMA Service Table", 0x6F32, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.18");
        fixedMFFileSupport.addTransparent(currentDF, "SPC", "Service Programming Code", 0x6F33, true, ADM_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.19");
        fixedMFFileSupport.addTransparent(currentDF, "OTAPASPC", "OTAPA/SPC_Enable", 0x6F34, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.20");
        fixedMFFileSupport.addTransparent(currentDF, "NAMLOCK", "NAM_LOCK", 0x6F35, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.21");
        fixedMFFileSupport.addTransparent(currentDF, "OTA", "OTASP/OTAPA Features", 0x6F36, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.22");
        fixedMFFileSupport.addTransparent(currentDF, "SP", "Service Preferences", 0x6F37, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.23");
        fixedMFFileSupport.addTransparent(currentDF, "ESNME", "ESN_ME", 0x6F38, true, ALW_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.24");
        fixedMFFileSupport.addTransparent(currentDF, "Revision", "R-UIM Revision", 0x6F39, true, ALW_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.25");
        // PL has file ID 0x6F3A, the same ID as ADN under TELECOM. Their paths differ ({0x7F25}
        // and {0x7F10}), so the two entries sit in separate directories. SMS (0x6F3C) shows the
        // same pattern.
        fixedMFFileSupport.addTransparent(currentDF, "PL", "Preferred Languages", 0x6F3A, true, ALW_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.26");
        // Unlike the files above, this and several later entries pass false in the boolean
        // position instead of true.
        fixedMFFileSupport.addLinearFixed(currentDF, "SMS", "Short Messages", 0x6F3C, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.27");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMSP", "Short Message Service Parameters", 0x6F3D, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.28");
        fixedMFFileSupport.addTransparent(currentDF, "SMSS", "SMS Status", 0x6F3E, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.29");
        fixedMFFileSupport.addTransparent(currentDF, "SSFC", "Supplementary Services Feature Code Table", 0x6F3F, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.30");
        fixedMFFileSupport.addTransparent(currentDF, "SPN", "CDMA Home Service Provider Name", 0x6F41, false, ALW_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.31");
        fixedMFFileSupport.addTransparent(currentDF, "USGIND", "Removable UIM_ID/SF_EUIMID Usage Indicator", 0x6F42, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.32");
        fixedMFFileSupport.addTransparent(currentDF, "AD", "Administrative Data", 0x6F43, true, ALW_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.33");
        fixedMFFileSupport.addLinearFixed(currentDF, "MDN", "Mobile Directory Number", 0x6F44, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.34");
        fixedMFFileSupport.addTransparent(currentDF, "MAXPRL", "Maximum PRL", 0x6F45, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.35");
        fixedMFFileSupport.addTransparent(currentDF, "SPCS", "SPC Status", 0x6F46, false, CHV1_NEV_NEV_NEV, RUIMSpecVersion.CS0023_C, "3.4.36");
        fixedMFFileSupport.addTransparent(currentDF, "ECC", "Emergency Call Codes", 0x6F47, false, ALW_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.37");
        fixedMFFileSupport.addTransparent(currentDF, "ME3GPDOPC", "ME 3GPD Operation Capability", 0x6F48, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.38");
        fixedMFFileSupport.addTransparent(currentDF, "3GPDOPM", "3GPD Operation Mode", 0x6F49, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.39");
        fixedMFFileSupport.addTransparent(currentDF, "SIPCAP", "SimpleIP Capability Parameters", 0x6F4A, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.40");
        fixedMFFileSupport.addTransparent(currentDF, "MIPCAP", "MobileIP Capability Parameters", 0x6F4B, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.41");
        fixedMFFileSupport.addTransparent(currentDF, "SIPUPP", "SimpleIP User Profile Parameters", 0x6F4C, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.42");
        fixedMFFileSupport.addTransparent(currentDF, "MIPUPP", "MobileIP User Profile Parameters", 0x6F4D, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.43");
        fixedMFFileSupport.addTransparent(currentDF, "SIPSP", "SimpleIP Status Parameters", 0x6F4E, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.44");
        fixedMFFileSupport.addTransparent(currentDF, "MIPSP", "MobileIP Status Parameters", 0x6F4F, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.45");
        fixedMFFileSupport.addTransparent(currentDF, "SIPPAPSS", "SimpleIP PAP SS Parameters", 0x6F50, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.46");
        fixedMFFileSupport.addTransparent(currentDF, "PUZL", "Preferred User Zone List", 0x6F53, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.49");
        fixedMFFileSupport.addTransparent(currentDF, "MAXPUZL", "Maximum PUZL", 0x6F54, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.50");
        fixedMFFileSupport.addTransparent(currentDF, "MECRP", "ME-specific Configuration Request Parameters", 0x6F55, true, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.51");
        fixedMFFileSupport.addTransparent(currentDF, "HRPDCAP", "HRPD Access Authentication Capability Parameters", 0x6F56, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.52");
        fixedMFFileSupport.addTransparent(currentDF, "HRPDUPP", "HRPD Access Authentication User Profile Parameters", 0x6F57, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.53");
        fixedMFFileSupport.addTransparent(currentDF, "CSSPR", "CUR_SSPR_P_REV", 0x6F58, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.54");
        fixedMFFileSupport.addTransparent(currentDF, "ATC", "Access Terminal Class", 0x6F59, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.55");
        fixedMFFileSupport.addTransparent(currentDF, "EPRL", "Extended Preferred Roaming List", 0x6F5A, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.56");
        fixedMFFileSupport.addTransparent(currentDF, "BCSMScfg", "Broadcast Short Message Configuration", 0x6F5B, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.57");
        fixedMFFileSupport.addTransparent(currentDF, "BCSMSpref", "Broadcast Short Message Preference", 0x6F5C, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.58");
        fixedMFFileSupport.addLinearFixed(currentDF, "BCSMStable", "Broadcast Short Message Table", 0x6F5D, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.59");
        fixedMFFileSupport.addLinearFixed(currentDF, "BCSMSP", "Broadcast Short Message Parameter", 0x6F5E, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.60");
        fixedMFFileSupport.addTransparent(currentDF, "IMPI", "IMS private user identity", 0x6F5F, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.61");
        fixedMFFileSupport.addTransparent(currentDF, "DOMAIN", "Home Network Domain Name", 0x6F60, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.62");
        fixedMFFileSupport.addLinearFixed(currentDF, "IMPU", "IMS public user identity", 0x6F61, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.63");
        fixedMFFileSupport.addLinearFixed(currentDF, "PCSCF", "Proxy Call Session Control Function", 0x6F62, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.64");
        fixedMFFileSupport.addLinearFixed(currentDF, "BAKPARA", "Currently used BAK Parameters", 0x6F63, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.65");
        fixedMFFileSupport.addCyclic(currentDF, "UpBAKPARA", "Updated BAK Parameters", 0x6F64, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.66");
        fixedMFFileSupport.addLinearFixed(currentDF, "MMSN", "MMS Notification", 0x6F65, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.67");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT8", "Extension 8", 0x6F66, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.68");
        fixedMFFileSupport.addTransparent(currentDF, "MMSICP", "MMS Issuer Connectivity Parameters", 0x6F67, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.69");
        fixedMFFileSupport.addLinearFixed(currentDF, "MMSUP", "MMS User Preferences", 0x6F68, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.70");
        // MMSUCP is the only file whose UPDATE accepts either CHV1 or CHV2.
        fixedMFFileSupport.addTransparent(currentDF, "MMSUCP", "MMS User Connectivity Parameters", 0x6F69, false, CHV1_CHV1ORCHV2_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.71");
        fixedMFFileSupport.addLinearFixed(currentDF, "AuthCapability", "Authentication Capability", 0x6F6A, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.72");
        fixedMFFileSupport.addTransparent(currentDF, "3GCIK", "3G Cipher and Integrity Key", 0x6F6B, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.73");
        fixedMFFileSupport.addTransparent(currentDF, "DCK", "De-Personalization Control Keys", 0x6F6C, false, CHV1_CHV1_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.74");
        fixedMFFileSupport.addTransparent(currentDF, "GID1", "Group Identifier Level 1", 0x6F6D, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.75");
        fixedMFFileSupport.addTransparent(currentDF, "GID2", "Group Identifier Level 2", 0x6F6E, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.76");
        fixedMFFileSupport.addTransparent(currentDF, "CDMACNL", "CDMA Co-operative Network List", 0x6F6F, false, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.77");
        fixedMFFileSupport.addTransparent(currentDF, "HOME_TAG", "Home System Tag", 0x6F70, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.78");
        fixedMFFileSupport.addTransparent(currentDF, "GROUP_TAG", "Group Tag List", 0x6F71, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.79");
        fixedMFFileSupport.addTransparent(currentDF, "SPECIFIC_TAG", "Specific Tag List", 0x6F72, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.80");
        fixedMFFileSupport.addTransparent(currentDF, "CALL_PROMPT", "Call Prompt List", 0x6F73, true, CHV1_ADM_ADM_ADM, RUIMSpecVersion.CS0023_C, "3.4.81");
        // SF_EUIMID reuses RUIMID's access set: readable by all, with NEVER for the rest.
        fixedMFFileSupport.addTransparent(currentDF, "SF_EUIMID", "Short Form EUIMID", 0x6F74, false, ALW_NEV_NEV_NEV, RUIMSpecVersion.CS0023_C, "3.4.82");
        // A fresh absolute path is built here rather than a child path, because TELECOM is a
        // sibling of CDMA under the MF, not a child of it.
        currentDF = new FilePath(new int[] {0x7F10});
        // TELECOM
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("TELECOM").fileID(0x7F10));
        // From here the entries cite GSM TS 51.011 clauses. ADN needs CHV2 for invalidate and
        // rehabilitate, unlike most files, which need ADM.
        fixedMFFileSupport.addLinearFixed(currentDF, "ADN", "Abbreviated dialling numbers", 0x6F3A, false, CHV1_CHV1_CHV2_CHV2, GSMSpecVersion.TS_51_011, "10.5.1");
        // FDN, EXT2 and EXT4 require CHV2 to update.
        fixedMFFileSupport.addLinearFixed(currentDF, "FDN", "Fixed dialling numbers", 0x6F3B, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.2");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMS", "Short messages", 0x6F3C, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.3");
        fixedMFFileSupport.addLinearFixed(currentDF, "CCP", "Capability configuration parameters", 0x6F3D, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.4.1");
        fixedMFFileSupport.addLinearFixed(currentDF, "ECCP", "Extended Capability configuration parameters", 0x6F4F, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.4.2");
        fixedMFFileSupport.addLinearFixed(currentDF, "MSISDN", "MSISDN", 0x6F40, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.5");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMSP", "Short message service parameters", 0x6F42, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.6");
        fixedMFFileSupport.addTransparent(currentDF, "SMSS", "SMS status", 0x6F43, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.7");
        // LND is cyclic and uses the five-part set, so its INCREASE condition is NEVER.
        fixedMFFileSupport.addCyclic(currentDF, "LND", "Last number dialled", 0x6F44, false, CHV1_CHV1_NEVER_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.8");
        // The IDs here do not follow clause order: SDN (0x6F49) comes after LND (0x6F44), while
        // SMSR (0x6F47) and CMI (0x6F58) are listed further down.
        fixedMFFileSupport.addLinearFixed(currentDF, "SDN", "Service Dialling Numbers", 0x6F49, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.9");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT1", "Extension1", 0x6F4A, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.10");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT2", "Extension2", 0x6F4B, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.11");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT3", "Extension3", 0x6F4C, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.12");
        // BDN alone uses the combined CHV2/ADM set for invalidate and rehabilitate.
        fixedMFFileSupport.addLinearFixed(currentDF, "BDN", "Barred Dialling Numbers", 0x6F4D, false, CHV1_CHV2_CHV2ORADM_CHV2ORADM, GSMSpecVersion.TS_51_011, "10.5.13");
        fixedMFFileSupport.addLinearFixed(currentDF, "EXT4", "Extension4", 0x6F4E, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.14");
        fixedMFFileSupport.addLinearFixed(currentDF, "SMSR", "Short message status reports", 0x6F47, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.15");
        fixedMFFileSupport.addLinearFixed(currentDF, "CMI", "Comparison Method Information", 0x6F58, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.16");
        // TELECOM:PHONEBOOK
        currentDF = currentDF.getChildPath(0x5F3A);
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("PHONEBOOK").fileID(0x5F3A));
        // PBR is added through the no-SFI variant and cites the 3G spec TS 31.102 rather than the
        // GSM one. It uses CHV_ADM_ADM_ADM.
        fixedMFFileSupport.addLinearFixedNoSFI(currentDF, "PBR", "Phone Book Reference", 0x4F30, false, CHV_ADM_ADM_ADM, ThreeGSpecVersion.TS_31_102, "4.4.2.1");
        // The remaining phonebook entries are left to the phonebook specification. It gets the
        // PHONEBOOK path and the tagged helper, so anything it adds also lands in mfFiles.
        phoneBookSpecification.addToSpecification(currentDF, taggedMFFileSupport);
        // TELECOM:GRAPHICS
        currentDF = new FilePath(new int[] {0x7F10, 0x5F50});
        fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("GRAPHICS").fileID(0x5F50));
        // IMG is an ordinary linear-fixed file; the image data it lists is registered separately
        // just below.
        fixedMFFileSupport.addLinearFixed(currentDF, "IMG", "IMAGE", 0x4F20, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.6.1.1");
        // IIDF is not added through the fixed helper. It is built with the BasicEFSpecification
        // builder as a transparent, non-mandatory, no-SFI file with CHV1_ADM_ADM_ADM conditions,
        // and then registered through the ranged helper. Its reference is made with
        // createReference, which, unlike the positional calls above, also takes a title.
        rangedFileSupport.addRangedFile(currentDF, new BasicEFSpecification("IIDF", EFStructure.TRANSPARENT).fullName("Image Instance Data File").mandatory(false).noSFI().accessConditions(CHV1_ADM_ADM_ADM)
                .specification(BasicFileSpecification.createReference(GSMSpecVersion.TS_51_011, "10.6.1.2", "Image Instance Data Files")));
    }

    /**
     * Returns the field itself, typed as the FileSystemSpecification interface. Every caller
     * therefore reads the one tree the constructor built.
     */
    public FileSystemSpecification getMFSpecification() {
        return mfFiles;
    }

}
