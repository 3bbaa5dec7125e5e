/*
 * Describes the PKCS#15 application: its ADF, the MF above it, one file at a fixed path, and a set
 * of files known by identifier rather than by path. The specification is built once, on the first
 * call to getFileSystemSpecification under the class lock, and that single object is returned from
 * then on. FixedFileSupport registers entries at known paths, while IdentifiedFileSupport
 * registers them against the public Identifier constants declared here, so callers can refer to
 * the same entries. Every file registered shares one access condition set that allows read always
 * and needs ADM for the other operations.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.GP_AC;
import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.PKCS_15;
import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.TS_31_102;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.ACTIVATE;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.ADM;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.ALWAYS;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.DEACTIVATE;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.READ;
import static com.cytador.applications.threeg.specifications.filesystem.UICCAccessConditionConstants.UPDATE;
import static com.cytador.specifications.filesystem.EFStructure.TRANSPARENT;

import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.AccessConditions;
import com.cytador.specifications.filesystem.ApplicationFileSystemSpecification;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.BasicMFSpecification;
import com.cytador.specifications.filesystem.DefaultAccessConditions;
import com.cytador.specifications.filesystem.FilePathKey;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.IdentifiedFileSupport;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Identifier;

public class PKCS15Files
{
    /**
     * Every Identifier below is created in this one scope.
     */
    private static final String IDENTIFIER_SCOPE = "pkcs15";

    /**
     * DF names the application directory itself. initialise registers it against the same
     * BasicDFSpecification object that is also stored under the ADF path.
     */
    public final static Identifier DF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "PKCS#15", "PKCS#15");
    public final static Identifier ODF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "ODF", "ODF");
    public final static Identifier TOKEN_INFO = Identifier.createIdentifier(IDENTIFIER_SCOPE,"TOKEN_INFO", "Token Info");
    public final static Identifier DODF = Identifier.createIdentifier(IDENTIFIER_SCOPE,"DODF", "DODF");
    public final static Identifier ACMF = Identifier.createIdentifier(IDENTIFIER_SCOPE,"ACMF", "ACMF");
    public final static Identifier ACRF = Identifier.createIdentifier(IDENTIFIER_SCOPE,"ACRF", "ACRF");
    public final static Identifier ACCF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "ACCF", "ACCF");
    public final static Identifier PrKDF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "PrKDF", "PrKDF");
    public final static Identifier PuKDF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "PuKDF", "PuKDF");
    public final static Identifier SKDF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "SKDF", "SKDF");
    public final static Identifier CDF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "CDF", "CDF");
    public final static Identifier AODF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "AODF", "AODF");

    public static final byte[] PKCS15_AID = HexStrings.fromHexString("A0 00 00 00 63 50 4B 43 53 2D 31 35");

    /**
     * Read is allowed always, while update, deactivate and activate each need ADM. This one
     * instance is passed to every file registered in initialise.
     */
    private final static AccessConditions ALW_ADM_ADM_ADM = new DefaultAccessConditions().add(READ, ALWAYS).add(UPDATE, ADM).add(DEACTIVATE, ADM).add(ACTIVATE, ADM);

    private PKCS15Files() {
    }

    /**
     * Returns a new copy on each call, so changes through the returned array never reach
     * PKCS15_AID.
     */
    public static byte[] getPKCS15AID() {
        return PKCS15_AID.clone();
    }

    /**
     * Null until first requested. It is set by initialise, which only the synchronized getter
     * calls.
     */
    private static ApplicationFileSystemSpecification specification;

    public static synchronized ApplicationFileSystemSpecification getFileSystemSpecification() {
        if (specification == null) {
            initialise();
        }
        return specification;
    }

    /**
     * The ADF specification is stored under its path key before either support helper is created.
     * The MF is then registered at the empty FilePath. This gives the specification both the root
     * and the application node ahead of the file entries.
     */
    private static void initialise() {

        specification = new ApplicationFileSystemSpecification(PKCS15_AID);
        BasicDFSpecification dfSpecification = new BasicDFSpecification("PKCS#15");
        FilePath adfPath = new FilePath(PKCS15_AID);
        specification.add(new FilePathKey(adfPath), dfSpecification);

        IdentifiedFileSupport identifiedFileSupport = new IdentifiedFileSupport(specification);
        FixedFileSupport fixedFileSupport = new FixedFileSupport(specification);
        fixedFileSupport.addFile(new FilePath(), new BasicMFSpecification());

        identifiedFileSupport.addFile(DF, dfSpecification);
        // ARR is the only file placed at a fixed path: file ID 0x6F06 under the ADF, with 23 as
        // its short file identifier. It cites a clause of TS_31_102 rather than the PKCS_15 or
        // GP_AC references used by the other files.
        fixedFileSupport.addLinearFixed(adfPath, "ARR", "Access Rule Reference", 0x6F06, 23, true, ALW_ADM_ADM_ADM, TS_31_102, "4.2.55");
        // The remaining files carry no file ID. Each is tied to its Identifier constant, with a
        // name and full name, the TRANSPARENT structure, the shared access conditions, a reference
        // and clause, and a final descriptive text.
        identifiedFileSupport.addFile(ACMF, "ACMF", "Access Control Main File", TRANSPARENT, ALW_ADM_ADM_ADM, GP_AC, "7.1.5", "The Access Control Main File (ACMF)");
        identifiedFileSupport.addFile(ACRF, "ACRF", "Access Control Rules File", TRANSPARENT, ALW_ADM_ADM_ADM, GP_AC, "7.1.6", "The Access Control Rules File (ACRF)");
        identifiedFileSupport.addFile(ACCF, "ACCF", "Access Control Conditions File", TRANSPARENT, ALW_ADM_ADM_ADM, GP_AC, "7.1.7", "The Access Control Conditions File (ACCF)");
        identifiedFileSupport.addFile(ODF, "ODF", "Object Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.1", "EF(ODF)");
        identifiedFileSupport.addFile(PrKDF, "PrKDF", "Private Key Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.2", "Private Key Directory Files (PrKDFs)");
        identifiedFileSupport.addFile(PuKDF, "PuKDF", "Public Key Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.3", "Public Key Directory Files (PuKDFs)");
        identifiedFileSupport.addFile(SKDF, "SKDF", "Secret Key Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.4", "Secret Key Directory Files (SKDFs)");
        identifiedFileSupport.addFile(CDF, "CDF", "Certificate Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.5", "Certificate Directory Files (CDFs)");
        identifiedFileSupport.addFile(DODF, "DODF", "Data Object Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.6", "Data Object Directory Files (DODFs)");
        identifiedFileSupport.addFile(AODF, "AODF", "Authentication Object Directory File", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.7", "Authentication Object Directory Files (AODFs)");
        identifiedFileSupport.addFile(TOKEN_INFO, "Token Info", "Token Info", TRANSPARENT, ALW_ADM_ADM_ADM, PKCS_15, "5.5.8", "EF(Token Info)");
    }
}
