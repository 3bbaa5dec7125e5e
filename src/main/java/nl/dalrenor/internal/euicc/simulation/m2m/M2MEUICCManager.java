/*
 * Drives an M2M eUICC under test from the server side, playing the roles that talk to the card
 * over the air. Each public operation checks that the properties are M2M and builds a fresh
 * toolkit helper on the ISO 7816 layer from the supplier, which resets the card. It then opens an
 * OTA channel for the configured transport (SCP80 over SMS or SCP81 over HTTPS), sends a fixed
 * command list and demands exactly one 9000 response. Profile loading also makes an ephemeral
 * SM-DP key and certificate, fetches the ECASD key-agreement key, parses the profile file and
 * hands control to ProfileDownloadProcedure through the nested ES3Subset adapter. Notifications
 * that the card raises after attach or a profile change are read from SMS or an HTTPS channel and
 * then confirmed.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.scp80.SecuredCommandPacket;

import com.cytador.simulation.HardwareCommsException;
import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.impl.handset.tls.TlsProcessor;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.util.Bytes;
import com.cytador.utilities.CharsetUtils;
import com.cytador.utilities.IOUtils;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetDataCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.SelectCommand;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.EUICCTransportProtocol;
import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.ProfileState;
import nl.dalrenor.internal.euicc.m2m.EUICCConstants;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.m2m.ProfileStateConverter;
import nl.dalrenor.internal.euicc.simulation.EUICCManager;
import nl.dalrenor.internal.euicc.simulation.ProfileLoadParameters;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP80Utils;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP81Utils;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.CertificateIssuerProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.EquipmentManufacturerProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDRProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.M2MEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.ota.OTAChannel;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptionDefaults;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptions;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptionsAdapter;
import nl.dalrenor.internal.euicc.simulation.ota.OTATransportConfiguration;
import nl.dalrenor.internal.euicc.simulation.ota.SCP80SMS_IO_OTAChannel;
import nl.dalrenor.internal.euicc.simulation.ota.SCP81HTTPS_OTAChannel;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCComprehensionTLVUtils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCTimer;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCToolkit;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCToolkitHelper;
import nl.dalrenor.internal.simulation.gp.CCCMUtils;
import nl.dalrenor.internal.simulation.gp.CryptoUtils;

/**
 * <p>
 * EUICCManager implementation for M2M eUICCs.
 * </p>
 * 
 *
 */
public class M2MEUICCManager implements EUICCManager {

    /**
     * Queried on every getISOLayer call rather than once, so each operation works on whatever
     * terminal layer the supplier returns at that moment; a null result becomes an IOException
     * there.
     */
    private final Supplier<ISO7816ApplicationTerminalLayer> isoSupplier;

    /*
     * eUICC responses collected during the most recent loadProfile() call.
     */
    private List<byte[]> loadProfileEUICCResponses = new ArrayList<>();

    /**
     * Create an eUICCManager using an eUICC APDU API which is derived from a ISO7816ApplicationTerminalLayer instance.
     * 
     * @param isoSupplier
     *            supplier of an ISO7816ApplicationTerminalLayer instance.
     */
    public M2MEUICCManager(Supplier<ISO7816ApplicationTerminalLayer> isoSupplier) {
        // Rejecting a null supplier at construction leaves getISOLayer with only one failure case
        // to handle, a null layer returned by the supplier.
        Preconditions.checkForNull("isoSupplier", isoSupplier);
        this.isoSupplier = isoSupplier;
    }

    /**
     * Is a M2M eUICC present (inserted)?
     * 
     * @return true, if a M2M eUICC is detected to be present on the device which is under test
     * @throws IOException
     *             if there is a fatal error checking for the presence of the eUICC.
     */
    @Override
    public boolean isEUICCInserted() throws IOException {
        // Presence means a complete EID read. Timeouts, illegal state and hardware errors count as
        // absent, but an IOException raised by the read, such as a failed ECASD select or a
        // malformed TLV, is not caught and reaches the caller.
        boolean cardInserted = false;
        try {
            // The EID itself is discarded; only whether the read throws matters here.
            getEIDOfCurrentEUICC();
            cardInserted = true;
        } catch (InterfaceTimeoutException | IllegalStateException | HardwareCommsException e) {
            // cardInserted = false
        }
        return cardInserted;
    }

    /**
     * Get an identifier associated with the M2M eUICC on the device under test
     * 
     * @return an identifier (EID) for the M2M eUICC which is protected against alterations.
     *         The EID is read from the ECASD, either directly or as a concatenation of the SIN and the SDIN.
     * @throws IOException
     *             if there is a fatal error getting the EID (either there is no eUICC inserted or an APDU failure
     *             occurred when performing the operation over the ISO layer).
     */
    @Override
    public byte[] getEIDOfCurrentEUICC() throws IOException {
        // The EID is read with direct ISO 7816 APDUs, not over OTA. The card is reset, the ECASD
        // is selected and tag 5A is requested; any non-9000 answer to that request switches to
        // reading SIN and SDIN separately.
        final ISO7816ApplicationTerminalLayer isoLayer = getISOLayer();
        final int eidTag = 0x5A; // 5A/90
        final int sinTag = 0x42; // 42/66
        final int sdinTag = 0x45; // 45/69
        byte[] eid;
        byte[] sin;
        byte[] sdin;
        ISOResponse rsp;
        List<TLV> tlvs;
        //
        /*
         * Select the ECASD
         */
        isoLayer.reset();
        // The select follows the reset, so it runs on a fresh card session. Any status other than
        // 9000 aborts with IOException, which isEUICCInserted lets through rather than reporting
        // absence.
        rsp = isoLayer.send(new SelectCommand().aid(EUICCConstants.ECASD_AID));
        if (rsp.getStatusWord() != 0x9000) {
            throw new IOException("Error selecting ECASD");
        }
        /*
         * Attempt to read the EID
         */
        rsp = isoLayer.send(new GetDataCommand().tag(eidTag));
        // Only exactly 9000 takes the direct path. Any other status word, including a warning,
        // falls back to the SIN and SDIN reads, and both of those must then succeed.
        if (rsp.getStatusWord() == 0x9000) {
            tlvs = TLVUtils.parseBytes(rsp.getResponseData());
            // The response must decode to exactly one TLV carrying the requested tag. Extra
            // objects or a different tag abort the read instead of being skipped.
            if (tlvs.size() != 1 || tlvs.get(0).getTag() != eidTag) {
                throw new IOException("Error decoding EID TLV response");
            }
            eid = tlvs.get(0).getValue();
        } else {
            /*
             * Read the SIN
             */
            rsp = isoLayer.send(new GetDataCommand().tag(sinTag));
            if (rsp.getStatusWord() != 0x9000) {
                throw new IOException("Error reading SIN from ECASD");
            }
            tlvs = TLVUtils.parseBytes(rsp.getResponseData());
            if (tlvs.size() != 1 || tlvs.get(0).getTag() != sinTag) {
                throw new IOException("Error decoding SIN TLV response");
            }
            sin = tlvs.get(0).getValue();

            /*
             * Read the SDIN
             */
            rsp = isoLayer.send(new GetDataCommand().tag(sdinTag));
            if (rsp.getStatusWord() != 0x9000) {
                throw new IOException("Error reading SDIN from ECASD");
            }
            tlvs = TLVUtils.parseBytes(rsp.getResponseData());
            if (tlvs.size() != 1 || tlvs.get(0).getTag() != sdinTag) {
                throw new IOException("Error decoding SDIN TLV response");
            }
            sdin = tlvs.get(0).getValue();

            // The SIN comes first. For example, SIN value 01 02 and SDIN value 03 04 05 give the
            // EID 01 02 03 04 05.
            eid = Bytes.concatenate(sin, sdin);
        }

        return eid;
    }

