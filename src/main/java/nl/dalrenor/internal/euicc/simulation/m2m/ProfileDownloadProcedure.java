package nl.dalrenor.internal.euicc.simulation.m2m;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StringUtils;
import com.google.common.collect.ImmutableList;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.dalrenor.api.simulation.terminal.gp.scp03.SCP03KeyVersion;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03t;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.internal.euicc.EUICCTransportProtocol;
import nl.dalrenor.internal.euicc.m2m.EUICCConstants;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP03Utils;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP03tUtils;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.SCP03Keys;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;
import nl.dalrenor.internal.simulation.gp.CCCMUtils;
import nl.dalrenor.internal.simulation.gp.CryptoUtils;

/**
 * Class to run through the profile download procedure for M2M eUICCs.
 * 
 * This procedure is divided into the following steps:
 * <ol>
 * <li>Transfer EID, ICCID, MNO ID, and required memory to M2M SM-DP</li>
 * <li>Create the new ISD-P</li>
 * <li>Perform profile download</li>
 * <li>Transfer profile type, subscription address, and POL2 information to M2M SM-DP</li>
 * </ol>
 */
public class ProfileDownloadProcedure {
    /** Reference for the SM-DP's ECDSA keys */
    private final byte[] ref_dp_ecdsa;
    /** Private key (SMDP ECDSA) */
    private final byte[] sk_dp_ecdsa;
    /** Certificate (using SMDP ECDSA keys) */
    private final byte[] cert_dp_ecdsa;

    /**
     * The subset of ES3 methods that the SM-DP implements for the {@link ProfileDownloadProcedure} to run.
     */
    private final ES3Subset es3Subset;
    /**
     * Gathers the responses to the profile data commands.
     */
    private final ResponseGatherer responseGatherer;

    /**
     * Creates a new instance of the {@link ProfileDownloadProcedure} class.
     * 
     * @param ref_dp_ecdsa the reference for the SM-DP's ECDSA keys
     * @param sk_dp_ecdsa the SMDP ECDSA private key
     * @param cert_dp_ecdsa certificate using SM-DP ECDSA keys
     * @param es3Subset the subset of ES3 methods that the SM-DP implements for the {@link ProfileDownloadProcedure} to
     *            run.
     * @param responseGatherer gathers the responses to the profile data commands
     */
    public ProfileDownloadProcedure(byte[] ref_dp_ecdsa, byte[] sk_dp_ecdsa, byte[] cert_dp_ecdsa, ES3Subset es3Subset, ResponseGatherer responseGatherer) {
        super();

        this.ref_dp_ecdsa = ref_dp_ecdsa;
        this.sk_dp_ecdsa = sk_dp_ecdsa;
        this.cert_dp_ecdsa = cert_dp_ecdsa;
        this.es3Subset = es3Subset;
        this.responseGatherer = responseGatherer;
    }

