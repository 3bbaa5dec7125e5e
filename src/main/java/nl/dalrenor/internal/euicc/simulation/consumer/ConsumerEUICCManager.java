package nl.dalrenor.internal.euicc.simulation.consumer;

import static com.cytador.util.Bytes.bytes;
import static com.cytador.util.Bytes.concatenate;
import static com.cytador.util.Bytes.head;
import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkForNull;
import static nl.dalrenor.internal.euicc.consumer.ES10xUtils.generateAlternativeTransportCommands;
import static nl.dalrenor.internal.euicc.consumer.ES10xUtils.generateStandardTransportCommands;
import static nl.dalrenor.internal.euicc.m2m.EUICCConstants.ISDR_AID;
import static nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP80Utils.createKIx;

import aspects.applications.threeg.scp80.SCP80SecurityParameters;

import com.cytador.simulation.HardwareCommsException;
import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.util.Bytes;
import com.cytador.utilities.Pair;
import com.google.common.collect.ImmutableList;
import com.ul.ts.products.euicc.consumer.asn1.api.AuthenticateServerRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.AuthenticateServerResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.BoundProfilePackage;
import com.ul.ts.products.euicc.consumer.asn1.api.CtxParams1;
import com.ul.ts.products.euicc.consumer.asn1.api.CtxParamsForCommonAuthentication;
import com.ul.ts.products.euicc.consumer.asn1.api.DeleteProfileRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.DeleteProfileResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.DeviceCapabilities;
import com.ul.ts.products.euicc.consumer.asn1.api.DeviceInfo;
import com.ul.ts.products.euicc.consumer.asn1.api.DisableProfileRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.DisableProfileResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.EUICCInfo1;
import com.ul.ts.products.euicc.consumer.asn1.api.EnableProfileRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.EnableProfileResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.ErrorResult;
import com.ul.ts.products.euicc.consumer.asn1.api.GetEuiccChallengeRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.GetEuiccChallengeResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.GetEuiccDataRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.GetEuiccDataResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.GetEuiccInfo1Request;
import com.ul.ts.products.euicc.consumer.asn1.api.NotificationSentRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet1;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet16;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet32;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet4;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet8;
import com.ul.ts.products.euicc.consumer.asn1.api.OctetTo16;
import com.ul.ts.products.euicc.consumer.asn1.api.OtherSignedNotification;
import com.ul.ts.products.euicc.consumer.asn1.api.PendingNotification;
import com.ul.ts.products.euicc.consumer.asn1.api.PrepareDownloadRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.PrepareDownloadResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.ProfileInfo;
import com.ul.ts.products.euicc.consumer.asn1.api.ProfileInfoListRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.ProfileInfoListResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.ProfileInstallationResult;
import com.ul.ts.products.euicc.consumer.asn1.api.RetrieveNotificationsListRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.RetrieveNotificationsListResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.StoreMetadataRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;
import com.ul.ts.products.euicc.consumer.asn1.api.SuccessResult;
import com.ul.ts.products.euicc.consumer.asn1.api.VersionType;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Boolean;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1ObjectIdentifier;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;
import com.ul.ts.products.euicc.consumer.common.ES9Plus;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.ConsumerResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.HandleNotificationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationResponse;
import com.ul.ts.products.euicc.consumer.server.smdp.CommonMutualAuthenticationServerCryptoImpl;
import com.ul.ts.products.euicc.consumer.server.smdp.ES9PlusHandler;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileBindingCrypto;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileBindingCryptoImpl;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileBindingCryptoManager;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileDownloadOrder;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileProtectionMode;
import com.ul.ts.products.euicc.consumer.server.smdp.ProfileStore;
import com.ul.ts.products.euicc.consumer.server.smdp.ServerException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.ProfileState;
import nl.dalrenor.internal.euicc.consumer.smdp.ES9PlusWrapper;
import nl.dalrenor.internal.euicc.simulation.EUICCManager;
import nl.dalrenor.internal.euicc.simulation.ProfileLoadParameters;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.consumer.ConsumerEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.SCP03Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorageUtils;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptionDefaults;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptions;
import nl.dalrenor.internal.euicc.simulation.ota.OTAOptionsAdapter;
import nl.dalrenor.internal.euicc.simulation.ota.OTATransportConfiguration;
import nl.dalrenor.internal.euicc.simulation.ota.SCP80SMS_IO_OTAChannel;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCToolkitHelper;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Extension;

/**
 * Every card operation builds its own toolkit helper, so the card is reset at the start of each
 * call and no channel or session survives from one call to the next.
 */
public class ConsumerEUICCManager implements EUICCManager {

    /**
     * Queried anew each time a toolkit helper is created, so the terminal layer may change between
     * calls; a null result is turned into an IOException by getISOLayer.
     */
    private final Supplier<ISO7816ApplicationTerminalLayer> isoSupplier;
    /**
     * Filled by loadProfile with the response bytes the card reports in installation results, and
     * read by getLoadProfileResponses; it is cleared only once a new load has passed client
     * authentication.
     */
    private List<byte[]> loadProfileEUICCResponses = new ArrayList<>();

    /**
     * A null supplier is rejected here rather than at first use.
     */
    public ConsumerEUICCManager(Supplier<ISO7816ApplicationTerminalLayer> isoSupplier) {
        checkForNull("isoSupplier", isoSupplier);

        this.isoSupplier = isoSupplier;
    }

    /**
     * Treats the card as present when the full EID read succeeds. A failed ISD-R select or EID
     * read surfaces as IllegalStateException from verifyStatusWordSuccess and is swallowed along
     * with timeouts and hardware errors, giving false; any other exception, such as the
     * IOException for a missing terminal layer, still propagates.
     */
    @Override
    public boolean isEUICCInserted() throws IOException {
        boolean cardInserted = false;

        try {
            getEIDOfCurrentEUICC();
            cardInserted = true;
        } catch (InterfaceTimeoutException | IllegalStateException | HardwareCommsException e) {
            // IGNORE
        }

        return cardInserted;
    }

