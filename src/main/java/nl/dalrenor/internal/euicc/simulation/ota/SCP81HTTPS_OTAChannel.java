/*
 * Simulates the server side of an SCP81 HTTPS session with an eUICC. Construction sends an SCP80
 * SMS carrying push data, takes the BIP channel the eUICC then opens, and runs TLS 1.2 over that
 * channel until the eUICC's first HTTP request arrives. Each send wraps a batch of commands in an
 * HTTP response whose body is split into chunks, pumps TLS records over BIP, and parses the
 * eUICC's next HTTP request for results. The timer, TLS processor, channel identifier and last
 * request are shared across these exchanges, and close sends a final bodiless response.
 */
package nl.dalrenor.internal.euicc.simulation.ota;

import aspects.applications.threeg.scp80.SCP80SecurityParameters;

import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.simulation.impl.handset.tls.TlsProcessor;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.CharsetUtils;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP80Utils;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP81Utils;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDRProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCComprehensionTLVUtils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCTimer;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCToolkitHelper;

public class SCP81HTTPS_OTAChannel implements OTAChannel {

    private final EUICCToolkitHelper euiccToolkitHelper;
    /**
     * Byte limit for one batch's command script per HTTP exchange; a single command larger than
     * this is still sent alone.
     */
    private final int maxContentSize;
    /**
     * Largest piece the batch body is cut into before it is put into the HTTP response.
     */
    private final int maxChunkSize;

    /**
     * Shared by the open, IO and close loops; each calls initialize, so the time limit applies to
     * each exchange separately.
     */
    private final EUICCTimer timer;

    /**
     * Taken from the toolkit's open-channel list just after the trigger SMS, and used for all
     * later BIP traffic.
     */
    private final int channelIdentifier;
    private final TlsProcessor tlsProcessor;

    /**
     * Holds the most recent HTTP request from the eUICC: first the one from the open step, then
     * the one from each exchange.
     */
    private byte[] httpRequest;

    /**
     * The three steps at the end must run in this order, because the TLS exchange needs the
     * channel that the trigger makes the eUICC open. Throws IOException if no channel is open
     * after the trigger.
     */
    public SCP81HTTPS_OTAChannel(EUICCToolkitHelper euiccToolkitHelper, byte[] eid, ISDRProperties isdrProperties, OTAOptions euiccManagerOptions) throws IOException {
        Preconditions.checkForNull("euiccToolkitHelper", euiccToolkitHelper);
        Preconditions.checkForNull("eid", eid);
        Preconditions.checkForNull("isdrProperties", isdrProperties);
        Preconditions.checkForNull("euiccManagerOptions", euiccManagerOptions);

        this.euiccToolkitHelper = euiccToolkitHelper;

        long processingTime = euiccManagerOptions.getMaxToolkitProcessingTimeMillis();
        maxContentSize = euiccManagerOptions.getMaxHTTPContentSize();
        maxChunkSize = euiccManagerOptions.getMaxHTTPContentChunkSize();

        boolean pushSMSInclude84ConnectionParameter = euiccManagerOptions.getSCP81PUSHSMSInclude84ConnectionParameters();
        boolean pushSMSInclude85SecurityParameters = euiccManagerOptions.getSCP81PUSHSMSInclude85SecurityParameters();
        boolean pushSMSInclude86RetryParameters = euiccManagerOptions.getSCP81PUSHSMSInclude86RetryParameters();
        boolean pushSMSInclude89HTTPPOSTParameters = euiccManagerOptions.getSCP81PUSHSMSInclude89HTTPPOSTParameters();

        // The order of this list does not matter, because generatePUSHData only checks membership
        // and writes the tags in its own order.
        List<Integer> pushDataOptionalTags = new ArrayList<>();
        if (pushSMSInclude84ConnectionParameter) {
            pushDataOptionalTags.add(0x84);
        }
        if (pushSMSInclude85SecurityParameters) {
            pushDataOptionalTags.add(0x85);
        }
        if (pushSMSInclude86RetryParameters) {
            pushDataOptionalTags.add(0x86);
        }
        if (pushSMSInclude89HTTPPOSTParameters) {
            pushDataOptionalTags.add(0x89);
        }

        timer = new EUICCTimer(processingTime);

        // Sends the trigger SMS and gets back the first open BIP channel.
        channelIdentifier = performSCP81HTTPSTrigger(euiccToolkitHelper, eid, isdrProperties, pushDataOptionalTags);
        tlsProcessor = initializeTLS(isdrProperties.getSCP81Keys().getPSK());
        // Runs the TLS handshake; the returned request is kept until the first send replaces it.
        httpRequest = performSCP81HTTPSOpen(euiccToolkitHelper, timer, tlsProcessor, channelIdentifier);
    }

