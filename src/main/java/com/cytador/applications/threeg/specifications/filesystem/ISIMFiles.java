/*
 * Describes the file layout of one application directory, keyed by a fixed AID, for use by the
 * program's file system model. The specification is built once, on the first call to
 * getFileSystemSpecification, and that same object is returned afterwards. The synchronized getter
 * keeps two threads from both running initialise. Each file is registered through FixedFileSupport
 * with a file ID, a name, access conditions and a clause of TS_31_103, and FixedFileSupport writes
 * its entries into the specification it was created with.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.TS_31_103;
import static com.cytador.applications.threeg.specifications.filesystem.AccessConditionDefinitions.ALW_ADM_ADM_ADM;
import static com.cytador.applications.threeg.specifications.filesystem.AccessConditionDefinitions.PIN_ADM_ADM_ADM;
import static com.cytador.applications.threeg.specifications.filesystem.AccessConditionDefinitions.PIN_PIN_ADM_ADM;

import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.ApplicationFileSystemSpecification;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.utilities.HexStrings;

public final class ISIMFiles
{
    /**
     * These bytes root every path registered in initialise, since the DF path is built from them.
     */
    public static final byte[] ISIM_AID = HexStrings.fromHexString("A0 00 00 00 87 10 04");

    /**
     * Null until the first call to getFileSystemSpecification. Only initialise writes it, and only
     * that synchronized getter calls initialise.
     */
    private static ApplicationFileSystemSpecification specification;

    private ISIMFiles() {
    }

    /**
     * Returns a fresh copy on each call, so changes made through the returned array do not reach
     * ISIM_AID.
     */
    public static byte[] getISIMAID() {
        return ISIM_AID.clone();
    }

    public static synchronized ApplicationFileSystemSpecification getFileSystemSpecification() {
        if (specification == null) {
            initialise();
        }
        return specification;
    }

    /**
     * Registers the DF itself and then its elementary files, all under the one path made from the
     * AID. For the transparent and linear-fixed calls, the integer after the file ID is a short
     * file identifier, for example 7 for IST at 0x6F07, which ISIMServiceTableAnalyserFactory also
     * matches. The NoSFI variants take no such number.
     */
    private static void initialise() {

        specification = new ApplicationFileSystemSpecification(ISIM_AID);
        FilePath currentDF = new FilePath(ISIM_AID);
        FixedFileSupport fixedISIMFileSupport = new FixedFileSupport(specification);
        fixedISIMFileSupport.addFile(currentDF, new BasicDFSpecification("ISIM"));
        fixedISIMFileSupport.addTransparent(currentDF, "IMPI", "IMS private user identity",
                                            0x6F02, 2, true, PIN_ADM_ADM_ADM, TS_31_103, "4.2.2");
        fixedISIMFileSupport.addTransparent(currentDF, "DOMAIN", "Home Network Domain Name",
                                            0x6F03, 5, true, PIN_ADM_ADM_ADM, TS_31_103, "4.2.3");
        fixedISIMFileSupport.addLinearFixed(currentDF, "IMPU", "IMS public user identity", 
                                            0x6F04, 4, true, PIN_ADM_ADM_ADM, TS_31_103, "4.2.4");
        // AD and ARR take ALW_ADM_ADM_ADM, unlike the PIN_ADM_ADM_ADM set used by the files
        // registered before them.
        fixedISIMFileSupport.addTransparent(currentDF, "AD", "Administrative Data",
                                            0x6FAD, 3, true, ALW_ADM_ADM_ADM, TS_31_103, "4.2.5");
        fixedISIMFileSupport.addLinearFixed(currentDF, "ARR", "Access Rule Reference", 
                                            0x6F06, 6, true, ALW_ADM_ADM_ADM, TS_31_103, "4.2.6");
        fixedISIMFileSupport.addTransparent(currentDF, "IST", "ISIM Service Table",
                                            0x6F07, 7, false, PIN_ADM_ADM_ADM, TS_31_103, "4.2.7");
        // From here to the end, every file is registered without a short file identifier.
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "P-CSCF", "P-CSCF Address",
                                            0x6F09, false, PIN_ADM_ADM_ADM, TS_31_103, "4.2.8");
        fixedISIMFileSupport.addTransparentNoSFI(currentDF, "GBABP", "GBA Bootstrapping parameters",
                                            0x6FD5, false, PIN_PIN_ADM_ADM, TS_31_103, "4.2.9");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "GBANL", "GBA NAF List",
                                            0x6FD7, false, PIN_ADM_ADM_ADM, TS_31_103, "4.2.10");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "NAFKCA", "NAF Key Centre Address",
                                            0x6FDD, false, PIN_ADM_ADM_ADM, TS_31_103, "4.2.11");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "SMS", "Short Messages",
                                            0x6F3C, false, PIN_PIN_ADM_ADM, TS_31_103, "4.2.12");
        fixedISIMFileSupport.addTransparentNoSFI(currentDF, "SMSS", "SMS Service",
                                            0x6F43, false, PIN_PIN_ADM_ADM, TS_31_103, "4.2.13");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "SMSR", "Short message status reports",
                                            0x6F47, false, PIN_PIN_ADM_ADM, TS_31_103, "4.2.14");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "SMSP", "Short message service parameters",
                                            0x6F42, false, PIN_PIN_ADM_ADM, TS_31_103, "4.2.15");
        fixedISIMFileSupport.addLinearFixedNoSFI(currentDF, "UICCIARI", "UICC IARI",
                                            0x6FE7, false, PIN_ADM_ADM_ADM, TS_31_103, "4.2.16");

    }
}