    /**
     * Uses the helper without configuration options, so no processing timeout is set before the
     * reset. The EID comes from a GetEuiccData request, and the channel is closed only after the
     * response has been parsed.
     */
    @Override
    public byte[] getEIDOfCurrentEUICC() throws IOException {
        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper();
        final int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error retrieving EID: selection of ISD-R failed");

        // The tag list holds the single tag 5A, so the card is asked for the EID data object alone
        // and the response is read through eidValue.
        final byte[] tagList = bytes("5A");

        final GetEuiccDataRequest getEuiccDataRequest = GetEuiccDataRequest.of(Octet1.of(tagList));

        final List<ISOCommand> commands = generateStandardTransportCommands(getEuiccDataRequest.toByteArray());

        // The request may span several APDUs; sendCommands joins their response data so the parser
        // sees one complete encoding.
        final ISOResponse response = sendCommands(cardIOManager, lc, commands);

        verifyStatusWordSuccess(response, "Error retrieving EID: retrieval of EID failed");

        // Parse the response
        final byte[] eid = GetEuiccDataResponse.parse(response.getResponseData()).eidValue().getValue();

        // Reached only on success; every check above throws before this point.
        cardIOManager.closeLogicalChannel(lc);

        return eid;
    }

    /**
     * Returns one EUICCProfile per entry of the card's profile list. The eid argument is not sent
     * to the card; the ISD-R of whatever card is inserted answers. An error member in the response
     * raises IllegalStateException, and a response with neither the error nor the ok member yields
     * an empty list.
     */
    @Override
    public List<EUICCProfile> getProfiles(byte[] eid, EUICCProperties euiccProperties) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());
        final int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error retrieving profile info: selection of ISD-R failed");

        // Initialize request to empty, get all profile infos.

        final ProfileInfoListRequest.SearchCriteria optionalSearchCriteria = null;
        final ASN1OctetString optionalTagList = null;

        // Both optional members are null, so no search filter and no tag list are sent and the
        // card reports every profile with its default data.
        final ProfileInfoListRequest profileInfoListRequest = ProfileInfoListRequest.of(optionalSearchCriteria, optionalTagList);

        final List<ISOCommand> commands = generateStandardTransportCommands(profileInfoListRequest.toByteArray());

        final ISOResponse response = sendCommands(cardIOManager, lc, commands);

        verifyStatusWordSuccess(response, "Error retrieving profile info: retrieval of profile info failed");

        // Parse the response
        final ProfileInfoListResponse profileInfoListResponse = ProfileInfoListResponse.parse(response.getResponseData());

        // A well-formed response carrying an error code fails here, after the 9000 check has
        // already passed.
        if (profileInfoListResponse.profileInfoListError().isPresent()) {
            throw new IllegalStateException("Error retrieving profile info: retrieval of profile info failed");
        }

        // All OK
        final List<EUICCProfile> profiles = new ArrayList<>();

        if (profileInfoListResponse.profileInfoListOk().isPresent()) {
            for (ProfileInfo profileInfo : profileInfoListResponse.profileInfoListOk().get()) {

                // Entries without an ISD-P AID get an empty array rather than null, so callers can
                // always read the AID.
                byte[] isdpAID = new byte[0];
                if (profileInfo.optionalIsdpAid().isPresent()) {
                    isdpAID = profileInfo.optionalIsdpAid().get().getValue();
                }

                // Profile State is optional in the response, so assume DISABLED
                ProfileState profileState = ProfileState.DISABLED;
                // Only an explicit ENABLED state yields ENABLED; a missing state or any value
                // other than ENABLED leaves the profile marked DISABLED.
                if (profileInfo.optionalProfileState().isPresent()) {
                    if (profileInfo.optionalProfileState().get() == com.ul.ts.products.euicc.consumer.asn1.api.ProfileState.ENABLED) {
                        profileState = ProfileState.ENABLED;
                    }
                    if (profileInfo.optionalProfileState().get() == com.ul.ts.products.euicc.consumer.asn1.api.ProfileState.DISABLED) {
                        profileState = ProfileState.DISABLED;
                    }
                }

                profiles.add(new EUICCProfile(isdpAID, profileState, false));
            }
        }

        cardIOManager.closeLogicalChannel(lc);

        return profiles;
    }

    /**
     * Runs a complete download: reads the package, builds an SM-DP+ handler from the configured CI
     * and SM-DP+ material, then alternates between card and server (EUICCInfo1, challenge,
     * InitiateAuthentication, AuthenticateServer, AuthenticateClient, PrepareDownload,
     * GetBoundProfilePackage), loads each package segment, reports the installation result and
     * acknowledges notifications. Any failed status word, result or server status throws. The
     * returned ISD-P properties carry the AID from the installation result.
     */
    @Override
    public ISDPProperties loadProfile(byte[] eid, EUICCProperties euiccProperties, ProfileLoadParameters profileLoadParameters) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");
        check(profileLoadParameters instanceof ConsumerProfileLoadParameters, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;
        final ConsumerProfileLoadParameters consumerProfileLoadParameters = (ConsumerProfileLoadParameters)profileLoadParameters;

        // Read the profile data
        final byte[] unprotectedProfilePackage = readProfileData(consumerProfileLoadParameters.getProfileDataInputStream());

        // Each pair holds a certificate path first and a private key path second; the three lists
        // are loaded into objects just below.
        final List<Pair<Path, Path>> ciAuthenticationCertificatePrivateKeyFilePathPairs =
                consumerEUICCProperties.getCertificateIssuerProperties().getAuthenticationPairs();

        final List<Pair<Path, Path>> smdpPlusAuthenticationCertificatePrivateKeyFilePathPairs =
                consumerEUICCProperties.getSMDPPlusProperties().getAuthenticationPairs();

        final List<Pair<Path, Path>> smdpPlusProfileBindingCertificatePrivateKeyFilePathPairs =
                consumerEUICCProperties.getSMDPPlusProperties().getProfileBindingPairs();

        // CI entries may omit their key: an empty key path gives an empty Optional, since only the
        // CI certificates reach the server crypto.
        final List<Pair<X509Certificate, Optional<ECPrivateKey>>> ciAuthenticationCertificatePrivateKeyPairs =
                loadCertificatePossiblePrivateKeyPairs(ciAuthenticationCertificatePrivateKeyFilePathPairs);

        // SM-DP+ entries must name a key file for every certificate, because these keys sign
        // during authentication and binding.
        final List<Pair<X509Certificate, ECPrivateKey>> smdpPlusAuthenticationCertificatePrivateKeyPairs =
                loadCertificatePrivateKeyPairs(smdpPlusAuthenticationCertificatePrivateKeyFilePathPairs);

        final List<Pair<X509Certificate, ECPrivateKey>> smdpPlusProfileBindingCertificatePrivateKeyPairs =
                loadCertificatePrivateKeyPairs(smdpPlusProfileBindingCertificatePrivateKeyFilePathPairs);

        if (smdpPlusAuthenticationCertificatePrivateKeyPairs.size() != 0 && smdpPlusProfileBindingCertificatePrivateKeyPairs.size() == 0) {
        }

        // Setup up Server Crypto

        final List<X509Certificate> ciAuthenticationCertificates = ciAuthenticationCertificatePrivateKeyPairs.stream()
                .map(Pair::first)
                .collect(Collectors.toList());

        // Server-side authentication is built from the CI certificates alone, their keys being
        // dropped by the mapping above, plus the SM-DP+ authentication certificate and key pairs.
        final CommonMutualAuthenticationServerCryptoImpl authCrypto =
                new CommonMutualAuthenticationServerCryptoImpl(ciAuthenticationCertificates, smdpPlusAuthenticationCertificatePrivateKeyPairs);

        // Binding crypto is keyed by the key identifier of the CI that signed each binding
        // certificate, taken from its authority key identifier. Two certificates from the same CI
        // share a key, and HashMap.put keeps only the later one.
        final Map<SubjectKeyIdentifier, ProfileBindingCrypto> profileBindingCryptoImpls = new HashMap<>();
        for (Pair<X509Certificate, ECPrivateKey> pair : smdpPlusProfileBindingCertificatePrivateKeyPairs) {
            final SubjectKeyIdentifier subjectKeyIdentifierOfSigningCI = getSubjectKeyIdentifierOfSigningCI(pair.first());

            profileBindingCryptoImpls.put(subjectKeyIdentifierOfSigningCI, new ProfileBindingCryptoImpl(pair.first(), pair.second()));
        }

        // The server asks for binding crypto by the CI key identifier it is to use; an identifier
        // with no matching certificate raises IllegalArgumentException naming the identifier in
        // hex.
        final ProfileBindingCryptoManager profileCrypto = (SubjectKeyIdentifier ciPKIForSigning) -> {
            if (!profileBindingCryptoImpls.containsKey(ciPKIForSigning)) {
                throw new IllegalArgumentException("No profile binding crypto with matching CI found " + Bytes.hexString(ciPKIForSigning.toByteArray()));
            }
            return profileBindingCryptoImpls.get(ciPKIForSigning);
        };

        final String smdpPlusAddress = "smdpplus.test.com";

        final ASN1ObjectIdentifier dpOid = ASN1ObjectIdentifier.of("2.999.10");
        final byte[] hostId = bytes("47 53 4D 41 20 53 4D 2D 58 58"); // "GSMA SM-XX"

        final String optionalConfirmationCode = null;

        final StoreMetadataRequest storeMetadataRequest = consumerProfileLoadParameters.getStoreMetadataRequest();
        final String matchingId = ""; // Matching ID is optional
        final int maxDownloadAttempts = 1;
        final int maxConfirmationCodeAttempts = 1;


        // The only download order the server will see: bound to the caller's eid, carrying the raw
        // package read above, protected with session keys, without a confirmation code, in
        // RELEASED state, with the caller's metadata request.
        final ProfileDownloadOrder profileDownloadOrder =
                new ProfileDownloadOrder(eid, "", unprotectedProfilePackage, ProfileProtectionMode.SESSION_KEYS, optionalConfirmationCode, storeMetadataRequest, com.ul.ts.products.euicc.consumer.server.smdp.ProfileState.RELEASED, 1, 1);

        // Ignores both the eid and the matching ID it is given and always returns the same order,
        // so any lookup made during this download succeeds.
        final ProfileStore profileStore = new ProfileStore() {
            @Override
            public ProfileDownloadOrder lookUpProfileDownloadOrder(byte[] eid, String matchingID) throws ServerException {
                return profileDownloadOrder;
            }
        };

        // Server calls go through the wrapper; each transaction ID comes from
        // getRandomTransactionId, and authentication and binding use the crypto objects built
        // above.
        final ES9Plus smdpPlus = new ES9PlusWrapper(new ES9PlusHandler(smdpPlusAddress, dpOid, hostId,
                (VersionType versionType) -> true, // All versions supported
                profileStore, this::getRandomTransactionId, authCrypto, profileCrypto));


        // Set up the card for communication
        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());
        // The card is reset and its toolkit started only after all certificates and keys have
        // loaded, so a bad key file fails before any card traffic.
        final int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error enabling profile: selection of ISD-R failed");


        // Get the eUICC info

        final ASN1UTF8String tac = ASN1UTF8String.of("smdpplus.test.com");

        // EUICCInfo1 is read first because the server's InitiateAuthentication needs it together
        // with the card's challenge.
        final List<ISOCommand> getUICCInfo1CAPDUs = generateStandardTransportCommands(GetEuiccInfo1Request.of().toByteArray());
        final ISOResponse getEUICCInfo1RAPDU = sendCommands(cardIOManager, lc, getUICCInfo1CAPDUs);
        verifyStatusWordSuccess(getEUICCInfo1RAPDU, "Error loading profile: failed to get eUICC info");

        final EUICCInfo1 euiccInfo1 = EUICCInfo1.parse(getEUICCInfo1RAPDU.getResponseData());

        // Get the eUICC challenge

        final List<ISOCommand> getEUICCChallengeCAPDUs = generateStandardTransportCommands(GetEuiccChallengeRequest.of().toByteArray());
        final ISOResponse getEUICCChallengeRAPDU = sendCommands(cardIOManager, lc, getEUICCChallengeCAPDUs);
        verifyStatusWordSuccess(getEUICCChallengeRAPDU, "Error loading profile: failed to get eUICC info");

        // The challenge is passed to the server as raw bytes; it is what the server signs in
        // serverSigned1 for the card to check.
        final Octet16 euiccChallenge = GetEuiccChallengeResponse.parse(getEUICCChallengeRAPDU.getResponseData()).euiccChallenge();

        // Initiate authentication

        final InitiateAuthenticationRequest initiateAuthenticationRequest =
                new InitiateAuthenticationRequest(euiccChallenge.getValue(), euiccInfo1, smdpPlusAddress);

        // The server is called in-process; a failure is reported in the response header rather
        // than thrown, hence the status check that follows.
        final InitiateAuthenticationResponse initiateAuthenticationResponse =
                smdpPlus.initiateAuthentication(initiateAuthenticationRequest);

        if (!isSuccess(initiateAuthenticationResponse)) {
            throw new CryptographicOperationException("Error loading profile: Common Mutual Authentication Procedure failure: " + initiateAuthenticationResponse.header());
        }

        // This ID ties the later AuthenticateClient and GetBoundProfilePackage calls to the same
        // server session, so the same value must be passed to both.
        final byte[] transactionId = initiateAuthenticationResponse.transactionId();

        final ASN1UTF8String optionalMatchingId = ASN1UTF8String.of(""); // Empty matching ID
        // A TAC of four zero bytes and all-null capabilities below mean the device advertises no
        // supported releases and no IMEI.
        final Octet4 tac8byte = Octet4.of(bytes("00 00 00 00"));

        final VersionType optionalGsmSupportedRelease = null;
        final VersionType optionalUtranSupportedRelease = null;
        final VersionType optionalCdma2000onexSupportedRelease = null;
        final VersionType optionalCdma2000hrpdSupportedRelease = null;
        final VersionType optionalCdma2000ehrpdSupportedRelease = null;
        final VersionType optionalEutranSupportedRelease = null;
        final VersionType optionalContactlessSupportedRelease = null;
        final VersionType optionalRspCrlSupportedVersion = null;

        final DeviceCapabilities deviceCapabilities = DeviceCapabilities.of(
                optionalGsmSupportedRelease,
                optionalUtranSupportedRelease,
                optionalCdma2000onexSupportedRelease,
                optionalCdma2000hrpdSupportedRelease,
                optionalCdma2000ehrpdSupportedRelease,
                optionalEutranSupportedRelease,
                optionalContactlessSupportedRelease,
                optionalRspCrlSupportedVersion);

        final Octet8 optionalImei = null;

        final DeviceInfo deviceInfo = DeviceInfo.of(tac8byte, deviceCapabilities, optionalImei);

        final CtxParamsForCommonAuthentication ctxParamsForCommonAuthentication = CtxParamsForCommonAuthentication.of(optionalMatchingId, deviceInfo);

        // The context for common authentication carries an empty matching ID and the minimal
        // device info; the card signs it into its AuthenticateServer response.
        final CtxParams1 ctxParams1 = CtxParams1.ofCtxParamsForCommonAuthentication(ctxParamsForCommonAuthentication);

        // Authenticate server

        final List<ISOCommand> authenticateServerCAPDUs = generateStandardTransportCommands(AuthenticateServerRequest.of(
                initiateAuthenticationResponse.serverSigned1(),
                initiateAuthenticationResponse.serverSignature1(),
                initiateAuthenticationResponse.euiccCiPKIdToBeUsed(),
                initiateAuthenticationResponse.serverCertificate(),
                ctxParams1).
                toByteArray());
        // The card checks the server's signed data, signature and certificate against the CI key
        // identifier the server chose; a rejection shows up as a non-success status word.
        final ISOResponse authenticateServerRAPDU = sendCommands(cardIOManager, lc, authenticateServerCAPDUs);
        verifyStatusWordSuccess(authenticateServerRAPDU, "Error loading profile: failed to authenticate server response");

        // The card's whole signed response is handed to the server unchanged in the
        // AuthenticateClient request.
        final AuthenticateServerResponse authenticateServerResponse = AuthenticateServerResponse.parse(authenticateServerRAPDU.getResponseData());

        // Authenticate client

        final AuthenticateClientRequest authenticateClientRequest = new AuthenticateClientRequest(transactionId, authenticateServerResponse);

        // On success the response holds the profile metadata and the second server signature block
        // used by PrepareDownload.
        final AuthenticateClientResponse authenticateClientResponse =
                smdpPlus.authenticateClient(authenticateClientRequest);

        if (!isSuccess(authenticateClientResponse)) {
            throw new CryptographicOperationException("Error loading profile: Common Mutual Authentication Procedure failure: " + authenticateClientResponse.header());
        }

        // Clear any earlier load profile responses.
        loadProfileEUICCResponses.clear();

        if (authenticateClientResponse.profileMetadata().optionalProfilePolicyRules().isPresent()) {
        }

        // Prepare the download

        final Octet32 optionalHashedCc = null;

        // The hashed confirmation code stays null because the download order was built without a
        // confirmation code.
        final PrepareDownloadRequest prepareDownloadRequest = PrepareDownloadRequest.of(
                authenticateClientResponse.smdpSigned2(),
                authenticateClientResponse.smdpSignature2(),
                optionalHashedCc,
                authenticateClientResponse.smdpCertificate());

        final List<ISOCommand> prepareDownloadCAPDUs = generateStandardTransportCommands(prepareDownloadRequest.toByteArray());
        final ISOResponse prepareDownloadRAPDU = sendCommands(cardIOManager, lc, prepareDownloadCAPDUs);
        verifyStatusWordSuccess(prepareDownloadRAPDU, "Error loading profile: error preparing download");
        // The parsed response, with the card's one-time key material, is what the server needs to
        // bind the package.
        final PrepareDownloadResponse prepareDownloadResponse = PrepareDownloadResponse.parse(prepareDownloadRAPDU.getResponseData());

        // Get the bound profile package

        final GetBoundProfilePackageRequest getBoundProfilePackageRequest =
                new GetBoundProfilePackageRequest(transactionId, prepareDownloadResponse);

        // The server binds and protects the package here, using the profile binding crypto chosen
        // by CI key identifier.
        final GetBoundProfilePackageResponse getBoundProfilePackageResponse =
                smdpPlus.getBoundProfilePackage(getBoundProfilePackageRequest);

        if (!isSuccess(getBoundProfilePackageResponse)) {
            throw new CryptographicOperationException("Error loading profile: get bound profile package failure: " + getBoundProfilePackageResponse.header());
        }

        final BoundProfilePackage boundProfilePackage = getBoundProfilePackageResponse.boundProfilePackage();

        // Segment the bound profile for the profile package.

        final List<byte[]> segments = LPAdUtils.segmentBoundProfilePackage(boundProfilePackage);

        // Keeps the last installation result the card returned, so the notification step below
        // runs only when the card sent one.
        ProfileInstallationResult profileInstallationResult = null;

        // Load the segments.

        byte[] isdpAID = new byte[0];
        // Status words are checked per segment, so a rejected segment stops the load before later
        // segments are sent.
        for (byte[] segment : segments) {

            // Send the segment
            final List<ISOCommand> loadBoundProfilePackageCAPDUs = generateStandardTransportCommands(segment);
            final ISOResponse loadBoundProfilePackageRAPDU = sendCommands(cardIOManager, lc, loadBoundProfilePackageCAPDUs);

            verifyStatusWordSuccess(loadBoundProfilePackageRAPDU, "Error loading profile: load bound profile package error");

            // Segments answered with data carry a ProfileInstallationResult; empty answers only
            // mean the segment was accepted.
            if (loadBoundProfilePackageRAPDU.getResponseData().length > 0) {

                // The response holds a Profile Installation Result, parse it and check the contents.

                profileInstallationResult = ProfileInstallationResult.parse(loadBoundProfilePackageRAPDU.getResponseData());

                // A success result supplies the new ISD-P AID and the card's response bytes, which
                // are kept for getLoadProfileResponses.
                if (profileInstallationResult.profileInstallationResultData().finalResult().successResult().isPresent()) {
                    final SuccessResult successResult = profileInstallationResult.profileInstallationResultData().finalResult().successResult().get();
                    isdpAID = successResult.aid().getValue();
                    loadProfileEUICCResponses.add(successResult.simaResponse().getValue());

                    // Debug output appears only when the system property euiccProfileTesterDebug
                    // is exactly the string true.
                    if ("true".equals(System.getProperty("euiccProfileTesterDebug"))) {
                        System.out.println("Success loading profile: ");
                        System.out.println("  ISD-P AID: " + Bytes.hexString(isdpAID));
                    }
                }

                // An error result records the card's response when present and then throws, naming
                // the failing command ID and reason code.
                if (profileInstallationResult.profileInstallationResultData().finalResult().errorResult().isPresent()) {
                    final ErrorResult errorResult = profileInstallationResult.profileInstallationResultData().finalResult().errorResult().get();

                    final int bppCommandId = errorResult.bppCommandId().getIntValue();
                    final int errorReason = errorResult.errorReason().getIntValue();
                    if (errorResult.optionalSimaResponse().isPresent()) {
                        loadProfileEUICCResponses.add(errorResult.optionalSimaResponse().get().getValue());
                    }

                    if ("true".equals(System.getProperty("euiccProfileTesterDebug"))) {
                        System.out.println("Error loading profile: ");
                        System.out.println("  Segment: " + bppCommandId);
                        System.out.println("  Error:   " + errorReason);
                    }

                    throw new IllegalStateException("Error loading profile: load bound profile package error (bppCommandId " + bppCommandId + ", errorReason " + errorReason + ")");
                }
            }

        }

        // Create the ISD-P properties (for enable, disable, delete purposes)

        final ISDPProperties isdpProperties = new ISDPProperties(isdpAID,
                "",
                new SCP03Keys());

        // Handoff the result to the server

        if (profileInstallationResult != null) {

            // The installation result is wrapped as a pending notification so the server's
            // handleNotification can process it.
            final PendingNotification pendingNotification = PendingNotification.ofProfileInstallationResult(profileInstallationResult);

            final HandleNotificationRequest handleNotificationRequest = new HandleNotificationRequest(pendingNotification);

            smdpPlus.handleNotification(handleNotificationRequest);

            // The notification was built from an installation result, so this check passes and the
            // sequence number is read from its metadata.
            if (handleNotificationRequest.pendingNotification().profileInstallationResult().isPresent()) {
                final ASN1Integer seqNum = handleNotificationRequest.pendingNotification().profileInstallationResult().get().profileInstallationResultData().notificationMetadata().seqNumber();

                smdpPlus.handleNotification(handleNotificationRequest);

                // remove notification from eUICC list...

                final NotificationSentRequest notificationSentRequest = NotificationSentRequest.of(seqNum);
                // Tells the card the notification was delivered, so it drops that entry from its
                // list; a failed status word throws.
                final List<ISOCommand> removeNotificationFromListCAPDUs = generateStandardTransportCommands(notificationSentRequest.toByteArray());
                final ISOResponse removeNotificationFromListRAPDU = sendCommands(cardIOManager, lc, removeNotificationFromListCAPDUs);

                verifyStatusWordSuccess(removeNotificationFromListRAPDU, "Error loading profile: error removing notification");
            }
        }

        // Drain notifications
        drainNotifications(cardIOManager, lc);

        // Close communication channel
        cardIOManager.closeLogicalChannel(lc);

        return isdpProperties;
    }

    /**
     * Returns a fixed copy; a later load that clears or refills the list does not change lists
     * returned earlier.
     */
    @Override
    public List<byte[]> getLoadProfileResponses() {
        return ImmutableList.copyOf(loadProfileEUICCResponses);
    }

    /**
     * Enables by ISD-P AID with refresh requested. A non-zero enable result throws with the code
     * in hex. The toolkit is then run until the card asks for a reset or reinitialization, and
     * notifications are drained on the channel handleRefresh returns, since the earlier one may no
     * longer exist.
     */
    @Override
    public void enableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeEnabled) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        // Set up the card for communication
        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());
        int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error enabling profile: selection of ISD-R failed");

        // Enable the profile
        final boolean useStandardTransportCommands = true;
        final boolean refreshRequired = true;

        // The profile is identified by its ISD-P AID; the refresh flag asks the card to request a
        // refresh once the change is made.
        final EnableProfileRequest enableProfileRequest = EnableProfileRequest.of(
                EnableProfileRequest.ProfileIdentifier.ofIsdpAid(OctetTo16.of(profileToBeEnabled.getISDPAID())), ASN1Boolean.of(refreshRequired));

        if (useStandardTransportCommands) {
            final List<ISOCommand> commands = generateStandardTransportCommands(enableProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error enabling profile: enable profile failed");

            // Parse the response

            final int enableResult = EnableProfileResponse.parse(response.getResponseData()).enableResult().getIntValue();

            // Zero is the only accepted result; any other value means the card refused the enable
            // even though the status word was 9000.
            verifyResultSuccess(enableResult,"Error enabling profile: enable profile failed");
        } else {
            final List<ISOCommand> commands = generateAlternativeTransportCommands(enableProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error enabling profile: enable profile failed");
        }

        // Handle refresh requests
        lc = handleRefresh(cardIOManager, lc);

        // Drain notifications
        drainNotifications(cardIOManager, lc);

        // Close communication channel
        cardIOManager.closeLogicalChannel(lc);
    }



    /**
     * Mirrors enableProfile with a DisableProfileRequest for the given profile's ISD-P AID:
     * refresh requested, the result checked for zero, then refresh handling, notification draining
     * and channel close, in that order.
     */
    @Override
    public void disableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeEnabled) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        // Set up the card for communication
        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());
        int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error disable profile: selection of ISD-R failed");


        // Disable the profile
        final boolean useStandardTransportCommands = true;
        // Asking for a refresh is why handleRefresh runs afterwards and why the channel number may
        // change.
        final boolean refreshRequired = true;

        final DisableProfileRequest disableProfileRequest = DisableProfileRequest.of(
                DisableProfileRequest.ProfileIdentifier.ofIsdpAid(OctetTo16.of(profileToBeEnabled.getISDPAID())), ASN1Boolean.of(refreshRequired));

        if (useStandardTransportCommands) {
            final List<ISOCommand> commands = generateStandardTransportCommands(disableProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error disabling profile: disable profile failed");

            // Parse the response

            final int enableResult = DisableProfileResponse.parse(response.getResponseData()).disableResult().getIntValue();

            // The disable result is held in a variable named enableResult; only zero passes.
            verifyResultSuccess(enableResult,"Error disabling profile: disable profile failed");
        } else {
            final List<ISOCommand> commands = generateAlternativeTransportCommands(disableProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error disabling profile: disable profile failed");
        }


        // Handle refresh requests
        lc = handleRefresh(cardIOManager, lc);

        // Drain notifications
        drainNotifications(cardIOManager, lc);

        // Close communication channel
        cardIOManager.closeLogicalChannel(lc);
    }

    /**
     * Deletes by ISD-P AID with no refresh step, so the channel opened at the start serves the
     * whole operation, including the notification drain.
     */
    @Override
    public void deleteProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeDeleted) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        // Set up the card for communication
        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());
        int lc = cardIOManager.openLogicalChannel();

        // Select ISD-R Application
        final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
        verifyStatusWordSuccess(selectISDRResponse, "Error deleting profile: selection of ISD-R failed");


        // Delete the profile
        final boolean useStandardTransportCommands = true;

        // Unlike enable and disable, the delete request takes the AID directly and has no refresh
        // flag.
        final DeleteProfileRequest deleteProfileRequest = DeleteProfileRequest.ofIsdpAid(OctetTo16.of(profileToBeDeleted.getISDPAID()));

        if (useStandardTransportCommands) {
            final List<ISOCommand> commands = generateStandardTransportCommands(deleteProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error deleting profile: delete profile failed");

            // Parse the response
            final int deleteResult = DeleteProfileResponse.parse(response.getResponseData()).deleteResult().getIntValue();

            // A non-zero delete result throws, so notifications are drained only after a
            // successful delete.
            verifyResultSuccess(deleteResult,"Error deleting profile: delete profile failed");
        } else {
            final List<ISOCommand> commands = generateAlternativeTransportCommands(deleteProfileRequest.toByteArray());

            final ISOResponse response = sendCommands(cardIOManager, lc, commands);

            verifyStatusWordSuccess(response, "Error deleting profile: delete profile failed");
        }


        // Drain notifications
        drainNotifications(cardIOManager, lc);

        // Close communication channel
        cardIOManager.closeLogicalChannel(lc);
    }

    /**
     * Always returns a new, empty, mutable map without contacting the card or checking its
     * arguments.
     */
    @Override
    public Map<String, String> getAuditInformation(byte[] eid, EUICCProperties euiccProperties) throws IOException {
        final Map<String, String> auditInformation = new HashMap<>();

        return auditInformation;
    }

    /**
     * Sends a list of APDUs as an SCP80-secured OTA script over SMS through the toolkit helper,
     * returning one response list from the channel. A fresh helper is built, which resets the card
     * first.
     */
    @Override
    public List<ISOResponse> sendSCP80SMSOTAScript(EUICCProperties euiccProperties, List<ISOCommand> commands, byte[] tar, byte[] spi, int kicAlgorithm, int kidAlgorithm, SCP80Keys scp80Keys) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());

        // The channel is bound to the helper, the SCP80 keys and the target TAR given here.
        final SCP80SMS_IO_OTAChannel scp80SMSChannel = new SCP80SMS_IO_OTAChannel(cardIOManager, scp80Keys, tar);

        // KIc and KID are each derived by createKIx from the key version number of the supplied
        // keys and the requested algorithm; the SPI is passed through unchanged.
        final SCP80SecurityParameters scp80SecurityParameters =
                new SCP80SecurityParameters(spi, createKIx(scp80Keys.getKeyVersionNumber(), kicAlgorithm), createKIx(scp80Keys.getKeyVersionNumber(), kidAlgorithm));

        // Starts from the default transport configuration and adds the TAR and the SCP80 security
        // parameters; the default itself is left unchanged.
        final OTATransportConfiguration otaTransportConfiguration =
                OTATransportConfiguration.DEFAULT.withTargetTAR(tar).withSCP80Security(scp80SecurityParameters);


        // Responses come back as the channel parses them from the secured reply.
        final List<ISOResponse> responses = scp80SMSChannel.sendCommandsAPDUs(commands, otaTransportConfiguration);

        return responses;
    }

    /**
     * Sends raw data rather than an APDU list over the same SCP80 SMS channel and returns the
     * channel's response bytes.
     */
    @Override
    public byte[] sendSCP80SMSOTAData(EUICCProperties euiccProperties, byte[] data, byte[] tar, byte[] spi, int kicAlgorithm, int kidAlgorithm, SCP80Keys scp80Keys) throws IOException {
        // Check inputs
        check(euiccProperties.getType() == EUICCType.CONSUMER, "Invalid EUICCProperties type: " + euiccProperties.getType().getDisplayName());
        check(euiccProperties instanceof ConsumerEUICCProperties, "Invalid EUICCProperties class instance");

        final ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties)euiccProperties;

        final EUICCToolkitHelper cardIOManager = createEUICCToolkitHelper(consumerEUICCProperties.getConfigurationOptions());

        final SCP80SMS_IO_OTAChannel scp80SMSChannel = new SCP80SMS_IO_OTAChannel(cardIOManager, scp80Keys, tar);

        final SCP80SecurityParameters scp80SecurityParameters =
                new SCP80SecurityParameters(spi, createKIx(scp80Keys.getKeyVersionNumber(), kicAlgorithm), createKIx(scp80Keys.getKeyVersionNumber(), kidAlgorithm));

        // Here the TAR is set only on the channel, not on the transport configuration as in the
        // script variant.
        final OTATransportConfiguration otaTransportConfiguration =
                OTATransportConfiguration.DEFAULT.withSCP80Security(scp80SecurityParameters);


        final byte[] response = scp80SMSChannel.sendCommands(data, otaTransportConfiguration);

        return response;
    }


    /**
     * Success means the header's function execution status equals EXECUTED_SUCCESS; every other
     * status counts as failure.
     */
    private static boolean isSuccess(ConsumerResponse response) {
        return response.header().functionExecutionStatus().status().equals(ConsumerResponse.Status.EXECUTED_SUCCESS);
    }

    /**
     * Used by every card exchange in this class, so multi-APDU requests and chained response data
     * are handled in one place.
     */
    private ISOResponse sendCommands(EUICCToolkitHelper cardIOManager, int logicalChannelIdentifier, List<ISOCommand> commands) {
        final boolean allowExtendedLength = true;

        // Concatenate the response data; stop at the first status word other than 9000 or 91xx
        ISOResponse finalResponse = new GenericISOResponse(0x9000);
        // Response data of every command is concatenated in order, so a request split over several
        // APDUs yields one combined payload. The loop stops at the first status word other than
        // 9000 or 91xx and returns that status word with the data gathered so far; an empty command list
        // returns an empty 9000 response.
        for (ISOCommand cmd : commands) {
            ISOResponse rsp = cardIOManager.sendCommand(logicalChannelIdentifier, cmd);
            // Each response's data is appended to what was gathered so far; for example, 200 bytes
            // followed by 56 give a 256-byte combined payload under the last status word.
            finalResponse = new GenericISOResponse(Bytes.concatenate(finalResponse.getResponseData(), rsp.getResponseData()), rsp.getStatusWord(), true);

            // SW1 0x91 counts as success as well as 9000, so a card signalling pending toolkit
            // work does not end the exchange early.
            if (rsp.getStatusWord() != 0x9000 && rsp.getSw1() != 0x91) {
                break;
            }
        }

        return finalResponse;
    }

    /**
     * Accepts the same status words as sendCommands: 9000 or any 91xx; anything else throws, for
     * example 6A88 appended to the message in hex.
     */
    private void verifyStatusWordSuccess(ISOResponse rsp, String msg) {
        if (rsp.getStatusWord() != 0x9000 && rsp.getSw1() != 0x91) {
            throw new IllegalStateException(msg + " " + Bytes.hexString(Bytes.intAsTwoBytes(rsp.getStatusWord())));
        }
    }

    /**
     * Result codes from the card are accepted only when zero; for example, a result of 1 throws
     * with its hex form appended.
     */
    private void verifyResultSuccess(int result, String msg) {
        if (result != 0) {
            throw new IllegalStateException(msg + " " + Bytes.hexString(Bytes.bytes(result)));
        }
    }

    /**
     * Options are read from the given configuration, falling back to the defaults for anything it
     * lacks; only the processing timeout is used in this class.
     */
    public static OTAOptions getOptions(ConfigurationOptions configurationOptions) {
        return new OTAOptionsAdapter(new OTAOptionDefaults(), configurationOptions);
    }

    /**
     * Used only for the EID read, where no configuration is available, so the helper keeps its own
     * processing timeout.
     */
    private EUICCToolkitHelper createEUICCToolkitHelper() throws IOException {
        final ISO7816ApplicationTerminalLayer isoLayer = getISOLayer();
        final EUICCToolkitHelper euiccToolkitHelper = new EUICCToolkitHelper(isoLayer);

        euiccToolkitHelper.reset();
        euiccToolkitHelper.terminalCapability();
        euiccToolkitHelper.startToolkit();

        return euiccToolkitHelper;
    }

    /**
     * The timeout is set before the reset so the startup steps run under the configured limit.
     */
    private EUICCToolkitHelper createEUICCToolkitHelper(ConfigurationOptions configurationOptions) throws IOException {
        final ISO7816ApplicationTerminalLayer isoLayer = getISOLayer();
        final EUICCToolkitHelper euiccToolkitHelper = new EUICCToolkitHelper(isoLayer);

        euiccToolkitHelper.setProcessingTimeout(getOptions(configurationOptions).getMaxToolkitProcessingTimeMillis());

        euiccToolkitHelper.reset();
        euiccToolkitHelper.terminalCapability();
        euiccToolkitHelper.startToolkit();

        return euiccToolkitHelper;
    }

    /**
     * Uses the same sequence as when a helper is created, for a card that requested a full reset.
     */
    private void restartEUICCToolkitHelper(EUICCToolkitHelper euiccToolkitHelper) throws IOException {
        euiccToolkitHelper.reset();
        euiccToolkitHelper.terminalCapability();
        euiccToolkitHelper.startToolkit();
    }

    /**
     * For a card that requested reinitialization, the helper is reinitialized instead of reset;
     * terminal capability and toolkit start then follow as on creation.
     */
    private void reinitializeEUICCToolkitHelper(EUICCToolkitHelper euiccToolkitHelper) {
        euiccToolkitHelper.reinitialize();
        euiccToolkitHelper.terminalCapability();
        euiccToolkitHelper.startToolkit();
    }

    /**
     * A supplier that returns null becomes an IOException, so callers see one checked failure type
     * for a missing terminal.
     */
    private ISO7816ApplicationTerminalLayer getISOLayer() throws IOException {
        final ISO7816ApplicationTerminalLayer terminalLayer = isoSupplier.get();

        if (terminalLayer == null) {
            throw new IOException("Failed to retrieve ISO7816ApplicationTerminalLayer");
        }

        return terminalLayer;
    }

    /**
     * Reads the stream to its end in chunks of up to 4096 bytes, appending only the bytes actually
     * read. For example, a 10000-byte stream read as 4096, 4096 and 1808 yields 10000 bytes; an
     * empty stream yields an empty array. The stream is not closed here.
     */
    private static byte[] readProfileData(InputStream profileDataInputStream) throws IOException {
        final DataInputStream dis = new DataInputStream(profileDataInputStream);

        byte[] data = new byte[0];
        while (true) {
            byte[] buffer = new byte[4096];

            int len = dis.read(buffer);
            if (len == -1) {
                break;
            }

            // head trims the buffer to the length actually read, so stale bytes from an earlier,
            // longer read never get into the data.
            data = concatenate(data, head(buffer, len));
        }

        return data;
    }

    /**
     * Returns the key identifier of the CI that signed the given certificate, taken from its
     * authority key identifier extension; it serves as the lookup key for profile binding crypto.
     */
    private SubjectKeyIdentifier getSubjectKeyIdentifierOfSigningCI(X509Certificate smdpCertificate) {
        // getExtensionValue returns the extension value still wrapped in a DER OCTET STRING, hence
        // the unwrapping on the next line.
        final byte[] authorityKeyIdentifierExtensionValue = smdpCertificate.getExtensionValue(Extension.authorityKeyIdentifier.getId());

        final byte[] authorityKeyIdentifierExtensionContent = ASN1OctetString.parse(authorityKeyIdentifierExtensionValue).getValue();
        final AuthorityKeyIdentifier authorityKeyIdentifier = AuthorityKeyIdentifier.getInstance(authorityKeyIdentifierExtensionContent);
        // Only the key identifier field is used; issuer and serial number in the same extension
        // are ignored.
        final byte[] ciPKIValue = authorityKeyIdentifier.getKeyIdentifier();

        return SubjectKeyIdentifier.of(ciPKIValue);
    }

    /**
     * Supplies the server with a new 16-byte random transaction ID each time it is called.
     */
    private byte[] getRandomTransactionId() {
        final byte[] transactionId = new byte[16];

        final SecureRandom secureRandomGenerator = new SecureRandom();
        secureRandomGenerator.nextBytes(transactionId);

        return transactionId;
    }

    /**
     * Returns the channel number to use from now on. The caller must replace its own value, since
     * after a reset or reinitialization the old channel is reopened here with the ISD-R selected
     * again.
     */
    private int handleRefresh(EUICCToolkitHelper cardIOManager, int lc) throws IOException {
        // The condition stays true until the toolkit records a reset or reinitialization request,
        // so the toolkit is run while neither has been requested.
        cardIOManager.runToolkit(() ->
                !cardIOManager.getEUICCToolkit().hasUICCResetBeenRequested() && !cardIOManager.getEUICCToolkit().hasUICCReinitializationBeenRequested());

        // The two checks are independent; if both flags are set, both recovery paths run and the
        // channel from the second one is returned.
        if (cardIOManager.getEUICCToolkit().hasUICCResetBeenRequested()) {
            restartEUICCToolkitHelper(cardIOManager);

            lc = cardIOManager.openLogicalChannel();

            // Select ISD-R Application
            final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
            verifyStatusWordSuccess(selectISDRResponse, "Error enabling profile: selection of ISD-R failed");
        }

        if (cardIOManager.getEUICCToolkit().hasUICCReinitializationBeenRequested()) {
            reinitializeEUICCToolkitHelper(cardIOManager);

            lc = cardIOManager.openLogicalChannel();

            // Select ISD-R Application
            final ISOResponse selectISDRResponse = cardIOManager.selectApplication(lc, ISDR_AID);
            verifyStatusWordSuccess(selectISDRResponse, "Error enabling profile: selection of ISD-R failed");
        }

        // With no refresh requested, the channel number passed in is returned unchanged.
        return lc;
    }

    /**
     * Lists every pending notification and tells the card each one was sent, without forwarding
     * any of them to the server.
     */
    private void drainNotifications(EUICCToolkitHelper cardIOManager, int lc) {
        // A null search criterion asks the card for the whole pending list.
        final List<ISOCommand> retrieveNotificationsListRequestCommands =
                generateStandardTransportCommands(RetrieveNotificationsListRequest.of(null).toByteArray());

        final ISOResponse retrieveNotificationsListRequestResponse =
                sendCommands(cardIOManager,  lc, retrieveNotificationsListRequestCommands);

        verifyStatusWordSuccess(retrieveNotificationsListRequestResponse, "Error listing notifications: retrieve notification list failed");

        // Parse the response
        final RetrieveNotificationsListResponse retrieveNotificationsListResponse =
                RetrieveNotificationsListResponse.parse(retrieveNotificationsListRequestResponse.getResponseData());

        // A response without a notification list, such as an error, leaves nothing to acknowledge.
        if (retrieveNotificationsListResponse.notificationList().isPresent()) {
            final List<PendingNotification> pendingNotifiations = retrieveNotificationsListResponse.notificationList().get();

            for (PendingNotification pendingNotification : pendingNotifiations) {
                ASN1Integer seqNumber = null;

                if (pendingNotification.profileInstallationResult().isPresent()) {
                    seqNumber = pendingNotification.profileInstallationResult().get().profileInstallationResultData().notificationMetadata().seqNumber();
                }

                // When both kinds are present, this later check overrides the sequence number from
                // the installation result.
                if (pendingNotification.otherSignedNotification().isPresent()) {
                    seqNumber = pendingNotification.otherSignedNotification().get().tbsOtherNotification().seqNumber();
                }

                // Notifications of neither kind carry no sequence number here and are skipped.
                if (seqNumber != null) {
                    final List<ISOCommand> notificationSentRequestCommands =
                            generateStandardTransportCommands(NotificationSentRequest.of(seqNumber).toByteArray());

                    // The status word of each acknowledgement is not checked, so one refused entry
                    // does not stop the rest.
                    sendCommands(cardIOManager,  lc, notificationSentRequestCommands);
                }
            }
        }
    }


    /**
     * A pair whose key path is the empty string yields its certificate with an empty Optional; any
     * other key path is read and wrapped.
     */
    private static List<Pair<X509Certificate, Optional<ECPrivateKey>>> loadCertificatePossiblePrivateKeyPairs(List<Pair<Path, Path>> filePathPairs) {
        final List<Pair<X509Certificate, Optional<ECPrivateKey>>> pairs = new ArrayList<>();
        for (Pair<Path, Path> filePathPair : filePathPairs) {
            // The key path is compared by its string form, so only a path whose text is exactly
            // empty means no key.
            if ("".equals(filePathPair.second().toString())) {
                pairs.add(new Pair<>(EUICCPropertiesStorageUtils.readCertificate(filePathPair.first().toString()), Optional.empty()));
            } else {
                pairs.add(new Pair<>(EUICCPropertiesStorageUtils.readCertificate(filePathPair.first().toString()), Optional.of(EUICCPropertiesStorageUtils.readKey(filePathPair.second().toString()))));
            }
        }

        return pairs;
    }


    /**
     * Every pair needs both a certificate and a key; no empty key path is accepted here, unlike
     * the CI loader above.
     */
    private static List<Pair<X509Certificate, ECPrivateKey>> loadCertificatePrivateKeyPairs(List<Pair<Path, Path>> filePathPairs) {
        final List<Pair<X509Certificate, ECPrivateKey>> pairs = new ArrayList<>();
        for (Pair<Path, Path> filePathPair : filePathPairs) {
            pairs.add(new Pair<>(EUICCPropertiesStorageUtils.readCertificate(filePathPair.first().toString()), EUICCPropertiesStorageUtils.readKey(filePathPair.second().toString())));
        }

        return pairs;
    }
}