    @Override
    public List<TLV> sendCommands(List<TLV> commands, OTATransportConfiguration configuration) {
        List<TLV> responses = new ArrayList<>();

        while (commands.size() > 0) {
            List<TLV> includedCommands = generateContentList(commands, maxContentSize);
            // Drops the batched commands from the front. The loop ends because a non-empty list
            // always yields at least one included command.
            commands = commands.stream().skip(includedCommands.size()).collect(Collectors.toList());

            byte[] commandData = EUICCOTAUtils.generateIndefiniteLengthCommandScript(includedCommands);
            List<byte[]> chunks = SCP81HTTPS_OTAChannel.generateChunks(commandData, maxChunkSize);

            // The chunked script is addressed to the configuration's target AID inside the HTTP
            // response sent to the eUICC.
            byte[] httpResponse = EUICCSCP81Utils.generateHTTPResponse(configuration.getTargetAID(), chunks);
            httpRequest = performSCP81HTTPSIO(euiccToolkitHelper, timer, tlsProcessor, channelIdentifier, httpResponse);

            byte[] responseData = EUICCSCP81Utils.processHTTPRequest(httpRequest);
            responses.addAll(EUICCOTAUtils.extractPayloadTLVsFromIndefiniteLengthResponseScript(responseData));
        }

        return responses;
    }

    @Override
    public byte[] sendCommands(byte[] data, OTATransportConfiguration configuration) throws IOException {
        byte[] response = Bytes.EMPTY;

        while (data.length > 0) {
            byte[] commandData = Bytes.head(data, maxContentSize);
            data = Bytes.allButFirst(data, commandData.length);

            List<byte[]> chunks = SCP81HTTPS_OTAChannel.generateChunks(commandData, maxChunkSize);

            byte[] httpResponse = EUICCSCP81Utils.generateHTTPResponse(configuration.getTargetAID(), chunks);
            httpRequest = performSCP81HTTPSIO(euiccToolkitHelper, timer, tlsProcessor, channelIdentifier, httpResponse);

            byte[] responseData = EUICCSCP81Utils.processHTTPRequest(httpRequest);
            // Each pass overwrites the previous value, so only the last exchange's response data
            // is returned.
            response = responseData;
        }

        return response;
    }

    @Override
    public void close() {
        // The no-argument response carries no target AID and no chunks.
        byte[] httpResponse = EUICCSCP81Utils.generateHTTPResponse();
        performSCP81HTTPSClose(euiccToolkitHelper, timer, tlsProcessor, channelIdentifier, httpResponse);
    }