    /**
     * Runs the profile download procedure.
     * 
     * @param eidPassThrough the EID for the eUICC profile (passed through to the SM-DP)
     * @param iccidPassThrough ICCID for the eUICC profile (passed through to the SM-DP)
     * @param mnoIDPassThrough the MNO ID for the eUICC profile (passed through to the SM-DP)
     * @param requiredMemoryBytesPassThrough the required memory in bytes for the eUICC profile (passed through to the
     *            SM-DP)
     * @param ref_ecasd_ecka the eUICC ECASD key reference
     * @param pk_ecasd_ecka the eUICC ECASD public key
     * @param euiccVersion the eUICC version
     * @param profileData the profile data
     * @param profileTypePassThrough the profile type (passed through to the SM-DP)
     * @param subscriptionAddressPassThrough the subscription address (passed through to the SM-DP)
     * @param pol2PassThrough the POL2 (passed through to the SM-DP)
     * @return all properties for the ISD-P that was created
     * @throws ProfileDownloadException if the profile download fails
     */
    public ISDPProperties runProcedure(
        byte[] eidPassThrough,
        DigitString iccidPassThrough,
        List<Integer> mnoIDPassThrough,
        int requiredMemoryBytesPassThrough,
        byte[] ref_ecasd_ecka,
        byte[] pk_ecasd_ecka,
        EUICCVersion euiccVersion,
        ProfileData profileData,
        String profileTypePassThrough,
        SubscriptionAddress subscriptionAddressPassThrough,
        POL2 pol2PassThrough
    ) throws ProfileDownloadException {
        Preconditions.checkForNull("ref_ecasd_ecka", ref_ecasd_ecka);
        Preconditions.checkForNull("pk_ecasd_ecka", pk_ecasd_ecka);
        Preconditions.checkForNull("euiccVersion", euiccVersion);
        Preconditions.checkForNull("profileData", profileData);

        // Step: Create the new ISD-P
        byte[] isdpAID = this.es3Subset.createISDP(eidPassThrough, iccidPassThrough, mnoIDPassThrough, requiredMemoryBytesPassThrough, true);

        // Step: ISD-P Key Establishment
        // Perform ISD-P key establishment to obtain keys for future use.
        List<ISOResponse> responses =
            extractNSuccessfulResponses(
                this.es3Subset.sendDataAPDUs(Phase.ISDP_KEY_ESTABLISHMENT_1, eidPassThrough, EUICCConstants.ISDR_AID, EUICCCommands.createCommandListForPersoISDPWithCertificate(isdpAID, this.cert_dp_ecdsa), true),
                "establishing ISD-P keys",
                2
            );

        // -------------------------------------------
        // The second response should be the return from the storing of the certificate.
        // The data inside should contain a DO85 containing the eUICC challenge.
        ISOResponse storeCertificateResponse = responses.get(1);

        byte[] randomChallenge = extractRandomChallenge(storeCertificateResponse);

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("ISD-P Key Establishment");
            System.out.println("  eUICC random challenge: " + Bytes.hexString(randomChallenge));
        }

