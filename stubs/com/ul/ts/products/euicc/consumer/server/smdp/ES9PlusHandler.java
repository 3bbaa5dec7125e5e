/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. It is a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+: the answers are built from the requests and the download order, signed with the
 * configured keys, but nothing the eUICC sends is verified, no session keys are agreed, and the
 * bound profile package carries its segments in plain form (no SCP03t encryption or MAC).
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.api.AuthenticateServerResponse;
import com.ul.ts.products.euicc.consumer.asn1.api.BoundProfilePackage;
import com.ul.ts.products.euicc.consumer.asn1.api.InitialiseSecureChannelRequest;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet1;
import com.ul.ts.products.euicc.consumer.asn1.api.Octet16;
import com.ul.ts.products.euicc.consumer.asn1.api.OctetTo16;
import com.ul.ts.products.euicc.consumer.asn1.api.ProfileInstallationResultData;
import com.ul.ts.products.euicc.consumer.asn1.api.ServerSigned1;
import com.ul.ts.products.euicc.consumer.asn1.api.SmdpSigned2;
import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;
import com.ul.ts.products.euicc.consumer.asn1.api.VersionType;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Boolean;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1ObjectIdentifier;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.CancelSessionRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.CancelSessionResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.HandleNotificationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.ResponseHeader;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Certificate;

/**
 * The ES9+ functions of an SM-DP+ for one profile store. A session starts at
 * initiateAuthentication and is known by its transaction ID; it ends with the installation
 * notification, a cancel, or a failure reported by the eUICC.
 */
public class ES9PlusHandler {

    /** ConfigureISDPRequest ::= [36] SEQUENCE { }, the one element of the first 87 sequence. */
    private static final byte[] CONFIGURE_ISDP_REQUEST = encode(implicit(CONTEXT, 36, sequence()));
    /** The largest profile package segment put in one 86 element. */
    private static final int SEGMENT_SIZE = 1020;
    /** RemoteOpId installBoundProfilePackage(1). */
    private static final int INSTALL_BOUND_PROFILE_PACKAGE = 1;
    /** Key type AES and key length 16 of the control reference template. */
    private static final byte[] KEY_TYPE_AES = {(byte) 0x88};
    private static final byte[] KEY_LENGTH_16 = {0x10};

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private final String smdpAddress;
    private final byte[] hostId;
    private final Predicate<VersionType> supportedVersion;
    private final ProfileStore profileStore;
    private final Supplier<byte[]> transactionIdGenerator;
    private final CommonMutualAuthenticationServerCryptoImpl authenticationCrypto;
    private final ProfileBindingCryptoManager profileBindingCryptoManager;

    /**
     * The SM-DP+ OID is taken for the signature's sake; the stand-in does not use it.
     */
    public ES9PlusHandler(final String smdpAddress, final ASN1ObjectIdentifier dpOid, final byte[] hostId,
            final Predicate<VersionType> supportedVersion, final ProfileStore profileStore, final Supplier<byte[]> transactionIdGenerator,
            final CommonMutualAuthenticationServerCryptoImpl authenticationCrypto, final ProfileBindingCryptoManager profileBindingCryptoManager) {
        this.smdpAddress = smdpAddress;
        this.hostId = hostId;
        this.supportedVersion = supportedVersion;
        this.profileStore = profileStore;
        this.transactionIdGenerator = transactionIdGenerator;
        this.authenticationCrypto = authenticationCrypto;
        this.profileBindingCryptoManager = profileBindingCryptoManager;
    }

