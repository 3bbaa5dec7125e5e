/*
 * Lazily builds and caches the file system specification of the EAP application. On first request
 * it registers the application ADF and DF_EAP as directories, seven transparent EFs with file IDs
 * 0x4F01–0x4F04 and 0x4F20–0x4F22, and a linear fixed ARR at 0x6F06, each under an Identifier
 * constant of this class. Registration goes through IdentifiedFileSupport, which writes into the
 * single DefaultFileSystemSpecification that later calls return.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.DefaultFileSystemSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.FileSystemSpecification;
import com.cytador.specifications.filesystem.IdentifiedFileSupport;
import com.cytador.utilities.Identifier;

public final class EAPFiles
{
  private EAPFiles() {}

  /**
   * All identifiers below share this scope, which keeps them apart from identically named ones
   * created under other scopes.
   */
  private static final String IDENTIFIER_SCOPE = "eap";

  public final static Identifier ARR = Identifier.createIdentifier(IDENTIFIER_SCOPE, "ARR", "ARR");
  public final static Identifier ADF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "ADF", "ADF");
  public final static Identifier DF = Identifier.createIdentifier(IDENTIFIER_SCOPE, "DF_EAP", "DF_EAP");
  public final static Identifier EAPKEYS = Identifier.createIdentifier(IDENTIFIER_SCOPE, "EAPKEYS", "EAPKEYS");
  public final static Identifier EAPSTATUS = Identifier.createIdentifier(IDENTIFIER_SCOPE, "EAPSTATUS", "EAPSTATUS");
  public final static Identifier PUId = Identifier.createIdentifier(IDENTIFIER_SCOPE, "PUId", "PUId");
  public final static Identifier Ps = Identifier.createIdentifier(IDENTIFIER_SCOPE, "Ps", "Ps");
  public final static Identifier CurID = Identifier.createIdentifier(IDENTIFIER_SCOPE, "CurID", "CurID");
  public final static Identifier ReID = Identifier.createIdentifier(IDENTIFIER_SCOPE, "ReID", "ReID");
  public final static Identifier Realm = Identifier.createIdentifier(IDENTIFIER_SCOPE, "Realm", "Realm");

  /**
   * Synchronized so that initialise runs at most once, even when several threads ask at the same
   * time; every later call returns the same object.
   */
  public static synchronized FileSystemSpecification getFileSystemSpecification()
  {
    if(specification == null)
    {
      initialise();
    }
    return specification;
  }

  private static void initialise()
  {
    // The field is assigned before the files are added, but callers only see it after initialise
    // finishes, because both steps run inside the synchronized getter.
    specification = new DefaultFileSystemSpecification();
    IdentifiedFileSupport fileSupport = new IdentifiedFileSupport(specification);

    // The two directory entries carry only a description and no file ID.
    fileSupport.addFile(ADF, new BasicDFSpecification("EAP Application"));
    fileSupport.addFile(DF, new BasicDFSpecification("EAP"));

    //EAP EFs
    fileSupport.addFile(EAPKEYS, "EAPKEYS", "EAP derived keys", 0x4F01, 0x01, EFStructure.TRANSPARENT,
                                 AccessConditionDefinitions.PIN_ADM_ADM_ADM,
                                 ThreeGSpecVersion.TS_102_310, "7.1", "EFEAPKEYS (EAP derived keys)");
    // The keys, status and PUId files share PIN_ADM_ADM_ADM: READ needs PIN, and UPDATE,
    // DEACTIVATE and ACTIVATE need ADM.
    fileSupport.addFile(EAPSTATUS, "EAPSTATUS", "EAP Authentication STATUS", 0x4F02, 0x02, EFStructure.TRANSPARENT,
                                   AccessConditionDefinitions.PIN_ADM_ADM_ADM,
                                   ThreeGSpecVersion.TS_102_310, "7.2", "EFEAPSTATUS (EAP Authentication STATUS");
    fileSupport.addFile(PUId, "PUId", "Permanent User Identity", 0x4F03, 0x03, EFStructure.TRANSPARENT,
                              AccessConditionDefinitions.PIN_ADM_ADM_ADM,
                              ThreeGSpecVersion.TS_102_310, "7.3", "EFPUId (Permanent User Identity)");
    // From the pseudonym onwards PIN_PIN_ADM_ADM is used, so UPDATE needs PIN rather than ADM.
    fileSupport.addFile(Ps, "Ps", "Pseudonym", 0x4F04, 0x04, EFStructure.TRANSPARENT,
                            AccessConditionDefinitions.PIN_PIN_ADM_ADM,
                            ThreeGSpecVersion.TS_102_310, "7.4", "EFPs (Pseudonym)");
    // File IDs jump here from 0x4F04 to 0x4F20, and the value after them jumps from 0x04 to 0x10.
    fileSupport.addFile(CurID, "CurID", "Current Identity", 0x4F20, 0x10, EFStructure.TRANSPARENT,
                               AccessConditionDefinitions.PIN_PIN_ADM_ADM,
                               ThreeGSpecVersion.TS_102_310, "7.5", "EFCurID (Current Identity)");
    fileSupport.addFile(ReID, "ReID", "Re-Authentication Identity", 0x4F21, 0x11, EFStructure.TRANSPARENT,
                              AccessConditionDefinitions.PIN_PIN_ADM_ADM,
                              ThreeGSpecVersion.TS_102_310, "7.6", "EFReID, (Re-Authentication Identity)");
    fileSupport.addFile(Realm, "Realm", "Realm value of the identity", 0x4F22, 0x12, EFStructure.TRANSPARENT,
                               AccessConditionDefinitions.PIN_PIN_ADM_ADM,
                               ThreeGSpecVersion.TS_102_310, "7.7", "EFRealm (Realm value of the identify)");

    // ARR is the only entry referenced to TS 102 221 (clause 13.4) instead of TS 102 310, the only
    // linear fixed file, and the only one readable under ALWAYS.
    fileSupport.addFile(ARR, "ARR", "Access Rule Reference", 0x6F06, 0x06, EFStructure.LINEAR_FIXED,
                             AccessConditionDefinitions.ALW_ADM_ADM_ADM,
                          ThreeGSpecVersion.TS_102_221, "13.4", "EFARR (Access Rule Reference)");
  }

  /**
   * Null until the first getFileSystemSpecification call.
   */
  private static DefaultFileSystemSpecification specification;
}