    /**
     * Builds the agent identity and PSK identity from the EID, the ISD-R AID and the SCP81 key's
     * KVN and KID. It sends them as push data over SCP80 SMS, protected with the ISD-R's SCP80
     * keys and TAR and default parameters for the SCP80 KVN.
     */
    private static int performSCP81HTTPSTrigger(EUICCToolkitHelper euiccToolkitHelper, byte[] eid, ISDRProperties isdrProperties, List<Integer> pushDataOptionalTags) throws IOException {
        SCP80Keys scp80Keys = isdrProperties.getSCP80Keys();
        byte[] tar = isdrProperties.getTAR();
        byte[] isdrAID = isdrProperties.getAID();
        int kid = isdrProperties.getSCP81Keys().getKeyIdentifier();
        int kvn = isdrProperties.getSCP81Keys().getKeyVersionNumber();

        SCP80SecurityParameters scp80SecurityParameters = EUICCSCP80Utils.getDefaultSCP80SecurityParameters(scp80Keys.getKeyVersionNumber());

        TLV pushData = SCP81HTTPS_OTAChannel.generatePUSHData(
                SCP81HTTPS_OTAChannel.generateAgentIdentity(eid, isdrAID),
                SCP81HTTPS_OTAChannel.generatePSKIdentity(eid, isdrAID, kvn, kid),
                kvn,
                kid,
                pushDataOptionalTags);

        SCP80SMS_IO_OTAChannel.performSCP80SMSIO(euiccToolkitHelper, scp80Keys, scp80SecurityParameters, tar, pushData.toByteArray());

        if (euiccToolkitHelper.getEUICCToolkit().getNumberOfOpenChannels() == 0) {
            throw new IOException("Error opening SCP81 HTTPS (eUICC failed to open BIP channel for SCP81 HTTPS)");
        }

        // If more than one channel is open, the first one in the toolkit's list is used.
        int channelIdentifier = euiccToolkitHelper.getEUICCToolkit().getOpenChannels().get(0);
        return channelIdentifier;
    }

    /**
     * The first pass sends an empty buffer and then forwards whatever TLS bytes the processor
     * produces, so the handshake advances one BIP round trip at a time. No application data is
     * passed in. The loop stops as soon as any client application data has arrived, or when time
     * runs out, in which case an empty array is returned.
     */
    public static byte[] performSCP81HTTPSOpen(EUICCToolkitHelper euiccToolkitHelper, EUICCTimer timer, TlsProcessor tlsProcessor, int channelIdentifier) {
        byte[] tlsTxBuffer = Bytes.EMPTY;

        byte[] applicationRxBuffer = Bytes.EMPTY;
        byte[] applicationTxBuffer = Bytes.EMPTY;
        timer.initialize();

        while (applicationRxBuffer.length == 0 && timer.hasMoreTime()) {
            byte[] tlsRxBuffer = euiccToolkitHelper.performBIPIO(channelIdentifier, tlsTxBuffer);
            tlsTxBuffer = tlsProcessor.process(tlsRxBuffer, applicationTxBuffer);

            applicationRxBuffer = Bytes.concatenate(applicationRxBuffer, tlsProcessor.getClientApplicationData());
        }

        byte[] httpRequest = applicationRxBuffer;
        return httpRequest;
    }

    /**
     * The HTTP response is encrypted once before the loop. The buffer is then cleared so later
     * process calls send nothing new. The loop gathers decrypted client data until
     * isHTTPMessageComplete accepts it; on timeout it returns what was gathered so far.
     */
    public static byte[] performSCP81HTTPSIO(EUICCToolkitHelper euiccToolkitHelper, EUICCTimer timer, TlsProcessor tlsProcessor, int channelIdentifier, byte[] httpResponse) {
        byte[] tlsRxBuffer = Bytes.EMPTY;
        byte[] applicationRxBuffer = Bytes.EMPTY;
        byte[] applicationTxBuffer = httpResponse;

        byte[] tlsTxBuffer = tlsProcessor.process(tlsRxBuffer, applicationTxBuffer);
        applicationTxBuffer = Bytes.EMPTY;

        byte[] httpRequest = Bytes.EMPTY;
        boolean httpRequestComplete = false;
        timer.initialize();

        while (!httpRequestComplete && timer.hasMoreTime()) {
            tlsRxBuffer = euiccToolkitHelper.performBIPIO(channelIdentifier, tlsTxBuffer);
            tlsTxBuffer = tlsProcessor.process(tlsRxBuffer, applicationTxBuffer);

            applicationRxBuffer = tlsProcessor.getClientApplicationData();

            httpRequest = Bytes.concatenate(httpRequest, applicationRxBuffer);
            httpRequestComplete = EUICCSCP81Utils.isHTTPMessageComplete(httpRequest);
        }

        return httpRequest;
    }

