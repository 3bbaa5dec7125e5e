/*
 * Builds, once during class initialization, a static description of the CSIM application's file
 * system and hands it out to callers. Construction goes through a single private factory. It
 * registers the application DF at a path rooted at the AID prefix, then the elementary files
 * directly under it, then a phone book DF with its fixed files. Last come the tagged files that
 * TaggedPhoneBookSpecification contributes. Two helper objects both write into one
 * ApplicationFileSystemSpecification, and that single instance is cached. The AID prefix is
 * exposed only as a copy.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.TS_31_102;
import static com.cytador.applications.threeg.specifications.commands.CSIMSpecVersion.C_S0065_B;
import static com.cytador.applications.threeg.specifications.filesystem.AccessConditionDefinitions.*;
import static com.cytador.util.Bytes.bytes;

import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.ApplicationFileSystemSpecification;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.TaggedFileSupport;

/**
 * Declared final, with a private constructor and only static members, so it works purely as a
 * holder for the shared specification and the prefix.
 */
public final class CSIMFiles {
    /**
     * The bytes helper parses this hex string into the prefix. The array is never returned
     * directly; getCSIMAIDPrefix hands out a clone, so callers cannot alter the bytes that later
     * lookups may rely on.
     */
    private static final byte[] CSIM_AID_PREFIX = bytes("A0 00 00 03 43 10 02");
    
    /**
     * Static fields are initialized in textual order. CSIM_AID_PREFIX must stay above this line,
     * because the factory reads it. If the order were swapped,
     * createApplicationFileSystemSpecification would run while the prefix field is still null.
     */
    private static final ApplicationFileSystemSpecification FILE_SYSTEM_SPEC
        = createApplicationFileSystemSpecification();

    /**
     * The private constructor blocks instantiation. All access goes through the static getters.
     */
    private CSIMFiles()
    { }

    /**
     * A new copy is made on every call. A caller that writes into the result leaves
     * CSIM_AID_PREFIX and the paths built from it unchanged.
     */
    public static byte[] getCSIMAIDPrefix()
    {
        return CSIM_AID_PREFIX.clone();
    }

    /**
     * Every caller receives the same instance, built during class initialization. No copy is made,
     * and it is not rebuilt on later calls.
     */
    public static ApplicationFileSystemSpecification getFileSystemSpecification()
    {
        return FILE_SYSTEM_SPEC;
    }