    /**
     * Get the profiles (enabled/disabled) associated with an M2M eUICC
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @return list of EUICCProfile objects representing subscriptions available on the device under test
     * @throws IOException
     *             If there is a failure when attempting to retrieve the profiles from the M2M eUICC
     */
    @Override
    public List<EUICCProfile> getProfiles(byte[] eid, EUICCProperties euiccProperties) throws IOException {

        // The enum check runs before the instanceof check, so properties of another eUICC type
        // fail with that type's display name in the message. Every public M2M operation in this
        // class opens with this same pair of checks.
        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        // Creating the helper resets the card and starts the toolkit, and that start can leave
        // attach notifications pending. They are handled next, before the profile query.
        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());
        // Pending SMS notifications or open channels raised at toolkit start are consumed and
        // confirmed, so the GET STATUS session that follows begins with nothing queued.
        processAttachmentNotification(euiccToolkitHelper, m2mEUICCProperties.getISDRProperties());

        // The command list goes over a channel on the primary transport, and the channel is closed
        // afterwards. There must be exactly one response and it must be 9000; otherwise an
        // IOException names "retrieving profiles".
        ISOResponse getStatusResponse = extractSingleSuccessfulResponse(
                performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "retrieving profiles", eid, m2mEUICCProperties),
                        EUICCCommands.createCommandListForGetAllProfiles()),
                "retrieving profiles");
        // Every constructed E3 entry in the response becomes one EUICCProfile, in response order.
        final List<EUICCProfile> profiles = processGetStatusAllProfilesResponse(getStatusResponse);

        // Timers the toolkit still has running after the session are expired before the list is
        // returned.
        euiccToolkitHelper.expireTimers();

        return profiles;
    }

    /**
     * Load a profile on a M2M eUICC
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @param profileLoadParameters
     *            the parameters describing the profile to be loaded
     * @return the ISDPProperties which can be used to access the new ISDP on the device under test
     * @throws IOException
     *             If there is a failure when performing the loadProfile operation on the eUICC
     */
    @Override
    public ISDPProperties loadProfile(byte[] eid, EUICCProperties euiccProperties, ProfileLoadParameters profileLoadParameters) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");
        // The load parameters must also be the M2M subclass, since the ISD-P AID, profile version
        // and data stream are read from it below.
        Preconditions.check(profileLoadParameters instanceof M2MProfileLoadParameters, "Invalid ProfileLoadProperties class instance");

        final M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        final EUICCVersion euiccVersion = m2mEUICCProperties.getVersion();
        final CertificateIssuerProperties certificateIssuerProperties = m2mEUICCProperties.getCertificateIssuerProperties();
        // Building the helper resets the card. Unlike getProfiles, no attach notification handling
        // runs before the OTA sessions below.
        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        // extract parameters
        final M2MProfileLoadParameters m2mProfileLoadParameters = (M2MProfileLoadParameters)profileLoadParameters;
        final byte[] isdpAID = m2mProfileLoadParameters.getISDPAID();
        final EUICCVersion profileVersion = m2mProfileLoadParameters.getProfileVersion();
        // The input stream is decoded with the platform default charset. Its content is read as
        // text lines of hex digits by the two profile readers.
        final BufferedReader profileDataReader =
                new BufferedReader(new InputStreamReader(m2mProfileLoadParameters.getProfileDataInputStream()));

        // generate ephemeral ECC keypair for SM-DP
        final byte[] ref_ci_ecdsa = certificateIssuerProperties.getSignatureKeyCurveReference();
        // The SM-DP key uses the same curve as the Certificate Issuer signing key.
        final byte[] ref_dp_ecdsa = ref_ci_ecdsa;
        // A new key pair is generated on each call, so every load uses its own SM-DP key and its
        // own certificate signed by the CI key.
        final KeyPair smdpECDSAKeyPair =
                CryptoUtils.generateECCKeyPair(ref_dp_ecdsa);
        // Both halves are turned into raw byte arrays because the certificate builder and
        // ProfileDownloadProcedure take bytes, not Java key objects.
        final byte[] pk_dp_ecdsa =
                CryptoUtils.decodeECCPublicKeyX509(smdpECDSAKeyPair.getPublic());
        final byte[] sk_dp_ecdsa =
                CryptoUtils.decodeECCPrivateKeyPKCS8(smdpECDSAKeyPair.getPrivate());

        // generate SM-DP certificate on pk_dp_ecdsa
        final byte[] cert_dp_ecdsa =
                generateSMDPCertificate(certificateIssuerProperties, pk_dp_ecdsa, ref_dp_ecdsa);

        // Diagnostic output is printed only when the JVM system property euiccProfileTesterDebug
        // equals "true" exactly. Any other value, or no value, prints nothing.
        if ("true".equals(System.getProperty("euiccProfileTesterDebug"))) {
            System.out.println("Generated SM-DP ECC Key");
            System.out.println("  curve reference: " + Bytes.hexString(ref_dp_ecdsa));
            System.out.println("  public key: " + Bytes.hexString(pk_dp_ecdsa));
            System.out.println("  private key: " + Bytes.hexString(sk_dp_ecdsa));
        }

        // retrieve eUICC public key for mutual authentication
        final CCCMUtils.CertificateVerificationOutputECC verificationOutput =
                retrieveECASDKeysForECKA(euiccToolkitHelper, eid, m2mEUICCProperties);
        // The key and curve reference come from the ECASD certificate. Without EUM properties they
        // are taken unverified and can be empty arrays when the certificate lacks the B0 or F0
        // elements.
        final byte[] ref_ecasd_ecka = verificationOutput.curveReference;
        final byte[] pk_ecasd_ecka = verificationOutput.key;

        if ("true".equals(System.getProperty("euiccProfileTesterDebug"))) {
            System.out.println("Retrieved ECASD ECC Key");
            System.out.println("  curve reference: " + Bytes.hexString(ref_ecasd_ecka));
            System.out.println("  public key: " + Bytes.hexString(pk_ecasd_ecka));
        }

        // prepare profile
        final ConfigurationOptions configurationOptions = m2mEUICCProperties.getConfigurationOptions();
        final ProfileData profileData;
        // A V2_1 profile becomes a list of APDUs, one per hex line. Any other version is read as
        // one byte stream and cut into tag 86 blocks whose size comes from the configuration
        // options.
        if (profileVersion == EUICCVersion.V2_1) {
            profileData = ProfileData.v2Profile(readV2ProfileData(profileDataReader));
        } else {
            profileData = ProfileData.v3Profile(readV3ProfileData(configurationOptions, profileDataReader));
        }

        // create ES3Subset
        final ProfileDownloadProcedure.ES3Subset es3Subset = createES3Subset(euiccToolkitHelper, eid, m2mEUICCProperties,
                m2mEUICCProperties.getTransportProtocolProperties().getPrimary(),
                m2mEUICCProperties.getTransportProtocolProperties().getProfileDownload(),
                isdpAID);

        // use procedure to run load profile
        loadProfileEUICCResponses.clear();
        // The response list is cleared just before this, so getLoadProfileResponses shows only
        // this call's card responses, added by the callback as the procedure reports them. A
        // failure before the clear, such as in the ECASD key retrieval, leaves the previous call's
        // responses in place.
        final ProfileDownloadProcedure profileDownloadProcedure =
                new ProfileDownloadProcedure(ref_dp_ecdsa, sk_dp_ecdsa, cert_dp_ecdsa, es3Subset,
                        r -> loadProfileEUICCResponses.add(r));

        try {
            // A ProfileDownloadException becomes an IOException carrying only its description; the
            // original exception is not attached as the cause.
            return profileDownloadProcedure.runProcedure(ref_ecasd_ecka, pk_ecasd_ecka, euiccVersion, profileData);
        } catch (ProfileDownloadException e) {
            throw new IOException(e.getDescription());
        }
    }

    @Override
    public List<byte[]> getLoadProfileResponses() {
        // The caller gets a snapshot, so a later loadProfile clearing or refilling the field does
        // not change a list already returned.
        return ImmutableList.copyOf(loadProfileEUICCResponses);
    }

    /**
     * Enable an M2M eUICC profile which may be previously disabled
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @param profileToBeEnabled
     *            EUICCProfile (subscription) which is to be enabled
     * @throws IOException
     *             if there is a fatal error changing the profile status
     */
    @Override
    public void enableProfile(byte[] eid, EUICCProperties euiccProperties,
            EUICCProfile profileToBeEnabled) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        // The ISD-P AID is the only field of the profile that is used; state and the fallback flag
        // play no part in the command.
        final byte[] isdpAID = profileToBeEnabled.getISDPAID();

        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        // Only the response count and status are checked; the response data is ignored.
        extractSingleSuccessfulResponse(
                performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "enabling profile", eid, m2mEUICCProperties),
                        EUICCCommands.createCommandListForEnableProfile(isdpAID)),
                "enabling profile");

        // After the command the card may request a reset and send a notification. This waits for
        // both, emulates the reset, and confirms the notification over SMS or HTTPS.
        processProfileChangeNotification(euiccToolkitHelper, m2mEUICCProperties.getISDRProperties());
    }

    /**
     * Disable an M2M eUICC profile
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @param profileToBeDisabled
     *            EUICCProfile object (subscription) which is to be disabled (must be enabled currently)
     * @throws IOException
     *             if there is a fatal error changing the profile status
     */
    @Override
    public void disableProfile(byte[] eid, EUICCProperties euiccProperties,
            EUICCProfile profileToBeDisabled) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        // As with enabling, only the ISD-P AID identifies the profile to the card.
        final byte[] isdpAID = profileToBeDisabled.getISDPAID();

        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        // The card must return exactly one 9000 response; any other status aborts before
        // notification handling starts.
        extractSingleSuccessfulResponse(
                performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "disable profile", eid, m2mEUICCProperties),
                        EUICCCommands.createCommandListForDisableProfile(isdpAID)),
                "disable profile");

        // The same reset-and-notification handling as after enabling runs here.
        processProfileChangeNotification(euiccToolkitHelper, m2mEUICCProperties.getISDRProperties());
    }

    /**
     * Delete the specified M2M eUICC profile (subscription)
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @param profileToBeDeleted
     *            EUICCProfile object (subscription) which is to be deleted (must be disabled prior to deletion)
     * @throws IOException
     *             if there is a fatal error deleting the profile
     */
    @Override
    public void deleteProfile(byte[] eid, EUICCProperties euiccProperties,
            EUICCProfile profileToBeDeleted) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        final byte[] isdpAID = profileToBeDeleted.getISDPAID();

        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        // Unlike enable and disable, no notification handling follows a deletion; the method
        // returns once the single 9000 response is checked.
        extractSingleSuccessfulResponse(
                performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "deleting profile", eid, m2mEUICCProperties),
                        EUICCCommands.createCommandListForDeleteProfile(isdpAID)),
                "deleting profile");
    }

    /**
     * Retrieve a set of audit information items
     * 
     * @param eid
     *            the eUICC identifier of the M2M eUICC
     * @param euiccProperties
     *            the M2M eUICC properties which provides access to shared secrets keys and other parameters required
     *            for the protocols to be run
     * @return Map object consisting of audit item descriptions and values collected from the eUICC.
     * @throws IOException
     *             if there is an error retrieving the audit information from the eUICC.
     */
    @Override
    public Map<String, String> getAuditInformation(byte[] eid,
            EUICCProperties euiccProperties) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;

        final ConfigurationOptions configurationOptions = m2mEUICCProperties.getConfigurationOptions();
        final EUICCToolkitHelper euiccToolkitHelper = createEUICCToolkitHelper(configurationOptions);

        // One GET DATA session over the primary transport fetches the extended card resources
        // information, and exactly one 9000 response is required.
        ISOResponse getDataResponse =
                extractSingleSuccessfulResponse(
                        performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "getting audit info", eid, m2mEUICCProperties),
                                EUICCCommands.createCommandListForAuditCardResources()),
                        "getting audit info");

        byte[] cardResourceInformation = getDataResponse.getResponseData();

        // Each lookup parses the whole response again and requires the wrapper FF21 and the
        // requested inner tag each to appear exactly once, so a missing item aborts the whole
        // audit.
        byte[] numberOfInstalledApplications = getCardResourcesValue(cardResourceInformation, 0x81);
        byte[] freeNonVolatileMemory = getCardResourcesValue(cardResourceInformation, 0x82);
        byte[] freeVolatileMemory = getCardResourcesValue(cardResourceInformation, 0x83);

        // HashMap keeps no insertion order, so callers see the four entries in no fixed order. The
        // "Card Resources" entry with an empty value acts only as a label.
        Map<String, String> auditInformation = new HashMap<>();
        auditInformation.put("Card Resources", "");
        // Each value is read as an unsigned big-endian number; for example, the bytes 01 2C become
        // "300".
        auditInformation.put("Number of installed Applications", getFormattedCardResourcesValue(numberOfInstalledApplications));
        auditInformation.put("Free Non Volatile Memory", getFormattedCardResourcesValue(freeNonVolatileMemory));
        auditInformation.put("Free Volatile Memory", getFormattedCardResourcesValue(freeVolatileMemory));

        return auditInformation;
    }

    @Override
    public List<ISOResponse> sendSCP80SMSOTAScript(EUICCProperties euiccProperties, List<ISOCommand> commands,
            byte[] tar, byte[] spi, int kicAlgorithm, int kidAlgorithm, SCP80Keys scp80Keys) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        EUICCToolkitHelper toolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        // The SCP80 keys and TAR come from the caller, not from the ISD-R properties. The
        // properties only supply the configuration options for the toolkit helper.
        SCP80SMS_IO_OTAChannel scp80SMSChannel = new SCP80SMS_IO_OTAChannel(toolkitHelper, scp80Keys, tar);

        // KIc and KID are both built from the same key version number, each with its own algorithm
        // code, and the SPI is passed through unchanged.
        SCP80SecurityParameters scp80SecurityParameters =
                new SCP80SecurityParameters(spi,
                        EUICCSCP80Utils.createKIx(scp80Keys.getKeyVersionNumber(), kicAlgorithm),
                        EUICCSCP80Utils.createKIx(scp80Keys.getKeyVersionNumber(), kidAlgorithm));

        // The script variant sets the target TAR in the transport configuration as well as on the
        // channel, while the raw-data variant below sets only the security parameters.
        OTATransportConfiguration otaTransportConfiguration =
                OTATransportConfiguration.DEFAULT.withTargetTAR(tar).withSCP80Security(scp80SecurityParameters);

        List<ISOResponse> responses =
                scp80SMSChannel.sendCommandsAPDUs(commands, otaTransportConfiguration);

        return responses;
    }

    @Override
    public byte[] sendSCP80SMSOTAData(EUICCProperties euiccProperties, byte[] data,
            byte[] tar, byte[] spi, int kicAlgorithm, int kidAlgorithm, SCP80Keys scp80Keys) throws IOException {

        Preconditions.check(euiccProperties.getType() == EUICCType.M2M, "Invalid EUICCProperties type: " +
                                                                                euiccProperties.getType().getDisplayName());
        Preconditions.check(euiccProperties instanceof M2MEUICCProperties, "Invalid EUICCProperties class instance");

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties)euiccProperties;
        EUICCToolkitHelper toolkitHelper = createEUICCToolkitHelper(m2mEUICCProperties.getConfigurationOptions());

        SCP80SMS_IO_OTAChannel scp80SMSChannel = new SCP80SMS_IO_OTAChannel(toolkitHelper, scp80Keys, tar);

        SCP80SecurityParameters scp80SecurityParameters =
                new SCP80SecurityParameters(spi,
                        EUICCSCP80Utils.createKIx(scp80Keys.getKeyVersionNumber(), kicAlgorithm),
                        EUICCSCP80Utils.createKIx(scp80Keys.getKeyVersionNumber(), kidAlgorithm));

        OTATransportConfiguration otaTransportConfiguration =
                OTATransportConfiguration.DEFAULT.withSCP80Security(scp80SecurityParameters);

        // Raw bytes are sent as they are rather than as a list of APDUs, and the raw response
        // bytes are returned without any status check.
        byte[] response = scp80SMSChannel.sendCommands(data, otaTransportConfiguration);

        return response;
    }

    // - implementation --------------------------------------------------------

    private static CCCMUtils.CertificateVerificationOutputECC retrieveECASDKeysForECKA(EUICCToolkitHelper euiccToolkitHelper,
            byte[] eid, M2MEUICCProperties euiccProperties) throws IOException {

        // The certificate store is read from the card over the primary transport, as one GET DATA
        // that must produce exactly one 9000 response.
        ISOResponse getECASDCertificateStoreResponse =
                extractSingleSuccessfulResponse(
                        performOTASessionCAPDU(createOTAChannel(euiccToolkitHelper, "retrieving ECASD certificate store", eid, euiccProperties),
                                EUICCCommands.createCommandListForGetECASDCertificateStore()),
                        "retrieving ECASD certificate store");

        byte[] ecasdCertificateStore = getECASDCertificateStoreResponse.getResponseData();

        // A null result means the store holds no key-agreement certificate, and the load stops
        // before any profile data is sent.
        ConstructedTLV cert_ecasd_ecka = CCCMUtils.getKeyAgreementCertificateFromCertificateStore(ecasdCertificateStore);
        if (cert_ecasd_ecka == null) {
            throw new IOException("Error loading profile (failed to get ECASD Key Agreement Certificate)");
        }

        CCCMUtils.CertificateVerificationOutputECC verificationOutput = null;
        // With EUM properties, the certificate signature is checked against the EUM public key and
        // curve, and a failure aborts the load. Without them the key is taken from the certificate
        // unchecked, with verified set to false.
        if (euiccProperties.getEquipmentManufacturerProperties().isPresent()) {
            EquipmentManufacturerProperties equipmentManufacturerProperties =
                    euiccProperties.getEquipmentManufacturerProperties().get();

            byte[] ref_eum_ecdsa = equipmentManufacturerProperties.getSignatureKeyCurveReference();
            byte[] pk_eum_ecdsa = equipmentManufacturerProperties.getSignatureKeyPublicComponent();

            verificationOutput =
                    CCCMUtils.verifyCASDCertificateECC(cert_ecasd_ecka, pk_eum_ecdsa, ref_eum_ecdsa);
            if (!verificationOutput.verified) {
                throw new IOException("Error loading profile (failed to verify ECASD certificate with EUM verification key)");
            }
        } else {
            verificationOutput = nonVerifiedKeyExtractionCertificateECC(cert_ecasd_ecka);
        }

        return verificationOutput;
    }

    private static CCCMUtils.CertificateVerificationOutputECC nonVerifiedKeyExtractionCertificateECC(ConstructedTLV certificate) {

        // The key is found by walking the certificate: 7F49 must appear exactly once and be
        // constructed, then B0 gives the key and F0 the curve reference, each only if present
        // exactly once. This is the same layout that generateSMDPCertificate builds. Any missing
        // part leaves an empty array instead of raising an error.
        CCCMUtils.CertificateVerificationOutputECC out = new CCCMUtils.CertificateVerificationOutputECC();

        // get public key and curve reference by simply navigating constructed data object if present
        byte[] key = new byte[0];
        byte[] curveReference = new byte[0];

        if (certificate.getTLV(0x7F49).size() == 1 && certificate.getTLV(0x7F49).get(0).isConstructed()) {
            ConstructedTLV keyTLV = (ConstructedTLV)certificate.getTLV(0x7F49).get(0);
            if (keyTLV.getTLV(0xB0).size() == 1) {
                key = keyTLV.getTLV(0xB0).get(0).getValue();
            }
            if (keyTLV.getTLV(0xF0).size() == 1) {
                curveReference = keyTLV.getTLV(0xF0).get(0).getValue();
            }
        }

        // Marked unverified so a reader of the result can tell it from the output of a real
        // signature check.
        out.verified = false;
        out.key = key;
        out.curveReference = curveReference;

        return out;
    }

    private static ProfileDownloadProcedure.ES3Subset createES3Subset(EUICCToolkitHelper euiccToolkitHelper, byte[] eid,
            M2MEUICCProperties euiccProperties, EUICCTransportProtocol primaryEUICCTransportProtocol,
            EUICCTransportProtocol profileDownloadEUICCTransportProtocol, byte[] isdpAID) throws IOException {

        // The primary channel is opened at once with a null description, so creation errors read
        // "Error (…)" with no operation named.
        OTAChannel primaryOTAChannel =
                createOTAChannel(euiccToolkitHelper, null, primaryEUICCTransportProtocol, eid, euiccProperties);

        // The download channel is created lazily, only when a load phase first needs one. When
        // both protocols are equal the primary instance itself is returned, so
        // profileDownloadCompleted closes a single channel instead of two.
        DirectEUICCES3Subset.OTAChannelCreator profileDownloadOTAChannelCreator = () -> {
            return
                    (primaryEUICCTransportProtocol == profileDownloadEUICCTransportProtocol
                            ? primaryOTAChannel
                            : createOTAChannel(euiccToolkitHelper, null, profileDownloadEUICCTransportProtocol,
                                    eid, euiccProperties));
        };

        return new DirectEUICCES3Subset(primaryOTAChannel, profileDownloadOTAChannelCreator, isdpAID);
    }

    /**
     * The order matters: the timeout is set first, then the card is reset and the toolkit started.
     * Each call builds a new helper and resets the card, so toolkit state from an earlier
     * operation does not carry over.
     */
    private EUICCToolkitHelper createEUICCToolkitHelper(ConfigurationOptions configurationOptions) throws IOException {
        final ISO7816ApplicationTerminalLayer isoLayer = getISOLayer();
        final EUICCToolkitHelper euiccToolkitHelper = new EUICCToolkitHelper(isoLayer);
        // The limit comes from the options adapter, so an unset configuration value falls back to
        // OTAOptionDefaults.
        euiccToolkitHelper.setProcessingTimeout(getOptions(configurationOptions).getMaxToolkitProcessingTimeMillis());
        euiccToolkitHelper.reset();
        euiccToolkitHelper.startToolkit();
        return euiccToolkitHelper;
    }

    private static ISOResponse extractSingleSuccessfulResponse(List<ISOResponse> responses, String operationDescription) throws IOException {
        return extractNSuccessfulResponses(responses, operationDescription, 1).get(0);
    }

    private static List<ISOResponse> extractNSuccessfulResponses(List<ISOResponse> responses, String operationDescription, int numberOfResponses) throws IOException {
        // The count is checked before any status word. For example, an empty response list gives
        // "invalid response data" and not a status-word error.
        if (responses.size() != numberOfResponses) {
            throw new IOException(String.format("Error %s (invalid response data)", operationDescription));
        }
        // The first response whose status is not exactly 9000 aborts, and its SW1 and SW2 are
        // shown through swStr.
        for (ISOResponse response : responses) {
            if (response.getStatusWord() != 0x9000) {
                throw new IOException(String.format("Error %s (eUICC returned status words %s)", operationDescription, swStr(response)));
            }
        }
        return responses;
    }

    private static OTAChannel createOTAChannel(EUICCToolkitHelper euiccToolkitHelper, String operationDescription,
            byte[] eid, M2MEUICCProperties euiccProperties) throws IOException {
        // Operations that don't name a transport always use the primary protocol from the
        // properties.
        return createOTAChannel(euiccToolkitHelper, operationDescription,
                euiccProperties.getTransportProtocolProperties().getPrimary(), eid, euiccProperties);
    }

    private static OTAChannel createOTAChannel(EUICCToolkitHelper euiccToolkitHelper, String operationDescription,
            EUICCTransportProtocol transportProtocol, byte[] eid, M2MEUICCProperties euiccProperties) throws IOException {
        ISDRProperties isdrProperties = euiccProperties.getISDRProperties();
        // SMS channels use the ISD-R SCP80 keys and TAR, and HTTPS channels use the EID, the ISD-R
        // properties and the OTA options. CAT_TP throws the unchecked
        // UnsupportedOperationException, not IOException, and a null protocol fails in the enum
        // switch with NullPointerException.
        switch (transportProtocol) {
            case SCP80_SMS:
                return new SCP80SMS_IO_OTAChannel(euiccToolkitHelper, isdrProperties.getSCP80Keys(), isdrProperties.getTAR());
            case SCP80_CATTP:
                throw new UnsupportedOperationException(
                        String.format("Error %s(Secure Channel Protocol 80 using CAT_TP bearer not supported)",
                                (operationDescription != null ? operationDescription + " " : "")));
            case SCP81_HTTPS:
                return new SCP81HTTPS_OTAChannel(euiccToolkitHelper, eid, isdrProperties,
                        getOptions(euiccProperties.getConfigurationOptions()));
            default:
                throw new IOException(
                        String.format("Error %s(unknown transport protocol %s)",
                                (operationDescription != null ? operationDescription + " " : ""),
                                transportProtocol.getDescription()));
        }
    }

    private ISO7816ApplicationTerminalLayer getISOLayer() throws IOException {
        // The supplier is called anew each time, so two helpers created by one operation could
        // receive different layers if the supplier changes its answer.
        final ISO7816ApplicationTerminalLayer terminalLayer = isoSupplier.get();

        if (terminalLayer == null) {
            throw new IOException("Failed to retrieve ISO7816ApplicationTerminalLayer.");
        }
        return terminalLayer;
    }

    /**
     * Each channel carries exactly one batch, sent with the default transport configuration and
     * then closed. Callers therefore create a new channel for every session.
     */
    private static List<ISOResponse> performOTASessionCAPDU(OTAChannel otaChannel, List<ISOCommand> commands) throws IOException {

        final List<ISOResponse> responses =
                otaChannel.sendCommandsAPDUs(commands, OTATransportConfiguration.DEFAULT);
        otaChannel.close();

        return responses;
    }

    /**
     * <p>
     * Generates an SM-DP certificate as a binary encoded TLV given:
     * <ul>
     * <li>properties of the CI certificate signing key</li>
     * <li>ephemeral ECC public key of the SM-DP</li>
     * <li>ECC curve reference associated with the ephemeral ECC key.</li>
     * </ul>
     * <p>
     * 
     * @param certificateIssuerProperties
     *                        Certificate Issuer properties to be used for signing the SM-DP certificate
     * @param pk_dp_ecdsa
     *                        ECC public key for which certificate is to be signed
     * @param ref_dp_ecdsa
     *                        ECC curve reference associated with ECC public key
     * @return binary encoded TLV of SM-DP certificate
     */
    public static byte[] generateSMDPCertificate(CertificateIssuerProperties certificateIssuerProperties,
            byte[] pk_dp_ecdsa, byte[] ref_dp_ecdsa) {
        // The body is a constructed 7F21 whose elements are added in a fixed order. It is then
        // signed with the CI private key on the CI curve, and the whole signed certificate is
        // returned as bytes.
        final byte[] sk_ci_ecdsa = certificateIssuerProperties.getSignatureKeyPrivateComponent();
        final byte[] ref_ci_ecdsa = certificateIssuerProperties.getSignatureKeyCurveReference();
        final byte[] possibleCIIdentifier = certificateIssuerProperties.getIdentifier();
        // A null or empty CI identifier is replaced by the single byte 02, so the 42 element is
        // never empty.
        final byte[] ciIdentifier = (possibleCIIdentifier != null && possibleCIIdentifier.length > 0
                ? possibleCIIdentifier
                : Bytes.bytes("02"));
        final ConstructedTLV certificateBodyTLV = new ConstructedTLV(0x7F21);
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x93, Bytes.bytes("02")));
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x42, ciIdentifier)); // CI identifier
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x5F20, Bytes.bytes("02"))); // Certificate Serial Number
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x95, Bytes.bytes("82"))); // "Key Usage" tag
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x5F24, Bytes.bytes("21 45 01 01"))); // NotAfter, arbitrary
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x73, Bytes.bytes("C8 01 01"))); // "Subject Discretionary Data" tag, opaque value
        // The B0 public key and F0 curve reference are nested inside 7F49, which is the layout
        // nonVerifiedKeyExtractionCertificateECC and the ECASD certificate reading expect.
        certificateBodyTLV.addTLVToValue(new PrimitiveTLV(0x7F49, Bytes.concatenate(new PrimitiveTLV(0xB0, pk_dp_ecdsa).toByteArray(),
                new PrimitiveTLV(0xF0, ref_dp_ecdsa).toByteArray()))); // ECC certificate subject ECC public key
        final TLV certificate = CCCMUtils.signCASDCertificateECC(certificateBodyTLV, sk_ci_ecdsa, ref_ci_ecdsa);
        return certificate.toByteArray();
    }

    private static String getFormattedCardResourcesValue(byte[] value) {
        // The bytes are parsed as one base-16 number, so 00 01 00 gives "256". An empty value, or
        // one above Long.MAX_VALUE such as eight bytes starting with 80, makes parseLong throw
        // NumberFormatException.
        return String.valueOf(Long.parseLong(Bytes.unspacedHexString(value), 16));
    }

    private static byte[] getCardResourcesValue(byte[] tlvData, int tag) throws IOException {
        // The data must decode to exactly one constructed FF21 object; anything else, including
        // trailing objects, is rejected as a format error.
        List<TLV> cardResourcesTLVs = TLVUtils.parseBytes(tlvData);
        if (cardResourcesTLVs.size() != 1
                || cardResourcesTLVs.get(0).getTag() != 0xFF21
                || !cardResourcesTLVs.get(0).isConstructed()) {
            throw new IOException("Invalid Extended Card Resources Information format");
        }
        ConstructedTLV cardResourcesTLV = (ConstructedTLV)cardResourcesTLVs.get(0);
        List<TLV> resourceTLVs = cardResourcesTLV.getTLV(tag);
        if (resourceTLVs.size() != 1) {
            throw new IOException("Invalid Extended Card Resources Information format");
        }
        return resourceTLVs.get(0).getValue();
    }

    /**
     * Each remaining line becomes one command APDU, in file order. Lines starting with "--", empty
     * lines and lines made only of spaces are skipped, and all whitespace inside a line is
     * removed, so "80 E2 00 00" becomes the four bytes 80 E2 00 00.
     */
    private static List<ISOCommand> readV2ProfileData(final BufferedReader profileData) throws IOException {
        final List<ISOCommand> commands = new ArrayList<>();
        try {
            for (;;) {
                String line = profileData.readLine();
                if (line == null) {
                    // end of file reached
                    break;
                }
                if (line.startsWith("--")) {
                    // comment
                    continue;
                }
                if (line.equals("")) {
                    // empty line
                    continue;
                }
                // Only spaces count as blank here. A line of tabs reaches the hex check, strips to
                // an empty string and is rejected.
                if (line.matches("^ *$")) {
                    // whitespace
                    continue;
                }
                String safeLine = line.replaceAll("\\s", "");
                // The hex check needs at least one digit and an even count; for example, "ABC" is
                // rejected because three digits cannot form whole bytes.
                if (!safeLine.matches("^[0-9a-fA-F]+$") || safeLine.length() % 2 != 0) {
                    throw new IOException("Error reading profile data: " + line);
                }
                commands.add(new GenericISOCommand(Bytes.bytes(safeLine)));
            }
        } catch (IOException e) {
            // Any IOException from the loop, the reader's own errors included, is rethrown with
            // this prefix and its message; the original exception is not kept as the cause.
            throw new IOException("Error reading profile data: " + e.getLocalizedMessage());
        }

        return commands;
    }

    /**
     * Line filtering and hex checks match readV2ProfileData, but all lines are joined into one
     * byte array rather than one command per line, and the result is cut into primitive tag 86
     * TLVs.
     */
    private static List<TLV> readV3ProfileData(final ConfigurationOptions configurationOptions,
            final BufferedReader profileData) throws IOException {
        byte[] data = new byte[0];
        String line = profileData.readLine();
        for (; line != null;) {
            if (line.startsWith("--")) {
                // comment
                line = profileData.readLine();
                continue;
            }
            if (line.equals("")) {
                // empty line
                line = profileData.readLine();
                continue;
            }
            if (line.matches("^ *$")) {
                // whitespace
                line = profileData.readLine();
                continue;
            }
            String safeLine = line.replaceAll("\\s", "");
            if (!safeLine.matches("^[0-9a-fA-F]+$") || safeLine.length() % 2 != 0) {
                throw new IOException("Error reading profile data: " + line);
            }
            data = Bytes.concatenate(data, Bytes.bytes(safeLine));
            line = profileData.readLine();
        }

        // The block size must be positive for the loop below to shrink the data on each pass.
        final int profileBlockSize = getOptions(configurationOptions).getMaxV3ProfileElementSize();

        final List<TLV> tlvs = new ArrayList<>();
        // For example, 250 bytes with a block size of 100 give three TLVs of 100, 100 and 50
        // bytes. A file with no data lines gives an empty list.
        while (data.length > 0) {
            tlvs.add(new PrimitiveTLV(0x86, Bytes.head(data, profileBlockSize)));
            data = Bytes.allButFirst(data, profileBlockSize);
        }

        return tlvs;
    }

    /**
     * A new adapter is built on each call, with OTAOptionDefaults under the configuration options,
     * so any option the configuration leaves out takes its default.
     */
    public static OTAOptions getOptions(final ConfigurationOptions configurationOptions) {
        return new OTAOptionsAdapter(new OTAOptionDefaults(), configurationOptions);
    }

    /**
     * Only constructed top-level E3 objects become profiles, and other top-level objects are
     * skipped. Inside each entry, 4F, 9F70 and 53 must each appear exactly once, 9F70 must be
     * non-empty and 53 must be exactly one byte; otherwise the whole listing fails.
     */
    private static List<EUICCProfile> processGetStatusAllProfilesResponse(
            ISOResponse getStatusResponse) throws IOException {
        final List<EUICCProfile> profiles = new ArrayList<>();
        final List<TLV> profileTLVs = TLVUtils.parseBytes(getStatusResponse.getResponseData());
        for (TLV tlv : profileTLVs) {
            if (tlv.getTag() == 0xE3 && tlv.isConstructed()) {
                ConstructedTLV profileTLV = (ConstructedTLV)tlv;
                List<TLV> aidTLVs = profileTLV.getTLV(0x4F);
                if (aidTLVs.size() != 1) {
                    throw new IOException("Error processing eUICC response (invalid number of AID tags)");
                }
                List<TLV> lifeCycleStateTLVs = profileTLV.getTLV(0x9F70);
                if (lifeCycleStateTLVs.size() != 1 || lifeCycleStateTLVs.get(0).getValue().length < 1) {
                    throw new IOException("Error processing eUICC response (invalid number of life cycle status tags)");
                }
                List<TLV> attributeTLVs = profileTLV.getTLV(0x53);
                if (attributeTLVs.size() != 1 || attributeTLVs.get(0).getValue().length != 1) {
                    throw new IOException("Error processing eUICC response (invalid number of attribute tags)");
                }
                byte[] isdpAID = aidTLVs.get(0).getValue();
                // Only the first byte of the life cycle state is used, and ProfileStateConverter
                // maps it to a ProfileState.
                int state = Bytes.toInt(lifeCycleStateTLVs.get(0).getValue()[0]);
                ProfileState profileState = ProfileStateConverter.convert(state);
                int attributes = Bytes.toInt(attributeTLVs.get(0).getValue()[0]);
                // Only bit 0 marks the fallback attribute; for example, 03 gives true and 02 gives
                // false.
                boolean hasFallbackAttribute = (attributes & 0x01) == 1;

                profiles.add(new EUICCProfile(isdpAID,
                        profileState,
                        hasFallbackAttribute));
            }
        }
        return profiles;
    }

    private static void processAttachmentNotification(EUICCToolkitHelper euiccToolkitHelper,
            ISDRProperties isdrProperties) throws IOException {
        final EUICCToolkit euiccToolkit = euiccToolkitHelper.getEUICCToolkit();
        // When nothing is pending but timers are running, expiring them lets the card act on them;
        // the counts are read again below, so anything that expiry triggers is handled too.
        if (euiccToolkit.getNumberOfWaitingShortMessages() == 0
                && euiccToolkit.getNumberOfOpenChannels() == 0
                && euiccToolkit.getActiveTimers().size() > 0) {
            euiccToolkitHelper.expireTimers();
        }
        // SMS notifications are handled before HTTPS channels, and either, both or neither may run
        // in one pass.
        if (euiccToolkit.getNumberOfWaitingShortMessages() > 0) {
            processNotificationSCP80SMS(euiccToolkitHelper, isdrProperties);
        }
        if (euiccToolkit.getNumberOfOpenChannels() > 0) {
            processNotificationSCP81HTTPS(euiccToolkitHelper, isdrProperties);
        }
    }

    private static void processProfileChangeNotification(EUICCToolkitHelper euiccToolkitHelper,
            ISDRProperties isdrProperties) throws IOException {
        final EUICCToolkit euiccToolkit = euiccToolkitHelper.getEUICCToolkit();

        // The toolkit runs with the condition "no reset requested yet". The flag is tested again
        // afterwards because the run may also end without a reset, and only a requested reset
        // leads to the emulated one.
        euiccToolkitHelper.runToolkit(() -> !euiccToolkit.hasUICCResetBeenRequested());
        if (euiccToolkit.hasUICCResetBeenRequested()) {
            // emulate reset the UICC
            euiccToolkitHelper.reset();
            // The emulated reset restarts the toolkit so the card can go on to send its
            // notification.
            euiccToolkitHelper.startToolkit();
        }

        // Five minutes is 300000 ms. This replaces the timeout set by createEUICCToolkitHelper for
        // the rest of this helper's use.
        final int notificationTimeoutMillis = 5 * 60 * 1000;
        euiccToolkitHelper.setProcessingTimeout(notificationTimeoutMillis);
        // The toolkit runs again while nothing is waiting: no SMS, no open channel and no active
        // timer.
        euiccToolkitHelper.runToolkit(() ->
        euiccToolkit.getNumberOfWaitingShortMessages() == 0
                && euiccToolkit.getNumberOfOpenChannels() == 0
                && euiccToolkit.getNumberOfActiveTimers() == 0);
        // With no SMS and no channel pending, remaining timers are expired so that anything they
        // trigger is picked up by the checks below.
        if (euiccToolkit.getNumberOfWaitingShortMessages() == 0
                && euiccToolkit.getNumberOfOpenChannels() == 0) {
            euiccToolkitHelper.expireTimers();
        }

        if (euiccToolkit.getNumberOfWaitingShortMessages() > 0) {
            processNotificationSCP80SMS(euiccToolkitHelper, isdrProperties);
        }
        if (euiccToolkit.getNumberOfOpenChannels() > 0) {
            processNotificationSCP81HTTPS(euiccToolkitHelper, isdrProperties);
        }
    }

    private static void processNotificationSCP80SMS(EUICCToolkitHelper euiccToolkitHelper,
            ISDRProperties isdrProperties) throws IOException {
        final EUICCToolkit euiccToolkit = euiccToolkitHelper.getEUICCToolkit();

        // All waiting short messages are taken at once and joined into one secured command packet
        // using the ISD-R SCP80 keys.
        final List<byte[]> notificationSMSList = euiccToolkit.receiveShortMessages();

        final SecuredCommandPacket notificationSecuredCommandPacket =
                EUICCSCP80Utils.extractSecuredCommandPacketFromSMS(notificationSMSList, isdrProperties.getSCP80Keys());

        // A ciphered packet that could not be deciphered is rejected; an unciphered packet is used
        // as it is.
        if (notificationSecuredCommandPacket.isCiphered() && !notificationSecuredCommandPacket.isDeciphered()) {
            throw new IOException("Error handling notification (failed to decipher notification)");
        }
        final byte[] notificationData = notificationSecuredCommandPacket.getSecuredData();

        // The confirmation goes over a new SMS channel addressed to the ISD-R TAR, and that
        // session must return exactly one 9000 response.
        extractSingleSuccessfulResponse(
                performOTASessionCAPDU(
                        new SCP80SMS_IO_OTAChannel(euiccToolkitHelper, isdrProperties.getSCP80Keys(), isdrProperties.getTAR()),
                        EUICCCommands.createCommandListForNotificationConfirmation(extractNotificationNumber(notificationData))),
                "handling notification");
    }

    private static void processNotificationSCP80CATTP(EUICCToolkitHelper euiccToolkitHelper,
            ISDRProperties isdrProperties) {
        // Always throws, so CAT_TP notifications cannot be confirmed.
        throw new UnsupportedOperationException("Notification via SCP80 CATTP not supported");
    }

    private static void processNotificationSCP81HTTPS(EUICCToolkitHelper euiccToolkitHelper,
            ISDRProperties isdrProperties) throws IOException {

        final EUICCToolkit euiccToolkit = euiccToolkitHelper.getEUICCToolkit();

        // One 60-second timer covers all three steps, opening, exchange and closing, rather than
        // giving each step its own minute.
        final long processingTime = 60 * 1000;
        final EUICCTimer timer = new EUICCTimer(processingTime);

        // The first open channel is used; this is only called when the toolkit reports at least
        // one open channel, so the list is not empty.
        int channelIdentifier = euiccToolkit.getOpenChannels().get(0);

        // The TLS session uses the pre-shared key from the ISD-R SCP81 keys. The same TLS
        // processor and channel are passed to every step so they share one session.
        TlsProcessor tlsProcessor = SCP81HTTPS_OTAChannel.initializeTLS(isdrProperties.getSCP81Keys().getPSK());
        byte[] httpRequest = SCP81HTTPS_OTAChannel.performSCP81HTTPSOpen(euiccToolkitHelper, timer,
                tlsProcessor, channelIdentifier);

        // The card's opening HTTP request carries the notification in its URI, after the fixed
        // path prefix.
        byte[] notificationData = getNotificationDataFromURI(EUICCSCP81Utils.getURIFromHTTPRequest(httpRequest));

        final List<com.cytador.simulation.iso7816.ISOCommand> commands = EUICCCommands
                .createCommandListForNotificationConfirmation(extractNotificationNumber(notificationData));
        // The confirmation APDUs are packed into a definite-length command script, which becomes
        // the body of the HTTP response.
        final byte[] commandData = EUICCOTAUtils.generateDefiniteLengthCommandScript(
                EUICCOTAUtils.packCommandPayloadTLVs(commands));

        // The target AID is empty.
        final byte[] targetAID = Bytes.EMPTY;
        byte[] httpResponse = EUICCSCP81Utils.generateHTTPResponse(targetAID, commandData);
        // The card's next request replaces httpRequest; it carries the response script for the
        // confirmation and is parsed only after the channel is closed.
        httpRequest = SCP81HTTPS_OTAChannel.performSCP81HTTPSIO(euiccToolkitHelper, timer,
                tlsProcessor, channelIdentifier, httpResponse);

        // An HTTP response with no script is sent during close.
        httpResponse = EUICCSCP81Utils.generateHTTPResponse();
        SCP81HTTPS_OTAChannel.performSCP81HTTPSClose(euiccToolkitHelper, timer,
                tlsProcessor, channelIdentifier, httpResponse);

        // The response script is unpacked from the indefinite-length format, and exactly one 9000
        // response is required.
        byte[] responseData = EUICCSCP81Utils.processHTTPRequest(httpRequest);
        List<ISOResponse> responses = EUICCOTAUtils.unpackResponsePayloadTLVs(
                EUICCOTAUtils.extractPayloadTLVsFromIndefiniteLengthResponseScript(responseData));
        if (responses.size() != 1) {
            throw new IOException("Error handling notification (invalid response data)");
        }
        ISOResponse notificationConfirmationResponse = responses.get(0);
        if (notificationConfirmationResponse.getStatusWord() != 0x9000) {
            throw new IOException("Error handling notification (eUICC returned status words "
                    + swStr(notificationConfirmationResponse) + ")");
        }
    }

    private static byte[] getNotificationDataFromURI(byte[] uri) {
        String uriString = new String(uri, CharsetUtils.US_ASCII);
        // Only a leading prefix is removed, and a URI without it passes through unchanged. No URL
        // decoding is done, and getBytes uses the platform default charset.
        return uriString.replaceAll("^\\/gsma\\/adminagent\\?msg=", "").getBytes();
    }

    private static byte[] extractNotificationNumber(byte[] notificationBytes) throws IOException {
        // The notification must parse as exactly one E1 comprehension TLV. Inside it, 4C, 4D and
        // 4E must each appear exactly once, and only the 4E value is returned as the notification
        // number.
        final List<TLV> notificationTLVs = EUICCComprehensionTLVUtils.parseBytes(notificationBytes);
        if (notificationTLVs.size() != 1
                || notificationTLVs.get(0).getTag() != 0xE1) {
            throw new IOException("Error handling notification (invalid notification format)");
        }
        final List<TLV> notificationFieldTLVs = EUICCComprehensionTLVUtils.parseBytes(notificationTLVs.get(0).getValue());
        final List<TLV> tag4CTLVs = notificationFieldTLVs.stream()
                .filter(tlv -> tlv.getTag() == 0x4C)
                .collect(Collectors.toList());
        if (tag4CTLVs.size() != 1) {
            throw new IOException("Error handling notification (invalid notification data 4C");
        }
        final List<TLV> tag4DTLVs = notificationFieldTLVs.stream()
                .filter(tlv -> tlv.getTag() == 0x4D)
                .collect(Collectors.toList());
        if (tag4DTLVs.size() != 1) {
            throw new IOException("Error handling notification (invalid notification data 4D)");
        }
        final List<TLV> tag4ETLVs = notificationFieldTLVs.stream()
                .filter(tlv -> tlv.getTag() == 0x4E)
                .collect(Collectors.toList());
        if (tag4ETLVs.size() != 1) {
            throw new IOException("Error handling notification (invalid notification data 4E)");
        }
        final byte[] notificationNumber = tag4ETLVs.get(0).getValue();

        final List<TLV> tag2FTLVs = notificationFieldTLVs.stream()
                .filter(tlv -> tlv.getTag() == 0x2F)
                .collect(Collectors.toList());
        final List<TLV> tagAFTLVs = notificationFieldTLVs.stream()
                .filter(tlv -> tlv.getTag() == 0xAF)
                .collect(Collectors.toList());

        // The check fails only when neither 2F nor AF appears exactly once. For example, two 2F
        // objects with one AF object still pass.
        if (tag2FTLVs.size() != 1 && tagAFTLVs.size() != 1) {
            throw new IOException("Error handling notification (invalid notification data 2F/AF)");
        }

        return notificationNumber;
    }

    /**
     * Serves the ES3 calls of ProfileDownloadProcedure by sending them straight to the card: ISD-P
     * creation, key establishment and personalisation use the primary channel, and profile data
     * uses the download channel. Its only state is the download channel, created on first use and
     * closed with the primary one at the end.
     */
    private static class DirectEUICCES3Subset implements ProfileDownloadProcedure.ES3Subset {

        private final OTAChannel primaryOTAChannel;
        private final OTAChannelCreator profileDownloadOTAChannelCreator;
        private final byte[] isdpAID;

        /**
         * Null until the first LOAD_PROFILE phase. profileDownloadCompleted compares it by
         * identity with the primary channel so that a shared instance is closed once.
         */
        private OTAChannel profileDownloadOTAChannel = null;

        public DirectEUICCES3Subset(OTAChannel primaryOTAChannel,
                OTAChannelCreator profileDownloadOTAChannelCreator,
                byte[] isdpAID) {
            this.primaryOTAChannel = primaryOTAChannel;
            this.profileDownloadOTAChannelCreator = profileDownloadOTAChannelCreator;
            this.isdpAID = isdpAID;
        }

        /**
         * A separate interface is used because java.util.function.Supplier cannot throw the
         * checked IOException that channel creation may raise.
         */
        interface OTAChannelCreator {
            OTAChannel createOTAChannel() throws IOException;
        }

        // ES3Subset interface implementation

        @Override
        public EUICCTransportProtocol getPrimaryTransportProtocolType() {
            // The protocol is worked out from the runtime class of the primary channel. Any other
            // channel class gives IllegalStateException.
            if (primaryOTAChannel instanceof SCP80SMS_IO_OTAChannel) {
                return EUICCTransportProtocol.SCP80_SMS;
            } else if (primaryOTAChannel instanceof SCP81HTTPS_OTAChannel) {
                return EUICCTransportProtocol.SCP81_HTTPS;
            }
            throw new IllegalStateException("Unsupported primary transport protocol");
        }

        /**
         * Only the preconfigured ISD-P AID is used. The eid, iccid, mnoID, requiredMemory and
         * moreToDo arguments play no part, and the same AID is returned as the result.
         */
        @Override
        public byte[] createISDP(byte[] eid, DigitString iccid,
                List<Integer> mnoID, int requiredMemory, boolean moreToDo) throws ProfileDownloadException {

            final String operationDescription = "Installing ISD-P";

            try {
                // The fixed ELF and EM AIDs are installed under the configured ISD-P AID. The
                // primary channel is not closed here because later phases still use it.
                ProfileDownloadProcedure.extractSingleSuccessfulResponse(
                        primaryOTAChannel.sendCommandsAPDUs(
                                EUICCCommands.createCommandListForInstallISDP(
                                        EUICCConstants.ISDP_ELF_AID, EUICCConstants.ISDP_EM_AID, isdpAID)),
                        operationDescription);
            } catch (IOException e) {
                throw createProfileDownloadException(operationDescription, e);
            }

            return isdpAID;
        }

        @Override
        public List<TLV> sendDataTLVs(ProfileDownloadProcedure.Phase phase, byte[] eid, byte[] sdAID,
                List<TLV> commands, boolean moreToDo) throws ProfileDownloadException {
            try {

                OTAChannel otaChannel;
                // Key establishment and personalisation are tied to the primary channel, while the
                // three load phases share one lazily created download channel. Any other phase
                // aborts as a transport error.
                switch (phase) {
                    case ISDP_KEY_ESTABLISHMENT_1:
                    case ISDP_KEY_ESTABLISHMENT_2:
                        // this phase must use primary channel
                        otaChannel = primaryOTAChannel;
                        break;
                    case LOAD_PROFILE_FIRST:
                    case LOAD_PROFILE_MIDDLE:
                    case LOAD_PROFILE_LAST:
                        // may use either primary or supplementary channel depending on configuration
                        if (profileDownloadOTAChannel == null) {
                            profileDownloadOTAChannel = profileDownloadOTAChannelCreator.createOTAChannel();
                        }
                        otaChannel = profileDownloadOTAChannel;
                        break;
                    case PERSO_PROFILE:
                        // this phase must use primary channel
                        otaChannel = primaryOTAChannel;
                        break;
                    default:
                        throw new IOException("Unknown phase of profile download");
                }

                OTATransportConfiguration configuration = OTATransportConfiguration.DEFAULT;
                // Key establishment is chained as a first and last script with no target AID. Load
                // phases chain first, subsequent and last scripts addressed to sdAID, and
                // personalisation is an unchained script addressed to sdAID and its TAR.
                switch (phase) {
                    case ISDP_KEY_ESTABLISHMENT_1:
                        configuration =
                                configuration.withScriptChaining(EUICCOTAUtils.ScriptChaining.SCRIPT_CHAINING_FIRST_SCRIPT);
                        break;
                    case ISDP_KEY_ESTABLISHMENT_2:
                        configuration =
                                configuration.withScriptChaining(EUICCOTAUtils.ScriptChaining.SCRIPT_CHAINING_LAST_SCRIPT);
                        break;
                    case LOAD_PROFILE_FIRST:
                        configuration =
                                configuration.withScriptChaining(EUICCOTAUtils.ScriptChaining.SCRIPT_CHAINING_FIRST_SCRIPT)
                                        .withTargetAID(sdAID);
                        break;
                    case LOAD_PROFILE_MIDDLE:
                        configuration =
                                configuration.withScriptChaining(EUICCOTAUtils.ScriptChaining.SCRIPT_CHAINING_SUBSEQUENT_SCRIPT)
                                        .withTargetAID(sdAID);
                        break;
                    case LOAD_PROFILE_LAST:
                        configuration =
                                configuration.withScriptChaining(EUICCOTAUtils.ScriptChaining.SCRIPT_CHAINING_LAST_SCRIPT)
                                        .withTargetAID(sdAID);
                        break;
                    case PERSO_PROFILE:
                        // The TAR is taken as Bytes.tail(sdAID, 4) and then its first three bytes.
                        // If tail gives the last four bytes, an AID ending 11 22 33 44 gives the
                        // TAR 11 22 33.
                        final byte[] sdTAR = Bytes.head(Bytes.tail(sdAID, 4), 3);
                        configuration =
                                configuration
                                        .withTargetAID(sdAID)
                                        .withTargetTAR(sdTAR);
                        break;
                    default:
                        break;
                }

                // TLV commands are sent as they are, and the raw response TLVs go back to the
                // procedure without any status check at this level.
                return otaChannel.sendCommands(commands, configuration);
            } catch (IOException e) {
                throw createProfileDownloadException("Downloading profile", e);
            }
        }

        @Override
        public void profileDownloadCompleted(byte[] eid, DigitString iccid,
                String profileType, SubscriptionAddress subscriptionAddress, POL2 pol2)
                        throws ProfileDownloadException {
            // Apart from closing channels, the completion arguments are not used. The primary
            // channel is always closed, and the download channel only if it was created and is a
            // separate instance.
            try {
                ImmutableList.Builder<OTAChannel> builder = ImmutableList.builder();
                builder.add(primaryOTAChannel);
                if (profileDownloadOTAChannel != null
                        && profileDownloadOTAChannel != primaryOTAChannel) {
                    builder.add(profileDownloadOTAChannel);
                }
                IOUtils.closeAll(builder.build());
            } catch (IOException e) {
                throw createProfileDownloadException("Closing OTA channel(s)", e);
            }
        }

        /**
         * Every failure is reported as FAILED, with the eUICC subject, the transport-error reason
         * and an empty problem list, and the IOException is attached as the cause.
         */
        private static ProfileDownloadException createProfileDownloadException(String operationDescription,
                IOException e) {
            return new ProfileDownloadException(
                    ProfileDownloadException.Status.FAILED,
                    Subjects.SUBJECT_8_1_EUICC,
                    Reasons.REASON_5_TRANSPORT_ERROR,
                    operationDescription,
                    String.format("Error loading profile (%s)", operationDescription),
                    ImmutableList.of(), // no problems in response data
                    e);
        }
    }

    private static byte[] dgi(int tag, byte[] data) {
        // Wraps the tag and data in a DGI and returns its byte encoding.
        return new DGI(tag, data).toByteArray();
    }

    /**
     * SW1 and SW2 are joined into two bytes and shown in hex. For example, 6A and 82 appear as the
     * hex form of 6A 82 in the error messages above.
     */
    static String swStr(ISOResponse rsp) {
        return Bytes.hexString(Bytes.bytes(rsp.getSw1(), rsp.getSw2()));
    }

}