    /**
     * Sends the final response the same way as the IO step, then keeps pumping BIP until the eUICC
     * no longer lists the channel as open or the timer runs out.
     */
    public static void performSCP81HTTPSClose(EUICCToolkitHelper euiccToolkitHelper, EUICCTimer timer, TlsProcessor tlsProcessor, int channelIdentifier, byte[] httpResponse) {
        byte[] tlsRxBuffer = Bytes.EMPTY;
        byte[] applicationRxBuffer = Bytes.EMPTY;
        byte[] applicationTxBuffer = httpResponse;

        byte[] tlsTxBuffer = tlsProcessor.process(tlsRxBuffer, applicationTxBuffer);
        applicationTxBuffer = Bytes.EMPTY;

        timer.initialize();

        while (euiccToolkitHelper.getEUICCToolkit().getOpenChannels().contains(channelIdentifier) && timer.hasMoreTime()) {
            tlsRxBuffer = euiccToolkitHelper.performBIPIO(channelIdentifier, tlsTxBuffer);
            tlsTxBuffer = tlsProcessor.process(tlsRxBuffer, applicationTxBuffer);

            applicationRxBuffer = Bytes.concatenate(applicationRxBuffer, tlsProcessor.getClientApplicationData());
        }
    }

    public static TlsProcessor initializeTLS(byte[] psk) {
        // The version is fixed; the only input is the pre-shared key from the SCP81 keys.
        TlsProtocolVersion tlsProtocolVersion = TlsProtocolVersion.TLS_VERSION_1_2;

        TlsProcessor tlsProcessor = new TlsProcessor(psk, tlsProtocolVersion);
        return tlsProcessor;
    }

    /**
     * Walks the commands in order and stops at the first index whose commands up to and including
     * it, built as a script, exceed maxContentSize. Commands before that index are included, and
     * the first command is always included.
     */
    private static List<TLV> generateContentList(List<TLV> commands, int maxContentSize) {
        List<TLV> includedCommands = new ArrayList<>();

        for (int i = 0; i < commands.size(); i++) {
            // The script is rebuilt for each prefix, so its size includes the script framing, not
            // just the command bytes. Example: with maxContentSize 100 and prefix scripts of 60,
            // 95 and 130 bytes, the first two commands are included.
            byte[] testContent = EUICCOTAUtils.generateIndefiniteLengthCommandScript(commands.stream().limit(i + 1).collect(Collectors.toList()));

            // Without the i > 0 guard, an oversized first command would give an empty batch and
            // sendCommands would loop forever.
            if (i > 0 && testContent.length > maxContentSize) {
                break;
            }

            includedCommands.add(commands.get(i));
        }

        return includedCommands;
    }

    /**
     * Cuts the data into consecutive pieces of at most maxChunkSize; the last piece may be
     * shorter. Example: 10 bytes with size 4 give pieces of 4, 4 and 2. Empty input gives an empty
     * list.
     */
    private static List<byte[]> generateChunks(byte[] chunkData, int maxChunkSize) {
        List<byte[]> chunks = new ArrayList<>();
        byte[] chunk;

        while (chunkData.length > 0) {
            chunk = Bytes.head(chunkData, maxChunkSize);
            chunks.add(chunk);

            chunkData = Bytes.allButFirst(chunkData, chunk.length);
        }

        return chunks;
    }

    /**
     * The RID is the first five AID bytes and the PIX is the rest. Each binary part is written as
     * a hex string inside the ASCII path, so a 16-byte AID becomes 10 hex characters, a slash,
     * then 22 hex characters.
     */
    private static byte[] generateAgentIdentity(byte[] eid, byte[] aid) {
        byte[] rid = Bytes.head(aid, 5);
        byte[] pix = Bytes.allButFirst(aid, 5);

        byte[] agentIdentity = Bytes.concatenate(
                toASCII("//se-id/eid/"), toASCII(eid), toASCII(";"),
                toASCII("//aa-id/aid/"), toASCII(rid), toASCII("/"), toASCII(pix));

        return agentIdentity;
    }

