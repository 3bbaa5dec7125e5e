/*
 * Builds lists of ISO 7816 commands for managing profiles on a simulated eUICC. It covers listing
 * profiles, auditing resources, reading the ECASD certificate store, installing and personalising
 * an ISD-P, storing its keys, enabling, disabling and deleting a profile, confirming notifications
 * and updating connectivity parameters. Each public factory returns a new mutable list for the
 * caller to send in list order. Key storage takes the most steps: CCCMUtils builds a standard
 * scenario-3 STORE DATA, which is parsed again, re-tagged under DGI 3A02 and signed with ECDSA,
 * with a layout that depends on the eUICC version.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.util.Bytes;

import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.gp.DGIUtils;
import nl.dalrenor.api.simulation.gp.Privilege;
import nl.dalrenor.api.simulation.gp.Privileges;
import nl.dalrenor.api.simulation.terminal.gp.commands.DeleteCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetDataCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.InstallForInstallAndMakeSelectableCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.InstallForPersonalizationCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.simulation.gp.CCCMUtils;
import nl.dalrenor.internal.simulation.gp.CryptoUtils;

public class EUICCCommands {

    /**
     * Only static factories are offered, so instances are never created.
     */
    private EUICCCommands() {
    }

    public static List<ISOCommand> createCommandListForGetAllProfiles() {
        GetStatusCommand gsc = new GetStatusCommand();
        gsc.statusType(GetStatusCommand.StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS);
        gsc.standardResponseFormat();
        // The tag list is passed as raw encoded bytes, so multi-byte tags are written in their
        // full encoded form.
        gsc.tagList(Bytes.bytes("4F 9F 70 53"));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(gsc);
        return commandList;
    }

    public static List<ISOCommand> createCommandListForGetECASDCertificateStore() {
        GetDataCommand gdc = new GetDataCommand();
        gdc.tag(0xBF30);
        gdc.tagList(Bytes.bytes("7F 21"));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(gdc);
        return commandList;
    }

    /**
     * The privileges and the C9 parameters are fixed, so every ISD-P created here gets the same
     * set; only the three AIDs vary.
     */
    public static List<ISOCommand> createCommandListForInstallISDP(byte[] isdpELFAID, byte[] isdpEMAID, byte[] isdpAppAID) {
        InstallForInstallAndMakeSelectableCommand ic = new InstallForInstallAndMakeSelectableCommand();
        ic.executableLoadFileAID(isdpELFAID);
        ic.executableModuleAID(isdpEMAID);
        ic.applicationAID(isdpAppAID);
        // Assign minimum security domain privileges to the ISD-P
        ic.privileges(new Privileges(Privilege.SECURITY_DOMAIN, Privilege.TRUSTED_PATH, Privilege.AUTHORIZED_MANAGEMENT));
        // Create install parameters for ISD-P
        ic.parameters(tlv(0xC9/*ISD-P Installation parameters*/, tlv(0x81, Bytes.bytes("03 70"))));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(ic);
        return commandList;
    }

    /**
     * Returns two commands that must be sent in order: the INSTALL for personalisation targets the
     * ISD-P, then the STORE DATA carries the certificate in DGI 3A01.
     */
    public static List<ISOCommand> createCommandListForPersoISDPWithCertificate(byte[] isdpAID, byte[] certificate) {
        InstallForPersonalizationCommand ic = new InstallForPersonalizationCommand();
        ic.applicationAID(isdpAID);
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        // This is block 0 with more blocks to follow; the signed key command from
        // signKeyEstablishmentCommand is block 1 and marked as the last block, so it completes
        // this sequence.
        sdc.moreBlocks();
        sdc.blockNumber(0);
        sdc.responseDataExpected();
        sdc.data(dgi(0x3A01, certificate));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(ic);
        commandList.add(sdc);
        return commandList;
    }


    /**
     * Builds a scenario-3 key-establishment STORE DATA and then swaps it for the signed form, so
     * only the signed command is returned. The key is declared as one 16-byte key with the given
     * version number and identifier 01. epk_dp_ecka is passed through to CCCMUtils, and the random
     * challenge enters only the signed bytes, not the command data.
     */
    public static List<ISOCommand> createCommandListForStoreISDPKeys(EUICCVersion euiccVersion, byte[] randomChallenge, int isdpKVN, byte[] epk_dp_ecka,
                                                                     byte[] sk_dp_ecdsa, byte[] ref_dp_ecdsa) {

        // Scenario parameter flags: do not delete existing keys
        boolean doNotDeleteExistingKeys = true;
        // These flags are passed unchanged to CCCMUtils; for V3_1 one extra bit is set on top of
        // its result.
        boolean useDRInDerivationProcess = false;
        boolean useHostIDAndCardIDInDerivationProcess = false;

        byte[] scenario = generateEUICCScenarioParameter(euiccVersion, doNotDeleteExistingKeys, useDRInDerivationProcess, useHostIDAndCardIDInDerivationProcess);
        byte[] keyUsage = Bytes.bytes("10");
        byte[] keyType = Bytes.bytes("88");
        byte[] keyLength = Bytes.bytes("10"); // 10 = 16 bytes
        byte[] keyVersionNumber = Bytes.bytes(new int[]{isdpKVN});
        // keyAccess and securityDomainImageNumber are null while the sequence counter is an empty
        // array, and CCCMUtils receives them exactly as given.
        byte[] keyAccess = null;
        byte[] keyIdentifier = Bytes.bytes("01");
        byte[] initialSequenceCounter = Bytes.bytes("");
        byte[] securityDomainImageNumber = null;

        List<TLV> optionalTLVs = CCCMUtils.createOptionalA6TLVsForScenario3(keyAccess, keyIdentifier, initialSequenceCounter,
                securityDomainImageNumber);
        byte[] hostID = Bytes.bytes(""); // No host assigned
        ISOCommand standardScenario3Command = CCCMUtils.generateStoreDataForScenario3(scenario, keyUsage, keyType, keyLength, keyVersionNumber, optionalTLVs,
                hostID, epk_dp_ecka);
        // The unsigned command is never sent; it only supplies the A6 and 7F49 DGIs for the signed
        // one.
        ISOCommand euiccScenario3Command = signKeyEstablishmentCommand(euiccVersion, standardScenario3Command, randomChallenge,
                sk_dp_ecdsa, ref_dp_ecdsa);

        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(euiccScenario3Command);
        return commandList;
    }

    /**
     * Only the last-block flag is set, with no block number or response data requested; the AID
     * sits in tag 4F inside the DGI.
     */
    public static List<ISOCommand> createCommandListForEnableProfile(byte[] isdpAID) {
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        sdc.lastBlock();
        sdc.data(dgi(
                0x3A03, // StartProfile
                tlv(0x4F,
                        isdpAID)
        ));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(sdc);
        return commandList;
    }

    public static List<ISOCommand> createCommandListForDisableProfile(byte[] isdpAID) {
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        sdc.lastBlock();
        sdc.data(dgi(
                0x3A04, // StopProfile request
                tlv(0x4F,
                        isdpAID)
        ));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(sdc);
        return commandList;
    }

    /**
     * Unlike the enable and disable commands, this one asks for response data.
     */
    public static List<ISOCommand> createCommandListForNotificationConfirmation(byte[] notificationNumber) {
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        sdc.responseDataExpected();
        sdc.lastBlock();
        sdc.data(dgi(
                0x3A08, // ConfirmNotification
                tlv(0x4E,
                        notificationNumber)
        ));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(sdc);
        return commandList;
    }

    public static List<ISOCommand> createCommandListForDeleteProfile(byte[] isdpAID) {
        DeleteCommand dc = new DeleteCommand();
        dc.aid(isdpAID);
        // The delete covers the ISD-P together with everything associated with it, not just the
        // ISD-P entry.
        dc.rootSecurityDomainAndAllAssociatedApplications();
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(dc);
        return commandList;
    }

    public static List<ISOCommand> createCommandListForUpdateConnectivityParams(byte[] connectivityParameters) {
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        // The parameters go into DGI 3A07 as given, with no TLV wrapping; no last-block flag or
        // block number is set here.
        sdc.data(dgi(
                0x3A07, // Update Connectivity Parameters
                connectivityParameters
        ));
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(sdc);
        return commandList;
    }

    public static List<ISOCommand> createCommandListForAuditCardResources() {
        GetDataCommand gdc = new GetDataCommand();
        gdc.tag(0xFF21); // Card resources
        List<ISOCommand> commandList = new ArrayList<>();
        commandList.add(gdc);
        return commandList;
    }

    /**
     * Takes the scenario parameter bytes from CCCMUtils and changes them only for V3_1, ORing 0x08
     * into the second byte; for example 0x00 becomes 0x08. Any other version gets the bytes
     * unchanged. The V3_1 branch assumes the array has at least two bytes.
     */
    private static byte[] generateEUICCScenarioParameter(EUICCVersion euiccVersion, boolean doNotDeleteExistingKeys, boolean useDRInDerivationProcess,
                                                         boolean useHostIDAndCardIDInDerivationProcess) {
        byte[] parameters = CCCMUtils.createScenario3Parameter(doNotDeleteExistingKeys,
                useDRInDerivationProcess, useHostIDAndCardIDInDerivationProcess);

        if (euiccVersion == EUICCVersion.V3_1) {
            parameters[1] |= 0x08; // Key set mode flag
        }
        return parameters;
    }

    /**
     * Turns a scenario-3 STORE DATA into the signed eUICC form. The signature covers DGI 3A02 (the
     * A6 value re-tagged), DGI 7F49 and DGI 0085 holding the random challenge, concatenated in
     * that order. The result is one STORE DATA block numbered 1, marked last, with response data
     * expected.
     */
    private static ISOCommand signKeyEstablishmentCommand(EUICCVersion euiccVersion, ISOCommand storeDataScenario3Command, byte[] randomChallenge,
                                                          byte[] sk_dp_ecdsa, byte[] ref_dp_ecdsa) {
        StoreDataCommand sdc = new StoreDataCommand();
        sdc.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        sdc.lastBlock();
        sdc.blockNumber(1);
        sdc.responseDataExpected();
        if (!storeDataScenario3Command.hasCommandData()) {
            throw new IllegalArgumentException("Error loading profile (invalid key establishment command");
        }
        List<DGI> dgis = DGIUtils.parseBytes(storeDataScenario3Command.getCommandData());
        // The input must hold exactly two DGIs, A6 then 7F49; any other count, order or tag is
        // rejected before anything is signed.
        if (dgis.size() != 2 || dgis.get(0).getTag() != 0xA6 || dgis.get(1).getTag() != 0x7F49) {
            throw new IllegalArgumentException("Error loading profile (invalid key establishment command");
        }
        // Only the tag changes: the A6 DGI's value becomes the value of DGI 3A02.
        DGI dgi3A02 = new DGI(0x3A02, dgis.get(0).getValue());
        DGI dgi7F49 = dgis.get(1);
        // DGI 0085 exists only for the signed bytes and is never placed in the command data.
        DGI dgi0085 = new DGI(0x0085, randomChallenge);

        byte[] signData = Bytes.concatenate(dgi3A02.toByteArray(), dgi7F49.toByteArray(), dgi0085.toByteArray());
        byte[] signature = CryptoUtils.signECDSA(sk_dp_ecdsa, ref_dp_ecdsa, signData);
        // V2_1 puts the signature inside the A6 TLV as tag 5F37 and re-wraps it in 3A02. V3_1
        // keeps 3A02 as signed and appends a separate DGI 5F37 after 7F49. Any other version
        // throws IllegalArgumentException.
        switch (euiccVersion) {
            case V2_1 -> {
                TLV tlv5F37 = new PrimitiveTLV(0x5F37, signature);
                List<TLV> tlvs = TLVUtils.parseBytes(dgi3A02.getValue());
                // The 3A02 value must be exactly one constructed A6 TLV so the signature can be
                // appended inside it.
                if (tlvs.size() != 1 || !tlvs.get(0).isConstructed() || tlvs.get(0).getTag() != 0xA6) {
                    throw new IllegalArgumentException("Error loading profile (invalid key establishment command");
                }
                ConstructedTLV tlvA6 = (ConstructedTLV) tlvs.get(0);
                // The signature is added after signing, so in V2_1 the 3A02 that is sent holds
                // more than the 3A02 that was signed.
                tlvA6.addTLVToValue(tlv5F37);
                DGI newDGI3A02 = new DGI(0x3A02, tlvA6.toByteArray());
                sdc.data(Bytes.concatenate(newDGI3A02.toByteArray(), dgi7F49.toByteArray()));
            }
            case V3_1 -> {
                DGI dgi5F37 = new DGI(0x5F37, signature);
                sdc.data(Bytes.concatenate(dgi3A02.toByteArray(), dgi7F49.toByteArray(), dgi5F37.toByteArray()));
            }
            default -> throw new IllegalArgumentException("Error loading profile (unknown eUICC version " + euiccVersion.getDescription() + ")");
        }
        return sdc;
    }

    /**
     * Encodes one primitive TLV to bytes, so callers can nest encoded TLVs as plain values.
     */
    private static byte[] tlv(int tag, byte[] data) {
        return new PrimitiveTLV(tag, data).toByteArray();
    }

    /**
     * Encodes one DGI to bytes; the data is used as the DGI value unchanged.
     */
    private static byte[] dgi(int tag, byte[] data) {
        return new DGI(tag, data).toByteArray();
    }
}