        // -------------------------------------------
        // Generate the SM-DP ECKA key pair (for secret key agreement) on the curve referenced by the eUICC.
        byte[] ref_dp_ecka =  ref_ecasd_ecka;
        // The SM-DP key pair is generated on the curve named by the eUICC's ECASD key reference,
        // so both sides agree on the curve; a reference the crypto helper does not know fails
        // here, before any key command is sent.
        KeyPair smdpECKAKeyPair = CryptoUtils.generateECCKeyPair(ref_dp_ecka);
        byte[] epk_dp_ecka = CryptoUtils.decodeECCPublicKeyX509(smdpECKAKeyPair.getPublic());
        byte[] esk_dp_ecka = CryptoUtils.decodeECCPrivateKeyPKCS8(smdpECKAKeyPair.getPrivate());

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("Generated SM-DP ECKA keys");
            System.out.println("  curve reference: " + Bytes.hexString(ref_dp_ecka));
            System.out.println("  public key: " + Bytes.hexString(epk_dp_ecka));
            System.out.println("  private key: " + Bytes.hexString(esk_dp_ecka));
        }

        // -------------------------------------------
        // Build the store ISD-P keys commands for the eUICC version.

        List<ISOCommand> storeISDPKeysCommands =
            EUICCCommands.createCommandListForStoreISDPKeys(euiccVersion, randomChallenge, 0x30, epk_dp_ecka, this.sk_dp_ecdsa, this.ref_dp_ecdsa);

        // Send the store ISD-P keys commands
        ISOResponse keyEstablishmentResponse =
            extractSingleSuccessfulResponse(
                this.es3Subset.sendDataAPDUs(Phase.ISDP_KEY_ESTABLISHMENT_2, eidPassThrough, EUICCConstants.ISDR_AID, storeISDPKeysCommands, true),
                "establishing ISD-P keys"
            );

        // Image numbers are left empty
        byte[] issuerImageNumber = new byte[0];
        byte[] cardImageNumber = new byte[0];

        // Derive the ISD-P keys from the key establishment response using scenario #3.
        CCCMUtils.Scenario3ResponseOutput scenario3ResponseOutput =
            CCCMUtils.processStoreDataResponseForScenario3(storeISDPKeysCommands.get(0), keyEstablishmentResponse, esk_dp_ecka, pk_ecasd_ecka, ref_ecasd_ecka, issuerImageNumber,  cardImageNumber);

        // Check that the key establishment response could be verified.
        if(euiccVersion == EUICCVersion.V3_1) {
            checkConditionAPDU(scenario3ResponseOutput.verified, "Failed to verify derived ISD-P keys", keyEstablishmentResponse);
        }

        // Check to see if the derived keys were generated
        checkConditionAPDU(scenario3ResponseOutput.derivedKeys.size() == 3, "Failed to derive ISD-P keys", keyEstablishmentResponse);

        // Get the keys
        byte[] isdpENC = scenario3ResponseOutput.derivedKeys.get(0);
        byte[] isdpMAC = scenario3ResponseOutput.derivedKeys.get(1);
        byte[] isdpDEK = scenario3ResponseOutput.derivedKeys.get(2);

        // Create the key version
        SCP03KeyVersion isdpKeys = new SCP03KeyVersion(0x30, isdpENC, isdpMAC, isdpDEK);

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("Established ISD-P SCP03 Keys");
            System.out.println("  ENC: " + Bytes.hexString(isdpENC));
            System.out.println("  MAC: " + Bytes.hexString(isdpMAC));
            System.out.println("  DEK: " + Bytes.hexString(isdpDEK));
        }

        // -------------------------------------------
        // Load the profile. Use SCP03 (or SCP03t) to open the session and then send the profile data
        // within that session.
        byte[] scp03SequenceCounter = Bytes.bytes("00 00 00");

        // Increment the sequence counter before it is used to open the session.
        scp03SequenceCounter = EUICCSCP03Utils.scp03IncrementSequenceCounter(scp03SequenceCounter);

        // The loading path is chosen from the profile's own version, not from the eUICC version
        // passed in. Any version other than V2_1 or V3_1 matches no case, loads nothing and still
        // goes on to report the download as completed.
        EUICCVersion profileVersion = profileData.getProfileVersion();

        // Decide on what type of profile is being loaded.
        switch (profileVersion)
        {
            case V2_1:
                loadV2Profile(eidPassThrough, isdpAID, isdpKeys, scp03SequenceCounter, profileData, this.responseGatherer);
                break;

            case V3_1:
                loadV3Profile(eidPassThrough, isdpAID, isdpKeys, scp03SequenceCounter, profileData, this.responseGatherer);
                break;
        }
        // -------------------------------------------
        this.es3Subset.profileDownloadCompleted(eidPassThrough, iccidPassThrough, profileTypePassThrough, subscriptionAddressPassThrough, pol2PassThrough);

        // -------------------------------------------
        // Return the properties of the new ISD-P.
        String nullHumanReadableName = null;
        // No human-readable name is assigned to the new ISD-P, and its stored keys are the ones
        // just established, under key version 0x30.
        return
            new ISDPProperties(
                isdpAID,
                nullHumanReadableName,
                new SCP03Keys(isdpKeys.kvn(), isdpKeys.enc(), isdpKeys.mac(), isdpKeys.dek())
            );
    }

    /**
     * Runs the profile download procedure.
     * <p>
     * This overloaded method is used when the EID, ICCID, MNO ID, POL2, etc. parameters are not needed during the
     * profile download procedure.
     * 
     * @param ref_ecasd_ecka the eUICC ECASD key reference
     * @param pk_ecasd_ecka the eUICC ECASD public key
     * @param euiccVersion the eUICC version
     * @param profileData the profile data
     * @return all properties for the ISD-P that was created
     * @throws ProfileDownloadException if the profile download fails
     */
    public ISDPProperties runProcedure(byte[] ref_ecasd_ecka, byte[] pk_ecasd_ecka, EUICCVersion euiccVersion, ProfileData profileData) throws ProfileDownloadException {
        // Every pass-through value is null, and the required memory is 0, so the ES3Subset
        // implementation must accept these values for this overload to work.
        byte[] eidPassThrough = null;
        DigitString iccidPassThrough = null;
        List<Integer> mnoIDPassThrough = null;
        int requiredMemoryBytesPassThrough = 0;

        String profileTypePassThrough = null;
        SubscriptionAddress subscriptionAddressPassThrough = null;
        POL2 pol2PassThrough = null;

        return
            this.runProcedure(
                eidPassThrough,
                iccidPassThrough,
                mnoIDPassThrough,
                requiredMemoryBytesPassThrough,
                ref_ecasd_ecka,
                pk_ecasd_ecka,
                euiccVersion,
                profileData,
                profileTypePassThrough,
                subscriptionAddressPassThrough,
                pol2PassThrough
            );
    }

    /**
     * Load a V2 profile.
     * 
     * @param eid EID of final eUICC
     * @param isdpAppAID AID of ISD-P application
     * @param isdpKeys ISD-P keys for the loading session
     * @param sequenceCounter sequence counter for the loading session
     * @param profileData description of the profile to load
     * @param responseGatherer object used to gather responses from the loading process
     * @throws ProfileDownloadException if loading fails
     */
    private void loadV2Profile(
        byte[] eid,
        byte[] isdpAppAID,
        SCP03KeyVersion isdpKeys,
        byte[] sequenceCounter,
        ProfileData profileData,
        ResponseGatherer responseGatherer
    ) throws ProfileDownloadException {

        // Initialize SCP03 instance
        SecureChannelProtocol03 scp03 = new SecureChannelProtocol03(isdpKeys);

        // Generate appropriate SCP03-related APDUs
        List<ISOCommand> scp03OpenCommands = EUICCSCP03Utils.scp03OpenSession(scp03, isdpAppAID, sequenceCounter);
        // All commands, including the session-opening ones, go out in a single request, so the
        // response list is split by position: index 0 answers Initialize Update, index 1 answers
        // External Authenticate, and the rest answer the profile data.
        List<ISOCommand> scp03DataCommands = EUICCSCP03Utils.scp03SecureCommands(scp03, profileData.getV2Profile());
        List<ISOCommand> commands = new ArrayList<>();
        commands.addAll(scp03OpenCommands);
        commands.addAll(scp03DataCommands);

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("ISD-P SCP03 Session Info");
            System.out.println("  ISD-P AID: " + Bytes.hexString(isdpAppAID));
            System.out.println("  Sequence Counter: " + Bytes.hexString(sequenceCounter));
            System.out.println("  S-ENC: " + Bytes.hexString(scp03.currentState().getSessionENCKey()));
            System.out.println("  S-MAC: " + Bytes.hexString(scp03.currentState().getSessionMACKey()));
            System.out.println("  S-RMAC: " + Bytes.hexString(scp03.currentState().getSessionRMACKey()));
        }

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("Profile Load SCP03 Script");
            for (ISOCommand cmd: commands) {
                System.out.println("  Command: " + Bytes.hexString(cmd.toByteArray()));
            }
        }

        // Send profile via the SM-DP
        List<ISOResponse> responses = this.es3Subset.sendDataAPDUs(Phase.LOAD_PROFILE_LAST, eid, isdpAppAID, commands, true);

        // Initialize Update Response
        List<ISOResponse> scp03InitializeUpdateResponses = responses.stream()
            .limit(1)
            .collect(Collectors.toList());

        // External Authenticate Response
        List<ISOResponse> scp03ExternalAuthenticateResponses = responses.stream()
            .limit(2)
            .skip(1)
            .collect(Collectors.toList());

        // Gather the unsecured data responses
        List<ISOResponse> scp03DataResponses = EUICCSCP03Utils.scp03UnsecureResponses(scp03, responses.stream().skip(2).collect(Collectors.toList()));
        // Responses are handed to the gatherer before any status check, so a failing load still
        // records its data responses.
        for(ISOResponse rsp : scp03DataResponses)
        {
            responseGatherer.addResponse(rsp.toByteArray());
        }

        // Check responses
        for (ISOResponse rsp: scp03InitializeUpdateResponses) {
            checkConditionAPDU(rsp.getStatusWord() == 0x9000, ImmutableList.of("Processing SCP03 response", "Initialize Update response error " + M2MEUICCManager.swStr(rsp)), rsp);
        }
        for (ISOResponse rsp: scp03ExternalAuthenticateResponses) {
            checkConditionAPDU(rsp.getStatusWord() == 0x9000, ImmutableList.of("Processing SCP03 response", "External Authenticate response error " + M2MEUICCManager.swStr(rsp)), rsp);
        }
        for (ISOResponse rsp: scp03DataResponses) {
            // Data responses may also end with SW1 0x61, meaning more response data is available;
            // the session-opening responses must be exactly 9000.
            checkConditionAPDU(rsp.getStatusWord() == 0x9000 || rsp.getSw1() == 0x61, ImmutableList.of("Processing SCP03 response", "SCP03 response error " + M2MEUICCManager.swStr(rsp)), rsp);
        }
    }

    /**
     * Load a V3 profile.
     * 
     * @param eid EID of final eUICC
     * @param isdpAppAID AID of ISD-P application
     * @param isdpKeys ISD-P keys for the loading session
     * @param sequenceCounter sequence counter for the loading session
     * @param profileData description of the profile to load
     * @param responseGatherer object used to gather responses from the loading process
     * @throws ProfileDownloadException if loading fails
     */
    private void loadV3Profile(
        byte[] eid,
        byte[] isdpAppAID,
        SCP03KeyVersion isdpKeys,
        byte[] sequenceCounter,
        ProfileData profileData,
        ResponseGatherer responseGatherer
    ) throws ProfileDownloadException {
        // Initialize SCP03t instance
        SecureChannelProtocol03t scp03t = new SecureChannelProtocol03t(isdpKeys);

        // Generate appropriate SCP03t-related commands
        List<TLV> scp03tOpenCommands = EUICCSCP03tUtils.scp03tOpenSession(scp03t, isdpAppAID, sequenceCounter);
        List<TLV> scp03tDataCommands = EUICCSCP03tUtils.scp03tSecureCommands(scp03t, profileData.readV3Profile());
        List<TLV> commands = new ArrayList<>();
        commands.addAll(scp03tOpenCommands);
        commands.addAll(scp03tDataCommands);
        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("ISD-P SCP03 Session Info");
            System.out.println("  ISD-P AID: " + Bytes.hexString(isdpAppAID));
            System.out.println("  Sequence Counter: " + Bytes.hexString(sequenceCounter));
            System.out.println("  S-ENC: " + Bytes.hexString(scp03t.currentState().getSessionENCKey()));
            System.out.println("  S-MAC: " + Bytes.hexString(scp03t.currentState().getSessionMACKey()));
            System.out.println("  S-RMAC: " + Bytes.hexString(scp03t.currentState().getSessionRMACKey()));
        }

        if("true".equals(System.getProperty("euiccProfileTesterDebug")))
        {
            System.out.println("Profile Load SCP03t Script");
            for (TLV tlv: commands) {
                System.out.println("  Command: " + Bytes.hexString(tlv.toByteArray()));
            }
        }
        // Send profile via the SM-DP
        List<TLV> responses = this.es3Subset.sendDataTLVs(Phase.LOAD_PROFILE_LAST, eid, isdpAppAID, commands, true);

        // Initialize Update Response
        List<TLV> scp03tInitializeUpdateResponses = responses.stream()
            .limit(1)
            .collect(Collectors.toList());

        // External Authenticate Response
        List<TLV> scp03tExternalAuthenticateResponses = responses.stream()
            .limit(2)
            .skip(1)
            .collect(Collectors.toList());

        // Unsecured Response Data
        List<TLV> scp03tDataResponses = EUICCSCP03tUtils.scp03tUnsecureResponses(scp03t, responses.stream().skip(2).collect(Collectors.toList()));
        for(TLV scp03tResponse : scp03tDataResponses)
        {
            // Only tag 86 responses with a non-empty value are gathered; an empty 86
            // acknowledgement is skipped.
            if(0x86 == scp03tResponse.getTag() && scp03tResponse.getValue().length > 0) {
                responseGatherer.addResponse(scp03tResponse.getValue());
            }
        }
        // Check responses
        for (TLV tlv: scp03tInitializeUpdateResponses) {
            // For Initialize Update only the first two bytes are compared (tag 84, length 0x20);
            // the 32-byte value itself is not checked.
            checkConditionTLVs(Bytes.isEqual(tlv.toByteArray(), Bytes.bytes("84 20"), 2), ImmutableList.of("Processing SCP03t response", "Initialize Update response error " + Bytes.hexString(tlv.toByteArray())), responses);
        }
        for (TLV tlv: scp03tExternalAuthenticateResponses) {
            checkConditionTLVs(Bytes.isEqual(tlv.toByteArray(), Bytes.bytes("85 00")), ImmutableList.of("Processing SCP03t response", "External Authenticate response error " + Bytes.hexString(tlv.toByteArray())), responses);
        }
        // Every data response but the last must be the empty acknowledgement 86 00, and the last
        // must match the fixed 11-byte TLV exactly; a load with a single data command is checked
        // only against the final form.
        for (int i = 0; i < scp03tDataResponses.size(); i++) {
            TLV tlv = scp03tDataResponses.get(i);
            //86 [00] for all but the last response, 86 [09 30 07 A0 05 30 03 80 01 00] for the last one
            if (i < scp03tDataResponses.size() - 1) {
                checkConditionTLVs(Bytes.isEqual(tlv.toByteArray(), Bytes.bytes("86 00")), ImmutableList.of("Processing SCP03t response", "Response error " + Bytes.hexString(tlv.toByteArray())), responses);
            }
            else {
                checkConditionTLVs(Bytes.isEqual(tlv.toByteArray(), Bytes.bytes("86 09 30 07 A0 05 30 03 80 01 00")), ImmutableList.of("Processing SCP03t response", "Response error " + Bytes.hexString(tlv.toByteArray())), responses);
            }
        }
    }

    /**
     * Extract the random challenge from an ISO response.
     * 
     * @param response ISO response containing random challenge bytes
     * @return random challenge bytes
     * @throws ProfileDownloadException if challenge cannot be extracted
     */
    private static byte[] extractRandomChallenge(ISOResponse response) throws ProfileDownloadException {
        // The first TLV with tag 85 in the response data is taken as the challenge; any later 85
        // TLV is ignored.
        Optional<byte[]> randomChallengeOptional =
            TLVUtils.parseBytes(response.getResponseData())
            .stream()
            .filter(tlv -> tlv.getTag() == 0x85)
            .map(TLV::getValue)
            .findFirst();

        checkConditionAPDU(randomChallengeOptional.isPresent(), "eUICC failed to return random challenge", response);

        byte[] randomChallenge = randomChallengeOptional.get();

        return randomChallenge;
    }

    /**
     * Extract a single successful response from a list of responses. If more or fewer than 1 responses are provided, or
     * if the response is non-success, throw a {@link ProfileDownloadException}.
     * 
     * @param responses list of responses from which to extract a single successful response
     * @param operationDescription description of the operation that is expected
     * @return a single successful response extracted from the list of responses
     * @throws ProfileDownloadException if no single successful response is obtained
     */
    static ISOResponse extractSingleSuccessfulResponse(List<ISOResponse> responses, String operationDescription) throws ProfileDownloadException {
        // A count other than one fails inside the N-response check before get(0) is reached, so
        // get(0) never runs on an empty list.
        return extractNSuccessfulResponses(responses, operationDescription, 1).get(0);
    }

    /**
     * Extract N successful responses from a list of responses. If more or fewer than N responses are provided, or if
     * there are any non-success responses provided, throw a {@link ProfileDownloadException}.
     * 
     * @param responses list of responses from which to extract the successful responses
     * @param operationDescription description of the operation that is expected
     * @param numberOfResponses expected number of successful responses
     * @return the successful responses
     * @throws ProfileDownloadException if the expected successful responses are not obtained
     */
    private static List<ISOResponse> extractNSuccessfulResponses(List<ISOResponse> responses, String operationDescription, int numberOfResponses) throws ProfileDownloadException {
        // Check that we got the correct number of responses
        checkConditionAPDUs(
            responses.size() == numberOfResponses,
            ImmutableList.of(operationDescription, String.format("%s response%s received", responses.size(), (responses.size() != 1) ? "s" : "")),
            responses
        );

        // Check that all of the responses have the correct status words
        for (ISOResponse response: responses) {
            // Only 9000 counts as success here; 61xx, which the profile data checks allow, is
            // rejected.
            checkConditionAPDUs(response.getStatusWord() == 0x9000, ImmutableList.of(operationDescription, String.format("eUICC returned status words %s", M2MEUICCManager.swStr(response))), responses);
        }

        return responses;
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided message
     * and the provided response.
     * 
     * @param condition condition to test
     * @param message error message
     * @param response response to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionAPDU(boolean condition, String message, ISOResponse response) throws ProfileDownloadException {
        checkConditionAPDUs(condition, message, ImmutableList.of(response));
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided messages
     * and the provided response.
     * 
     * @param condition condition to test
     * @param messages error messages
     * @param response response to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionAPDU(boolean condition, List<String> messages, ISOResponse response) throws ProfileDownloadException {
        checkConditionAPDUs(condition, messages, ImmutableList.of(response));
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided message
     * and all of the provided responses.
     * 
     * @param condition condition to test
     * @param message error message
     * @param responses list of responses to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionAPDUs(boolean condition, String message, List<? extends ISOResponse> responses) throws ProfileDownloadException {
        checkConditionAPDUs(condition, ImmutableList.of(message), responses);
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided messages
     * and all of the provided responses.
     *
     * @param condition condition to test
     * @param messages error messages
     * @param responses list of responses to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionAPDUs(boolean condition, List<String> messages, List<? extends ISOResponse> responses) throws ProfileDownloadException {
        // APDU responses are packed into response TLVs so that the exception always carries TLVs,
        // whatever transport produced the failure.
        checkConditionTLVs(condition, messages, EUICCOTAUtils.packResponsePayloadTLVs(responses));
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided message
     * and the provided response.
     * 
     * @param condition condition to test
     * @param message error message
     * @param response response to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionTLV(boolean condition, String message, TLV response) throws ProfileDownloadException {
        checkConditionTLVs(condition, message, ImmutableList.of(response));
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided message
     * and all of the provided responses.
     * 
     * @param condition condition to test
     * @param message error message
     * @param responses list of responses to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionTLVs(boolean condition, String message, List<? extends TLV> responses) throws ProfileDownloadException {
        checkConditionTLVs(condition, ImmutableList.of(message), responses);
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} containing the provided messages
     * and all of the provided responses.
     *
     * @param condition condition to test
     * @param messages error messages
     * @param responses list of responses to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionTLVs(boolean condition, List<String> messages, List<? extends TLV> responses) throws ProfileDownloadException {
        String message = StringUtils.join(messages, "; ");
        // Every failure raised through this overload is reported as FAILED with subject ISD-R and
        // reason 4.2 execution error; use the longer overload for any other subject or reason.
        checkConditionTLVs(
            condition,
            ProfileDownloadException.Status.FAILED,
            Subjects.SUBJECT_8_4_ISD_R,
            Reasons.REASON_4_2_EXECUTION_ERROR,
            message,
            String.format("Error loading profile (%s)", message),
            responses
        );
    }

    /**
     * If the given condition is false, then throw a {@link ProfileDownloadException} with the given status, subject,
     * reason, message, description and responses.
     * 
     * @param condition condition to test
     * @param status    status of the failure
     * @param subject   subject OID of the failure
     * @param reason    reason OID of the failure
     * @param message   error message
     * @param description     description to place in the exception
     * @param responses list of responses to be packaged into the exception
     * @throws ProfileDownloadException if the condition is false
     */
    private static void checkConditionTLVs(
        boolean condition,
        ProfileDownloadException.Status status,
        OID subject,
        OID reason,
        String message,
        String description,
        List<? extends TLV> responses
    ) throws ProfileDownloadException {
        if (!condition) {
            throw new ProfileDownloadException(status, subject, reason, message, description, responses);
        }
    }

    /**
     * Interface for the subset of ES3 methods that the SM-DP implements for the {@link ProfileDownloadProcedure} to
     * run.
     */
    public interface ES3Subset {
        /**
         * Gets the primary transport protocol type.
         * 
         * @return the primary transport protocol type
         */
        EUICCTransportProtocol getPrimaryTransportProtocolType();

        /**
         * Creates the ISD-P for the profile.
         * 
         * @param eid EID of destination eUICC
         * @param iccid ICCID of profile
         * @param mnoIds MNO IDs of profile
         * @param requiredMemoryBytes required memory for profile
         * @param smallProfile whether or not the profile is considered to be small
         * @return SD AID of newly created ISD-P
         * @throws ProfileDownloadException if profile download fails
         */
        byte[] createISDP(byte[] eid, DigitString iccid, List<Integer> mnoIds, int requiredMemoryBytes, boolean smallProfile) throws ProfileDownloadException;

        /**
         * Sends APDU commands by packing them into TLVs and sending them with
         * {@link #sendDataTLVs(Phase, byte[], byte[], List, boolean)}.
         * 
         * @param phase phase of profile download
         * @param eid EID of destination eUICC
         * @param sdAID SD AID of destination ISD-P
         * @param commands list of APDU commands
         * @param moreToDo whether or not more steps follow
         * @return list of APDU responses
         * @throws ProfileDownloadException if profile download fails
         */
        default List<ISOResponse> sendDataAPDUs(
            Phase phase,
            byte[] eid,
            byte[] sdAID,
            List<ISOCommand> commands,
            boolean moreToDo
        ) throws ProfileDownloadException {
            // The commands are wrapped as TLVs, sent through sendDataTLVs and unwrapped again, so
            // an implementation only needs to supply the TLV transport.
            List<TLV> capduTLVs = EUICCOTAUtils.packCommandPayloadTLVs(commands);
            List<TLV> rapduTLVs = sendDataTLVs(phase, eid, sdAID, capduTLVs, moreToDo);
            return EUICCOTAUtils.unpackResponsePayloadTLVs(rapduTLVs);
        }

        /**
         * Sends TLV commands to the given security domain.
         * 
         * @param phase phase of profile download
         * @param eid EID of destination eUICC
         * @param sdAID SD AID of destination ISD-P
         * @param tlvCommands list of TLV commands
         * @param moreToDo whether or not more steps follow
         * @return list of TLV responses
         * @throws ProfileDownloadException if profile download fails
         */
        List<TLV> sendDataTLVs(
            Phase phase,
            byte[] eid,
            byte[] sdAID,
            List<TLV> tlvCommands,
            boolean moreToDo
        ) throws ProfileDownloadException;

        /**
         * Notifies that the profile download has completed.
         * 
         * @param eid EID of destination eUICC
         * @param iccid ICCID of profile
         * @param profileType profile type name
         * @param subscriptionAddress subscription address of profile
         * @param pol2 POL2 of profile
         * @throws ProfileDownloadException if profile download fails
         */
        void profileDownloadCompleted(
            byte[] eid,
            DigitString iccid,
            String profileType,
            SubscriptionAddress subscriptionAddress,
            POL2 pol2
        ) throws ProfileDownloadException;
    }

    /** Phase of profile download, passed along with each request */
    public enum Phase {
        /**
         * Only the two key establishment phases and LOAD_PROFILE_LAST are passed by this class;
         * the whole profile is sent in one request.
         */
        ISDP_KEY_ESTABLISHMENT_1,
        ISDP_KEY_ESTABLISHMENT_2,
        LOAD_PROFILE_FIRST,
        LOAD_PROFILE_MIDDLE,
        LOAD_PROFILE_LAST,
        PERSO_PROFILE
    }
}
