/*
 * Fills the file-name table inherited from Translation with display names for the GSM card's files
 * and directories, keyed by their two-byte identifier as an Integer. The constructor runs the
 * private populate method once, so every new instance is fully filled before a caller can query
 * it.
 */
package aspects.applications.gsm.elements;

import aspects.applications.iso7816.elements.Translation;

/**
 * Class providing a translation table for GSM.
 */
public class GSMTranslation
                    extends Translation
{

    /**
     * Java runs this constructor body before any subclass constructor body. A subclass that puts
     * its own entry under one of these keys therefore replaces the GSM name.
     */
    public GSMTranslation()
    {
        this.populateFileNameTable();
    }

    /**
     * The table is flat: keys are file identifiers alone, not paths, so each identifier can carry
     * only one name. If two put calls used the same key, the later call would replace the earlier
     * name without any warning. The grouping by parent directory below exists only for the reader.
     */
    private void populateFileNameTable()
    {
        // Add all the file names to the File Names hashtable
        // in the Translation class
        fileNameTable.put(new Integer(0x3F00),"MF - (Master File)");
        // DF Telecom
        fileNameTable.put(new Integer(0x7F10),"DF_Telecom");
        // Keys are boxed Integers, so a lookup matches by value. For example, a query for 0x6F3A
        // (6*4096 + 15*256 + 3*16 + 10 = 28474) finds the ADN entry, whatever object created the
        // key.
        fileNameTable.put(new Integer(0x2FE2),"EF_ICCID - (ICC Identification)");
        fileNameTable.put(new Integer(0x2F05),"EF_PL - (Preferred Language)");
        fileNameTable.put(new Integer(0x6F3A),"EF_ADN - (Abbreviated dialling numbers)");
        fileNameTable.put(new Integer(0x6F3B),"EF_FDN - (Fixed dialling numbers)");
        fileNameTable.put(new Integer(0x6F3C),"EF_SMS - (Short messages)");
        fileNameTable.put(new Integer(0x6F3D),"EF_CCP - (Capability configuration parameters)");
        fileNameTable.put(new Integer(0x6F40),"EF_MSISDN - (MSISDN)");
        fileNameTable.put(new Integer(0x6F42),"EF_SMSP - (Short message service parameters)");
        fileNameTable.put(new Integer(0x6F43),"EF_SMSS - (SMS status)");
        fileNameTable.put(new Integer(0x6F44),"EF_LND - (Last number dialled)");
        fileNameTable.put(new Integer(0x6F47),"EF_SMSR - (Short message status reports)");
        fileNameTable.put(new Integer(0x6F49),"EF_SDN - (Service Dialling Numbers)");
        fileNameTable.put(new Integer(0x6F4A),"EF_EXT1 - (Extension 1)");
        fileNameTable.put(new Integer(0x6F4B),"EF_EXT2 - (Extension 2)");
        fileNameTable.put(new Integer(0x6F4C),"EF_EXT3 - (Extension 3)");
        fileNameTable.put(new Integer(0x6F4D),"EF_BDN - (Barred Dialling Numbers)");
        fileNameTable.put(new Integer(0x6F4E),"EF_EXT4 - (Extension 4)");

        // DF_GSM
        fileNameTable.put(new Integer(0x7F20),"DF_GSM");
        // The identifiers under DF_GSM do not overlap those listed under DF_Telecom, which keeps
        // every name in both groups reachable.
        fileNameTable.put(new Integer(0x6F05),"EF_LP - (Language Preference)");
        fileNameTable.put(new Integer(0x6F07),"EF_IMSI - (IMSI)");
        fileNameTable.put(new Integer(0x6F20),"EF_Kc - (Ciphering Key Kc)");
        fileNameTable.put(new Integer(0x6F30),"EF_PLMNsel - (PLMN selector)");
        fileNameTable.put(new Integer(0x6F31),"EF_HPLMN - (HPLMN search period)");
        fileNameTable.put(new Integer(0x6F37),"EF_ACMmax - (ACM maximum value)");
        fileNameTable.put(new Integer(0x6F38),"EF_SST - (SIM service table)");
        fileNameTable.put(new Integer(0x6F39),"EF_ACM - (Accumulated call meter)");
        fileNameTable.put(new Integer(0x6F3E),"EF_GID1 - (Group Identifier Level 1)");
        fileNameTable.put(new Integer(0x6F3F),"EF_GID2 - (Group Identifier Level 2)");
        fileNameTable.put(new Integer(0x6F41),"EF_PUCT - (Price per unit currency table)");
        fileNameTable.put(new Integer(0x6F45),"EF_CBMI - (Call Broadcast message identifier selection)");
        fileNameTable.put(new Integer(0x6F46),"EF_SPN - (Service Provider Name)");
        fileNameTable.put(new Integer(0x6F48),"EF_CBMID - (Cell Broadcast Message Identifier for Data Download)");
        fileNameTable.put(new Integer(0x6F74),"EF_BCCH - (Broadcast control channels)");
        fileNameTable.put(new Integer(0x6F78),"EF_ACC - (Access control class)");
        fileNameTable.put(new Integer(0x6F7B),"EF_FPLMN - (Forbidden PLMNs)");
        fileNameTable.put(new Integer(0x6F7E),"EF_LOCI - (Location information)");
        fileNameTable.put(new Integer(0x6FAD),"EF_AD - (Administrative data)");
        fileNameTable.put(new Integer(0x6FAE),"EF_PHASE - (Phase identification)");
        fileNameTable.put(new Integer(0x6FB1),"EF_VGCS - (Voice Group Call Service)");
        fileNameTable.put(new Integer(0x6FB2),"EF_VGCSS - (Voice Group Call Service Status)");
        fileNameTable.put(new Integer(0x6FB3),"EF_VBS - (Voice Broadcast Service)");
        fileNameTable.put(new Integer(0x6FB4),"EF_VBSS - (Voice Broadcast Service Status)");
        fileNameTable.put(new Integer(0x6FB5),"EF_eMLPP - (enhanced Multi Level Pre-emption and Priority)");
        fileNameTable.put(new Integer(0x6FB6),"EF_AAeM - (Automatic Answer for eMLPP Services)");
        fileNameTable.put(new Integer(0x6FB7),"EF_ECC - (Emergency Call Codes)");
        // These two entries sit after the 0x6FB.. block although their identifiers are lower. Only
        // the key matters for a lookup, not the position in this list.
        fileNameTable.put(new Integer(0x6F50),"EF_CBMIR - (Cell Broadcast Message Identifier for Data Download)");
        fileNameTable.put(new Integer(0x6F51),"EF_NIA - (Network's Indication of Alerting)");

        // DF_Iridium
        fileNameTable.put(new Integer(0x5F30),"DF_Iridium");
        // These directories are entered by name only. This method adds no names for any file
        // beneath them.
        fileNameTable.put(new Integer(0x5F31),"DF_Globst");
        fileNameTable.put(new Integer(0x5F32),"DF_ICO");
        fileNameTable.put(new Integer(0x5F33),"DF_AceS");
        fileNameTable.put(new Integer(0x5F40),"DF_PCS1900");
    }

}