    /**
     * Populates the specification in a fixed order. The application DF is registered first, then
     * its elementary files. The path is then moved down into the phone book DF, which gets its own
     * fixed files and finally the tagged phone book files. Every add call targets whatever
     * curDirPath holds at that moment, so reordering these blocks would register files under the
     * wrong directory.
     */
    private static ApplicationFileSystemSpecification createApplicationFileSystemSpecification()
    {
        // The specification is keyed by the shared prefix array itself, not a clone.
        ApplicationFileSystemSpecification appFSSpec = new ApplicationFileSystemSpecification(CSIM_AID_PREFIX); 
        
        // The root path starts from a fresh copy of the prefix. This variable is reassigned
        // further down to move from the application DF into the phone book DF.
        FilePath curDirPath = new FilePath(getCSIMAIDPrefix());
        
        // This object is not used until the end of the method. There it receives the phone book
        // path and the tagged-file helper.
        TaggedPhoneBookSpecification phoneBookSpec = new TaggedPhoneBookSpecification();
        
        // Both helpers are bound to the same appFSSpec. Files added through either one therefore
        // end up in the single specification this method returns.
        TaggedFileSupport tagFileSupport = new TaggedFileSupport(appFSSpec);
        FixedFileSupport fixedFileSupport = new FixedFileSupport(appFSSpec);
        
        //
        // Add DF CSIM and children
        //
        fixedFileSupport.addFile(curDirPath, new BasicDFSpecification("CSIM"));
        
        // Each add call takes the directory path, a short name, a description, a two-byte file ID,
        // a boolean flag, an access condition set, the defining specification and a clause number
        // within it. This entry cites TS_31_102, while most of the entries that follow cite
        // C_S0065_B.
        fixedFileSupport.addLinearFixed(curDirPath, "ARR", "Access Rule Reference", 0x6f06, true, ALW_ADM_ADM_ADM, TS_31_102, "4.2.55");
        // Registered as a cyclic file, whereas most siblings use transparent or linear fixed
        // structure. The structure is chosen by which add method is called, not by an argument.
        fixedFileSupport.addCyclic(curDirPath, "COUNT", "Call Count", 0x6f21, true, PIN_PIN_PIN_ADM_ADM, C_S0065_B, "5.2.1");
        fixedFileSupport.addTransparent(curDirPath, "IMSI_M", "IMSI_M", 0x6f22, true, PIN_ADM_ADM_PIN, C_S0065_B, "5.2.2");
        fixedFileSupport.addTransparent(curDirPath, "IMSI_T", "IMSI_T", 0x6f23, true, PIN_ADM_ADM_PIN, C_S0065_B, "5.2.3");
        fixedFileSupport.addTransparent(curDirPath, "TMSI", "TMSI", 0x6f24, true, PIN_PIN_ADM_PIN, C_S0065_B, "5.2.4");
        fixedFileSupport.addTransparent(curDirPath, "AH", "Analog Home SID", 0x6f25, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.5");
        fixedFileSupport.addTransparent(curDirPath, "AOP", "Analog Operational Parameters", 0x6f26, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.6");
        fixedFileSupport.addTransparent(curDirPath, "ALOC", "Analog Location and Registration Indicators", 0x6f27, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.7");
        // A linear fixed file, holding records rather than one transparent body. It uses the same
        // access condition set, PIN_PIN_ADM_ADM, as the transparent neighbours around it.
        fixedFileSupport.addLinearFixed(curDirPath, "CDMAHOME", "CDMA Home SID, NID", 0x6f28, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.8");
        fixedFileSupport.addLinearFixed(curDirPath, "ZNREGI", "CDMA Zone-Based Registration Indicators", 0x6f29, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.9");
        fixedFileSupport.addTransparent(curDirPath, "SNREGI", "CDMA System-Network Registration Indicators", 0x6f2a, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.10");
        fixedFileSupport.addTransparent(curDirPath, "DISTREGI", "CDMA Distance-Based Registration Indicators", 0x6f2b, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.11");
        fixedFileSupport.addTransparent(curDirPath, "ACCOLC", "Access Overload Class ACCOLCp", 0x6f2c, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.12");
        fixedFileSupport.addTransparent(curDirPath, "TERM", "Call Termination Mode Preferences", 0x6f2d, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.13");
        // The flag here is false, unlike the surrounding entries from 0x6f21 to 0x6f37, which pass
        // true.
        fixedFileSupport.addTransparent(curDirPath, "SSCI", "Suggested Slot Cycle Index", 0x6f2e, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.14");
        fixedFileSupport.addTransparent(curDirPath, "ACP", "Analog Channel Preferences", 0x6f2f, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.15");
        fixedFileSupport.addTransparent(curDirPath, "PRL", "Preferred Roaming List", 0x6f30, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.16");
        // Uses ALW_NEV_NEV_NEV. The same set appears again only for SF_EUIMID at 0x6f74.
        fixedFileSupport.addTransparent(curDirPath, "RUIMID", "UIM_ID", 0x6f31, true, ALW_NEV_NEV_NEV, C_S0065_B, "5.2.17");
        fixedFileSupport.addTransparent(curDirPath, "CSIM_ST", "CSIM Service Table", 0x6f32, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.18");
        // The only entry in this file that uses ADM_ADM_ADM_ADM.
        fixedFileSupport.addTransparent(curDirPath, "SPC", "Service Programming Code", 0x6f33, true, ADM_ADM_ADM_ADM, C_S0065_B, "5.2.19");
        fixedFileSupport.addTransparent(curDirPath, "OTAPASPC", "OTAPA/SPC_Enabled", 0x6f34, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.20");
        fixedFileSupport.addTransparent(curDirPath, "NAMLOCK", "NAM_LOCK", 0x6f35, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.21");
        fixedFileSupport.addTransparent(curDirPath, "OTA", "OTASP/OTAPA Features", 0x6f36, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.22");
        fixedFileSupport.addTransparent(curDirPath, "SP", "Service Preferences", 0x6f37, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.23");
        fixedFileSupport.addTransparent(curDirPath, "ESNME", "ESN_ME", 0x6f38, true, ALW_ADM_ADM_ADM, C_S0065_B, "5.2.24");
        fixedFileSupport.addTransparent(curDirPath, "LI", "Language Indication", 0x6f3a, false, ALW_PIN_ADM_ADM, C_S0065_B, "5.2.26");
        // Uses PIN_PIN2_ADM_ADM. EXT2 and EST are registered with the same set further down.
        fixedFileSupport.addLinearFixed(curDirPath, "FDN", "Fixed Dialling Numbers", 0x6f3b, false, PIN_PIN2_ADM_ADM, C_S0065_B, "5.2.27");
        fixedFileSupport.addLinearFixed(curDirPath, "SMS", "Short Messages", 0x6f3c, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.28");
        fixedFileSupport.addLinearFixed(curDirPath, "SMSP", "Short Message Service Parameters", 0x6f3d, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.29");
        fixedFileSupport.addTransparent(curDirPath, "SMSS", "SMS Status", 0x6f3e, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.30");
        fixedFileSupport.addTransparent(curDirPath, "SSFC", "Supplementary Services Feature Code Table", 0x6f3f, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.31");
        fixedFileSupport.addTransparent(curDirPath, "SPN", "CDMA Home Service Provider Name", 0x6f41, false, ALW_ADM_ADM_ADM, C_S0065_B, "5.2.32");
        fixedFileSupport.addTransparent(curDirPath, "USGIND", "UIM_ID/SF_EUIMID Usage Indicator", 0x6f42, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.33");
        fixedFileSupport.addTransparent(curDirPath, "AD", "Administrative Data", 0x6f43, true, ALW_ADM_ADM_ADM, C_S0065_B, "5.2.34");
        fixedFileSupport.addLinearFixed(curDirPath, "MDN", "Mobile Directory Number", 0x6f44, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.35");
        fixedFileSupport.addTransparent(curDirPath, "MAXPRL", "Maximum PRL", 0x6f45, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.36");
        fixedFileSupport.addTransparent(curDirPath, "SPCS", "SPC Status", 0x6f46, true, PIN_NEV_NEV_NEV, C_S0065_B, "5.2.37");
        fixedFileSupport.addTransparent(curDirPath, "ECC", "Emergency Call Codes", 0x6f47, false, ALW_ADM_ADM_ADM, C_S0065_B, "5.2.38");
        fixedFileSupport.addTransparent(curDirPath, "ME3GPDOPC", "ME 3GPD Operation Capability", 0x6f48, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.39");
        fixedFileSupport.addTransparent(curDirPath, "3GPDOPM", "3GPD Operation Mode", 0x6f49, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.40");
        fixedFileSupport.addTransparent(curDirPath, "SIPCAP", "SimpleIP Capability Parameters", 0x6f4a, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.41");
        fixedFileSupport.addTransparent(curDirPath, "MIPCAP", "MobileIP Capability Parameters", 0x6f4b, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.42");
        fixedFileSupport.addTransparent(curDirPath, "SIPUPP", "SimpleIP User Profile Parameters", 0x6f4c, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.43");
        fixedFileSupport.addTransparent(curDirPath, "MIPUPP", "MobileIP User Profile Parameters", 0x6f4d, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.44");
        fixedFileSupport.addTransparent(curDirPath, "SIPSP", "SimpleIP Status Parameters", 0x6f4e, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.45");
        fixedFileSupport.addTransparent(curDirPath, "MIPSP", "MobileIP Status Parameters", 0x6f4f, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.46");
        fixedFileSupport.addTransparent(curDirPath, "SIPPAPSS", "SimpleIP PAP SS Parameters", 0x6f50, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.47");
        fixedFileSupport.addTransparent(curDirPath, "PUZL", "Preferred User Zone List", 0x6f53, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.50");
        fixedFileSupport.addTransparent(curDirPath, "MAXPUZL", "Maximum PUZL", 0x6f54, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "MECRP", "ME-specific Configuration Request Parameters", 0x6f55, true, PIN_PIN_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "HRPDCAP", "HRPD Access Authentication Capability Parameters", 0x6f56, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "HRPDUPP", "HRPD Access Authentication User Profile Parameters", 0x6f57, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "CSSPR", "CUR_SSPR_P_REV", 0x6f58, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "ATC", "Access Terminal Class", 0x6f59, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "EPRL", "Extended Preferred Roaming List", 0x6f5a, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addTransparent(curDirPath, "BCSMScfg", "Broadcast Short Message Configuration", 0x6f5b, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addLinearFixed(curDirPath, "BCSMSpref", "Broadcast Short Message Preference", 0x6f5c, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2");
        fixedFileSupport.addLinearFixed(curDirPath, "BCSMStable", "Broadcast Short Message Table", 0x6f5d, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.60");
        fixedFileSupport.addLinearFixed(curDirPath, "BCSMSP", "Broadcast Short Message Parameter", 0x6f5e, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.61");
        fixedFileSupport.addLinearFixed(curDirPath, "BAKPARA", "Currently used BAK Parameters", 0x6f63, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.62");
        // One of the four cyclic files here, along with COUNT, ICI and OCI.
        fixedFileSupport.addCyclic(curDirPath, "UpBAKPARA", "Updated BAK Parameters", 0x6f64, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.63");
        fixedFileSupport.addLinearFixed(curDirPath, "MMSN", "MMS Notification", 0x6f65, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.64");
        fixedFileSupport.addLinearFixed(curDirPath, "EXT8", "Extension 8", 0x6f66, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.65");
        fixedFileSupport.addTransparent(curDirPath, "MMSICP", "MMS Issuer Connectivity Parameters", 0x6f67, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.66");
        fixedFileSupport.addLinearFixed(curDirPath, "MMSUP", "MMS User Preferences", 0x6f68, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.67");
        // The only entry in this file that uses PIN_PINORPIN2_ADM_ADM.
        fixedFileSupport.addTransparent(curDirPath, "MMSUCP", "MMS User Connectivity Parameters", 0x6f69, false, PIN_PINORPIN2_ADM_ADM, C_S0065_B, "5.2.68");
        fixedFileSupport.addLinearFixed(curDirPath, "AuthCapability", "Authentication Capability", 0x6f6a, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.69");
        fixedFileSupport.addTransparent(curDirPath, "3GCIK", "3G Cipher and Integrity Keys", 0x6f6b, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.70");
        fixedFileSupport.addTransparent(curDirPath, "DCK", "De-Personalization Control Keys", 0x6f6c, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.71");
        fixedFileSupport.addTransparent(curDirPath, "GID1", "Group Identifier Level 1", 0x6f6d, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.72");
        fixedFileSupport.addTransparent(curDirPath, "GID2", "Group Identifier Level 2", 0x6f6e, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.73");
        fixedFileSupport.addTransparent(curDirPath, "CDMACNL", "CDMA Co-operative Network List", 0x6f6f, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.74");
        fixedFileSupport.addTransparent(curDirPath, "HOME_TAG", "Home System Tag", 0x6f70, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.75");
        fixedFileSupport.addTransparent(curDirPath, "GROUP_TAG", "Group Tag List", 0x6f71, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.76");
        fixedFileSupport.addTransparent(curDirPath, "SPECIFIC_TAG", "Specific Tag List", 0x6f72, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.77");
        fixedFileSupport.addTransparent(curDirPath, "CALL_PROMPT", "Call Prompt List", 0x6f73, true, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.78");
        fixedFileSupport.addTransparent(curDirPath, "SF_EUIMID", "Short Form EUIMID", 0x6f74, false, ALW_NEV_NEV_NEV, C_S0065_B, "5.2.79");
        fixedFileSupport.addTransparent(curDirPath, "EST", "Enabled Service Table", 0x6f75, false, PIN_PIN2_ADM_ADM, C_S0065_B, "5.2.80");
        fixedFileSupport.addTransparent(curDirPath, "HiddenKey", "Key for hidden phone book entries", 0x6f76, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.81");
        fixedFileSupport.addTransparent(curDirPath, "LCSVER", "LCS Protocol Version", 0x6f77, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.82");
        fixedFileSupport.addTransparent(curDirPath, "LCSCP", "LCS Connectivity Parameter", 0x6f78, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.83");
        fixedFileSupport.addLinearFixed(curDirPath, "SDN", "Service Dialling Numbers", 0x6f79, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.84");
        fixedFileSupport.addLinearFixed(curDirPath, "EXT2", "Extension 2", 0x6f7a, false, PIN_PIN2_ADM_ADM, C_S0065_B, "5.2.85");
        fixedFileSupport.addLinearFixed(curDirPath, "EXT3", "Extension 3", 0x6f7b, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.86");
        // ICI and OCI are both registered as cyclic files with the same access condition set.
        fixedFileSupport.addCyclic(curDirPath, "ICI", "Incoming Call Information", 0x6f7c, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.87");
        fixedFileSupport.addCyclic(curDirPath, "OCI", "Outgoing Call Information", 0x6f7d, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.88");
        fixedFileSupport.addLinearFixed(curDirPath, "EXT5", "Extension 5", 0x6f7e, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.89");
        fixedFileSupport.addLinearFixed(curDirPath, "CCP2", "Capability Configuration Parameters 2", 0x6f7f, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.90");
        fixedFileSupport.addTransparent(curDirPath, "AppLabels", "Application Labels", 0x6f80, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.92");
        fixedFileSupport.addTransparent(curDirPath, "Model", "Device Model Information", 0x6f81, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.93");
        fixedFileSupport.addTransparent(curDirPath, "RC", "Root Certificates", 0x6f82, false, ALW_ADM_ADM_ADM, C_S0065_B, "5.2.94");
        fixedFileSupport.addTransparent(curDirPath, "SMSCAP", "SMS Capabilities", 0x6f83, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.95");
        fixedFileSupport.addTransparent(curDirPath, "MIPFlags", "MobileIP Flags", 0x6f84, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.96");
        fixedFileSupport.addTransparent(curDirPath, "SIPUPPExt", "SimpleIP User Profile Parameters 1 Extension", 0x6f85, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.97");
        fixedFileSupport.addTransparent(curDirPath, "MIPUPPExt", "MobileIP User Profile Parameters Extension", 0x6f86, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.98");
        fixedFileSupport.addTransparent(curDirPath, "IPV6CAP", "IPv6 Capabilities", 0x6f87, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.99");
        fixedFileSupport.addTransparent(curDirPath, "TCPConfig", "TCP Configurations", 0x6f88, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.100");
        fixedFileSupport.addTransparent(curDirPath, "DGC", "Data Generic Configurations", 0x6f89, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.101");
        fixedFileSupport.addTransparent(curDirPath, "WAPBrowserCP", "WAP Browser Connectivity Parameters", 0x6f8a, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.102");
        fixedFileSupport.addTransparent(curDirPath, "WAPBrowserBM", "WAP Browser Bookmarks", 0x6f8b, false, PIN_PIN_ADM_ADM, C_S0065_B, "5.2.103");
        fixedFileSupport.addTransparent(curDirPath, "MMSConfig", "MMS Configuration", 0x6f8c, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.104");
        // This is the last elementary file directly under the application DF. Every add call after
        // this point targets the phone book directory.
        fixedFileSupport.addTransparent(curDirPath, "JDL", "Java Download URL", 0x6f8d, false, PIN_ADM_ADM_ADM, C_S0065_B, "5.2.105");
        
        // Add Phone book DF and children
        curDirPath = curDirPath.getChildPath(0x5f3a);
        // curDirPath was switched to the child path 0x5f3a before this call, so the DF is
        // registered at its own path. The explicit fileID(0x5f3a) must match that child ID for the
        // DF's identifier and its location to agree.
        fixedFileSupport.addFile(curDirPath, new BasicDFSpecification("PHONEBOOK").fileID(0x5f3a));
        
        // Added through addLinearFixedNoSFI rather than addLinearFixed. This and the next three
        // phone book files cite clauses of TS_31_102 instead of C_S0065_B.
        fixedFileSupport.addLinearFixedNoSFI(curDirPath, "PBR", "Phone Book Reference", 0x4f30, false, PIN_ADM_ADM_ADM, TS_31_102, "4.4.2.1");
        // PSC, CC and PUID are transparent files sharing the PIN_PIN_ADM_ADM set, each with a file
        // ID in the 0x4fxx range under the phone book DF.
        fixedFileSupport.addTransparent(curDirPath, "PSC", "Phone book Synchronisation Counter", 0x4f22, false, PIN_PIN_ADM_ADM, TS_31_102, "4.4.2.12.2");
        fixedFileSupport.addTransparent(curDirPath, "CC", "Change Counter", 0x4f23, false, PIN_PIN_ADM_ADM, TS_31_102, "4.4.2.12.3");
        fixedFileSupport.addTransparent(curDirPath, "PUID", "Previous Unique Identifier", 0x4f24, false, PIN_PIN_ADM_ADM, TS_31_102, "4.4.2.12.4");
        
        //
        // Add tagged files
        //        
        phoneBookSpec.addToSpecification(curDirPath, tagFileSupport);
        
        // The fully populated specification is returned here and stored once in FILE_SYSTEM_SPEC.
        // No further files are added to it anywhere in this class.
        return appFSSpec;
    }
}
