package aspects.applications.threeg.terminal;

/**
 * File IDs of the EFs that the 3G scanners look for in a directory. Each list holds only the EFs
 * registered at a fixed file ID directly under that directory, as listed by the UICC and USIM file
 * system specifications (com.cytador.applications.threeg.specifications.filesystem). Sub-DFs are
 * scanned on their own, and the phone book EFs found by tag are read through EF PBR.
 */
public interface ThreeGFiles {

    /**
     * EFs of DF TELECOM (7F10), TS 31.102 clause 4.5 and TS 51.011 clause 10.5.
     */
    public static final int[] DF_TELECOM_FILES = {
        0x6F06, // ARR
        0x6F3A, // ADN
        0x6F3B, // FDN
        0x6F3C, // SMS
        0x6F4F, // ECCP
        0x6F40, // MSISDN
        0x6F42, // SMSP
        0x6F43, // SMSS
        0x6F44, // LND
        0x6F47, // SMSR
        0x6F49, // SDN
        0x6F4A, // EXT1
        0x6F4B, // EXT2
        0x6F4C, // EXT3
        0x6F4D, // BDN
        0x6F4E, // EXT4
        0x6F54, // SUME
        0x6FE0, // ICE_DN
        0x6FE1, // ICE_FF
        0x6F53, // RMA
        0x6FE5, // PSISMSC
    };

    /**
     * EFs at the ADF USIM level, TS 31.102 clause 4.2 and annex L.
     */
    public static final int[] USIM_FILES = {
        0x6F05, // LI
        0x6F07, // IMSI
        0x6F08, // Keys
        0x6F09, // KeysPS
        0x6F60, // PLMNwAcT
        0x6F31, // HPPLMN
        0x6F37, // ACMmax
        0x6F38, // UST
        0x6F39, // ACM
        0x6F3E, // GID1
        0x6F3F, // GID2
        0x6F46, // SPN
        0x6F41, // PUCT
        0x6F45, // CBMI
        0x6F78, // ACC
        0x6F7B, // FPLMN
        0x6F7E, // LOCI
        0x6FAD, // AD
        0x6F48, // CBMID
        0x6FB7, // ECC
        0x6F50, // CBMIR
        0x6F73, // PSLOCI
        0x6F3B, // FDN
        0x6F3C, // SMS
        0x6F40, // MSISDN
        0x6F42, // SMSP
        0x6F43, // SMSS
        0x6F49, // SDN
        0x6F4B, // EXT2
        0x6F4C, // EXT3
        0x6F47, // SMSR
        0x6F80, // ICI
        0x6F81, // OCI
        0x6F82, // ICT
        0x6F83, // OCT
        0x6F4E, // EXT5
        0x6F4F, // CCP2
        0x6FB5, // eMLPP
        0x6FB6, // AAeM
        0x6FC3, // Hiddenkey
        0x6F4D, // BDN
        0x6F55, // EXT4
        0x6F58, // CMI
        0x6F56, // EST
        0x6F57, // ACL
        0x6F2C, // DCK
        0x6F32, // CNL
        0x6F5B, // START-HFN
        0x6F5C, // THRESHOLD
        0x6F61, // OPLMNwACT
        0x6F62, // HPLMNwAcT
        0x6F06, // ARR
        0x6FC4, // NETPAR
        0x6FC5, // PNN
        0x6FC6, // OPL
        0x6FC7, // MBDN
        0x6FC8, // EXT6
        0x6FC9, // MBI
        0x6FCA, // MWIS
        0x6FCB, // CFIS
        0x6FCC, // EXT7
        0x6FCD, // SPDI
        0x6FCE, // MMSN
        0x6FCF, // EXT8
        0x6FD0, // MMSICP
        0x6FD1, // MMSUP
        0x6FD2, // MMSUCP
        0x6FD3, // NIA
        0x6FB1, // VGCS
        0x6FB2, // VGCSS
        0x6FB3, // VBS
        0x6FB4, // VBSS
        0x6FD4, // VGCSCA
        0x6FD5, // VBSCA
        0x6FD6, // GBABP
        0x6FD7, // MSK
        0x6FD8, // MUK
        0x6FDA, // GBANL
        0x6FD9, // EHPLMN
        0x6FDB, // EHPLMNPI
        0x6FDC, // LRPLMNSI
        0x6FDD, // NAFKCA
        0x6FDE, // SPNI
        0x6FDF, // PNNI
        0x6FE2, // NCP-IP
        0x6FE3, // EPSLOCI
        0x6FE4, // EPSNSC
        0x6FE6, // UFC
        0x6FE8, // NASCONFIG
        0x6FE7, // UICCIARI
        0x6FEC, // PWS
        0x6FE9, // CERT
        0x6FEA, // RNid
        0x6FEB, // SCCmax
    };

    /**
     * EFs of DF PHONEBOOK (5F3A) at fixed file IDs, TS 31.102 clause 4.4.2: PBR, PSC, CC and PUID.
     * The other phone book EFs are listed in EF PBR.
     */
    public static final int[] PHONEBOOK_FILES = {
        0x4F30, // PBR
        0x4F22, // PSC
        0x4F23, // CC
        0x4F24, // PUID
    };
}