    /**
     * The TLVs are concatenated first and the whole block is then hex-encoded as ASCII, so the
     * identity is text twice the binary length.
     */
    private static byte[] generatePSKIdentity(byte[] eid, byte[] isdrAID, int kvn, int kid) {
        byte[] pskIdentityBytes = Bytes.concatenate(
            tlvBytes(0x80, Bytes.bytes("02")),
            tlvBytes(0x81, eid),
            tlvBytes(0x4F, isdrAID),
            tlvBytes(0x82, Bytes.bytes(kid)),
            tlvBytes(0x83, Bytes.bytes(kvn)));

        return toASCII(pskIdentityBytes);
    }

    private static TLV generatePUSHData(byte[] agentIdentity, byte[] pskIdentity, int kvn, int kid, List<Integer> optionalTags) {
        TLV tlv84 = tlv(0x84,
                tlv(0x35, Bytes.bytes("02 00 00 03 00 00 02")),
                tlv(0x39, Bytes.bytes("05 78")),
                tlv(0x47, Bytes.bytes("09 47 53 4D 41 65 55 49 43 43")),
                tlv(0x3C, Bytes.bytes("02 1F 41")),
                tlv(0x3E, Bytes.bytes("21 7F 00 00 01")));

        TLV tlv86 = tlv(0x86,
                Bytes.bytes("00 00 A5 03 00 00 00"));

        TLV tlv89 = tlv(0x89,
                tlv(0x8A, Bytes.bytes("6C 6F 63 61 6C 68 6F 73 74")),
                tlv(0x8B, agentIdentity),
                tlv(0x8C, Bytes.bytes("2F 67 73 6D 61 2F 61 64 6D 69 6E 61 67 65 6E 74")));

        // Two length-prefixed values: the PSK identity, then the KVN and KID bytes.
        TLV tlv85 = tlv(0x85,
                lv(pskIdentity),
                lv(Bytes.bytes(kvn, kid))
        );

        //Append the selected optional parameters in a fixed order: 84, 86, 89, 85

        byte[] data = Bytes.EMPTY;
        if (optionalTags.contains(0x84)) {
            data = Bytes.concatenate(data, tlv84.toByteArray());
        }
        if (optionalTags.contains(0x86)) {
            data = Bytes.concatenate(data, tlv86.toByteArray());
        }
        if (optionalTags.contains(0x89)) {
            data = Bytes.concatenate(data, tlv89.toByteArray());
        }
        if (optionalTags.contains(0x85)) {
            data = Bytes.concatenate(data, tlv85.toByteArray());
        }

        // If no optional tags were selected, the inner 83 TLV has an empty value.
        TLV pushData = tlv(0x81,
                tlv(0x83, data)
        );
        return pushData;
    }

    /**
     * Example: two bytes become four ASCII hex characters.
     */
    private static byte[] toASCII(byte[] data) {
        //Bytes are sent as their unspaced hex string in ASCII
        return Bytes.unspacedHexString(data).getBytes(CharsetUtils.US_ASCII);
    }

    private static byte[] toASCII(String data) {
        return data.getBytes(CharsetUtils.US_ASCII);
    }

    /**
     * The length prefix is BigInteger's minimal two's-complement form. Example: 20 gives the
     * single byte 0x14, but 200 gives 0x00 0xC8, because a leading zero keeps the value positive.
     */
    private static byte[] lv(byte[] data) {
        return Bytes.concatenate(BigInteger.valueOf(data.length).toByteArray(), data);
    }

    /**
     * The children are serialized to bytes and used as one primitive value, so the nesting exists
     * only in the encoding.
     */
    private static TLV tlv(int tag, TLV... childTLVs) {
        return new PrimitiveTLV(tag, EUICCComprehensionTLVUtils.tlvsToBytes(ImmutableList.copyOf(childTLVs)));
    }

    /**
     * The arrays are joined in argument order; with no arguments the value is empty.
     */
    private static TLV tlv(int tag, byte[]... data) {
        ByteArrayBuilder valueBuilder = new ByteArrayBuilder();

        for (byte[] bytes : data) {
            valueBuilder.add(bytes);
        }

        return new PrimitiveTLV(tag, valueBuilder.build());
    }

    private static byte[] tlvBytes(int tag, byte[] value) {
        return tlv(tag, value).toByteArray();
    }
}