    /**
     * Checks the address and the eUICC's SGP.22 version, picks the CI, and signs serverSigned1
     * over a new transaction ID and server challenge.
     */
    public InitiateAuthenticationResponse initiateAuthentication(final InitiateAuthenticationRequest request) throws ServerException {
        if (!smdpAddress.equals(request.smdpAddress())) {
            throw new ServerException("Unknown SM-DP+ address " + request.smdpAddress());
        }
        if (!supportedVersion.test(request.euiccInfo1().svn())) {
            throw new ServerException("Unsupported SGP.22 version " + request.euiccInfo1().svn());
        }

        final SubjectKeyIdentifier ciPKId = authenticationCrypto.selectCiPKId(request.euiccInfo1().euiccCiPKIdListForVerification());
        final byte[] transactionId = transactionIdGenerator.get();
        final byte[] serverChallenge = new byte[16];
        random.nextBytes(serverChallenge);

        final ServerSigned1 serverSigned1 = ServerSigned1.of(transactionId, Octet16.of(request.euiccChallenge()),
                ASN1UTF8String.of(smdpAddress), Octet16.of(serverChallenge));
        final byte[] serverSignature1 = authenticationCrypto.sign(ciPKId, serverSigned1.toByteArray());

        sessions.put(key(transactionId), new Session(ciPKId));

        return new InitiateAuthenticationResponse(ResponseHeader.success(), transactionId, serverSigned1,
                ASN1OctetString.of(serverSignature1), ciPKId, authenticationCrypto.serverCertificate(ciPKId));
    }

    /**
     * Looks up the download order by the EID of the eUICC certificate and the matching ID the
     * eUICC sent, and signs smdpSigned2 (followed by the eUICC's signature, as sent) with the
     * profile binding key of the session's CI.
     */
    public AuthenticateClientResponse authenticateClient(final AuthenticateClientRequest request) throws ServerException {
        final Session session = session(request.transactionId());
        final AuthenticateServerResponse authenticateServerResponse = request.authenticateServerResponse();
        if (authenticateServerResponse.authenticateErrorCode().isPresent()) {
            sessions.remove(key(request.transactionId()));
            throw new ServerException("eUICC reported authentication error " + authenticateServerResponse.authenticateErrorCode().get());
        }

        final byte[] eid = authenticateServerResponse.euiccCertificate().map(ES9PlusHandler::eidOf).orElse(new byte[0]);
        final String matchingId = authenticateServerResponse.matchingId().map(ASN1UTF8String::getValue).orElse("");
        final ProfileDownloadOrder order = profileStore.lookUpProfileDownloadOrder(eid, matchingId);
        if (order == null) {
            throw new ServerException("No profile download order for matching ID '" + matchingId + "'");
        }
        if (order.state() != ProfileState.RELEASED) {
            throw new ServerException("Profile download order is " + order.state());
        }

        final ProfileBindingCrypto profileBindingCrypto = profileBindingCryptoManager.profileBindingCrypto(session.ciPKId);
        final SmdpSigned2 smdpSigned2 = SmdpSigned2.of(request.transactionId(), ASN1Boolean.of(order.confirmationCode().isPresent()));
        final byte[] euiccSignature1 = authenticateServerResponse.euiccSignature1()
                .map(signature -> encode(implicit(APPLICATION, 55, signature)))
                .orElse(new byte[0]);
        final byte[] smdpSignature2 = profileBindingCrypto.sign(org.bouncycastle.util.Arrays.concatenate(smdpSigned2.toByteArray(), euiccSignature1));

        session.order = order;
        session.profileBindingCrypto = profileBindingCrypto;

        return new AuthenticateClientResponse(ResponseHeader.success(), order.storeMetadataRequest(), smdpSigned2,
                ASN1OctetString.of(smdpSignature2), profileBindingCrypto.certificate());
    }

    /**
     * Builds the bound profile package: the signed InitialiseSecureChannelRequest with a fresh
     * one-time key, ConfigureISDP in the 87 sequence, the StoreMetadata request in the 88
     * sequence, and the profile package in segments of at most 1020 bytes in the 86 sequence.
     */
    public GetBoundProfilePackageResponse getBoundProfilePackage(final GetBoundProfilePackageRequest request) throws ServerException {
        final Session session = session(request.transactionId());
        if (session.order == null) {
            throw new ServerException("Client not authenticated in this session");
        }
        if (request.prepareDownloadResponse().downloadErrorCode().isPresent()) {
            sessions.remove(key(request.transactionId()));
            throw new ServerException("eUICC reported download error " + request.prepareDownloadResponse().downloadErrorCode().get());
        }
        if (!session.order.tryDownloadAttempt()) {
            throw new ServerException("No download attempts left");
        }

        final ASN1OctetString smdpOtpk = ASN1OctetString.of(session.profileBindingCrypto.generateOneTimePublicKey());
        final InitialiseSecureChannelRequest unsigned = initialiseSecureChannelRequest(request.transactionId(), smdpOtpk, null);
        final InitialiseSecureChannelRequest signed = initialiseSecureChannelRequest(request.transactionId(), smdpOtpk,
                ASN1OctetString.of(session.profileBindingCrypto.sign(unsigned.dataToBeSigned())));

        final byte[] profilePackage = session.order.unprotectedProfilePackage();
        final List<ASN1OctetString> segments = new ArrayList<>();
        for (int offset = 0; offset < profilePackage.length; offset += SEGMENT_SIZE) {
            segments.add(ASN1OctetString.of(Arrays.copyOfRange(profilePackage, offset, Math.min(profilePackage.length, offset + SEGMENT_SIZE))));
        }

        session.order.setState(ProfileState.DOWNLOADED);

        return new GetBoundProfilePackageResponse(ResponseHeader.success(), BoundProfilePackage.of(signed,
                List.of(ASN1OctetString.of(CONFIGURE_ISDP_REQUEST)),
                List.of(ASN1OctetString.of(session.order.storeMetadataRequest().toByteArray())),
                null,
                segments));
    }

    /**
     * An installation result ends its session and sets the order INSTALLED or ERROR; results of
     * unknown sessions and other notifications are accepted and ignored.
     */
    public void handleNotification(final HandleNotificationRequest request) {
        request.pendingNotification().profileInstallationResult().ifPresent(result -> {
            final ProfileInstallationResultData data = result.profileInstallationResultData();
            final Session session = sessions.remove(key(data.transactionId()));
            if (session != null && session.order != null) {
                session.order.setState(data.finalResult().successResult().isPresent() ? ProfileState.INSTALLED : ProfileState.ERROR);
            }
        });
    }

    public CancelSessionResponse cancelSession(final CancelSessionRequest request) throws ServerException {
        if (sessions.remove(key(request.transactionId())) == null) {
            throw new ServerException("Unknown transaction ID " + key(request.transactionId()));
        }
        return new CancelSessionResponse(ResponseHeader.success());
    }

    private InitialiseSecureChannelRequest initialiseSecureChannelRequest(final byte[] transactionId, final ASN1OctetString smdpOtpk, final ASN1OctetString smdpSign) {
        return InitialiseSecureChannelRequest.of(ASN1Integer.of(INSTALL_BOUND_PROFILE_PACKAGE), transactionId,
                Octet1.of(KEY_TYPE_AES), Octet1.of(KEY_LENGTH_16), OctetTo16.of(hostId), smdpOtpk, smdpSign);
    }

    private Session session(final byte[] transactionId) throws ServerException {
        final Session session = sessions.get(key(transactionId));
        if (session == null) {
            throw new ServerException("Unknown transaction ID " + key(transactionId));
        }
        return session;
    }

    private static String key(final byte[] transactionId) {
        return HexFormat.of().withUpperCase().formatHex(transactionId);
    }

    /**
     * The EID is the serialNumber attribute of the eUICC certificate's subject, in hex; a
     * certificate without one gives an empty EID.
     */
    private static byte[] eidOf(final Certificate euiccCertificate) {
        final RDN[] serialNumbers = euiccCertificate.getSubject().getRDNs(BCStyle.SERIALNUMBER);
        if (serialNumbers.length == 0) {
            return new byte[0];
        }
        return HexFormat.of().parseHex(IETFUtils.valueToString(serialNumbers[0].getFirst().getValue()));
    }

    /**
     * One download session: the CI picked at initiateAuthentication, then the order and the
     * profile binding credentials found at authenticateClient.
     */
    private static final class Session {

        private final SubjectKeyIdentifier ciPKId;
        private volatile ProfileDownloadOrder order;
        private volatile ProfileBindingCrypto profileBindingCrypto;

        private Session(final SubjectKeyIdentifier ciPKId) {
            this.ciPKId = ciPKId;
        }
    }
}
