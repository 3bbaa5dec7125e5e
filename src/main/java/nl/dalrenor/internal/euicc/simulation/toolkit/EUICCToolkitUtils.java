package nl.dalrenor.internal.euicc.simulation.toolkit;

import static com.cytador.util.Bytes.bytes;
import static com.cytador.util.Bytes.concatenate;
import static com.cytador.util.Bytes.head;
import static com.cytador.util.Bytes.hexString;
import static com.cytador.util.Bytes.sub;
import static com.cytador.util.Bytes.tail;
import static com.cytador.util.Bytes.toInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * Static helpers that read comprehension TLVs out of a proactive command and build terminal
 * responses and envelopes. Readers throw IllegalArgumentException with the command's hex when the
 * expected TLV is missing, repeated or of the wrong length.
 */
public class EUICCToolkitUtils {

    /**
     * Get the command type from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return int Command Type
     */
    public static int getProactiveCommandType(byte[] proactiveCommand) {
        // The command details value is 3 bytes, checked by getCommandDetails. Byte index 1 is the
        // type and the last byte is the qualifier.
        return toInt(sub(getCommandDetails(proactiveCommand).getValue(), 1, 1)[0]);
    }

    /**
     * Get the command qualifier from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return int Command Qualifier
     */
    public static int getProactiveCommandQualifier(byte[] proactiveCommand) {
        // tail(..., 1) takes the last byte of the 3-byte value, which is index 2.
        return toInt(tail(getCommandDetails(proactiveCommand).getValue(), 1)[0]);
    }

    /**
     * Get the channel identifier from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return int Channel Identifier
     */
    public static int getBIPChannelIdentifier(byte[] proactiveCommand) {
        // The second device identity byte is the destination. Only its low 3 bits are kept as the
        // channel number, so 0x21 yields 1.
        return toInt(tail(getDeviceIdentities(proactiveCommand).getValue(), 1)[0]) & 0x7;
    }

    /**
     * Detect if a ProactiveCommand has a bearer description Comprehension TLV
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return boolean
     */
    public static boolean isBIPBearerDescriptionPresent(byte[] proactiveCommand) {
        // Presence checks only count matches. A duplicated TLV still reports true here, but the
        // matching getter would throw.
        return getComprehensionTLV(proactiveCommand, 0x35).size() > 0;
    }

    /**
     * Get the bearer description from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return byte[] Bearer Description
     */
    public static byte[] getBIPBearerDescription(byte[] proactiveCommand) {
        return getBearerDescription(proactiveCommand).getValue();
    }

    /**
     * Detect if a ProactiveCommand has a transport level Comprehension TLV
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return boolean
     */
    public static boolean isBIPTransportLevelPresent(byte[] proactiveCommand) {
        return getComprehensionTLV(proactiveCommand, 0x3C).size() > 0;
    }

    /**
     * Get the transport level from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return byte[] Transport level
     */
    public static byte[] getBIPTransportLevel(byte[] proactiveCommand) {
        return getTransportLevel(proactiveCommand).getValue();
    }

    /**
     * Detect if a ProactiveCommand has an other address Comprehension TLV
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return boolean
     */
    public static boolean isBIPOtherAddressPresent(byte[] proactiveCommand) {
        return getComprehensionTLV(proactiveCommand, 0x3E).size() > 0;
    }

    /**
     * Get the other address from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return byte[] Other address
     */
    public static byte[] getBIPOtherAddress(byte[] proactiveCommand) {
        return getOtherAddress(proactiveCommand).getValue();
    }

    /**
     * Get the buffer size from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return byte[] Buffer size
     */
    public static byte[] getBIPBufferSize(byte[] proactiveCommand) {
        return getBufferSize(proactiveCommand).getValue();
    }

    /**
     * Get the channel data from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return byte[] Channel Data
     */
    public static byte[] getBIPChannelData(byte[] proactiveCommand) {
        return getChannelData(proactiveCommand).getValue();
    }

    /**
     * Get the channel data Length from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return int Channel Data Length
     */
    public static int getBIPChannelDataLength(byte[] proactiveCommand) {
        // Only the first byte of the value is read, and getChannelDataLength ensures there is
        // exactly one, so the result lies in 0..255 if toInt maps the byte unsigned.
        return toInt(getChannelDataLength(proactiveCommand).getValue()[0]);
    }

    /**
     * Get the envelope data type
     *
     * @param envelopeData envelope data to decode
     * @return int Envelope Data Type
     */
    public static int getEnvelopeType(byte[] envelopeData) {
        // The envelope type is the first byte, the outer tag, such as 0xD1, 0xD6 or 0xD7 from the
        // generators below. An empty array fails here.
        return toInt(head(envelopeData, 1)[0]);
    }

    /**
     * Get a list of Comprehension TLV's from a parent TLV
     *
     * @param berTLV BER TLV
     * @param tag    tag of the Comprehension TLV's to decode
     * @return List<TLV> List of Comprehension TLV's
     */
    public static List<TLV> getComprehensionTLV(byte[] berTLV, int tag) {
        List<TLV> berTLVs = EUICCComprehensionTLVUtils.parseBytes(berTLV);

        // The input must parse to exactly one outer BER-TLV. Zero or several top-level TLVs are
        // rejected, not searched.
        if (berTLVs.size() != 1) {
            throw new IllegalArgumentException("Error processing BER TLV " + hexString(berTLV));
        }

        List<TLV> matchingTLVs = new ArrayList<>();
        // Only the direct children of the single outer TLV are scanned. Nested constructed
        // children are not descended into, and duplicates are all returned in order.
        List<TLV> comprehensionTLVs = EUICCComprehensionTLVUtils.parseBytes(berTLVs.get(0).getValue());
        for (TLV tlv : comprehensionTLVs) {
            // Comprehension tags may carry the comprehension-required flag (bit 8), so both the
            // plain tag and tag | 0x80 match; callers pass the plain tag. For example, 0x01
            // matches 0x01 and 0x81.
            if (tlv.getTag() == tag || tlv.getTag() == (tag | 0x80)) {
                matchingTLVs.add(tlv);
            }
        }
        return matchingTLVs;
    }

    /**
     * Generate terminal response data for a proactive command indicating a failure status code
     *
     * @param proactiveCommand ProactiveCommand to reply to
     * @param generalResult    General result of the operation
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, int generalResult) {
        return generateTerminalResponseData(proactiveCommand, generalResult, new TLV[0]);
    }

    /**
     * Generate terminal response data for a proactive command indicating a success/failure status code
     *
     * @param proactiveCommand  ProactiveCommand to reply to
     * @param generalResult     General result of the operation
     * @param additionalTLVs    additional TLVs to include in the response
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, int generalResult, List<TLV> additionalTLVs) {
        return generateTerminalResponseData(proactiveCommand, generalResult, additionalTLVs.toArray(new TLV[additionalTLVs.size()]));
    }

    /**
     * Generate terminal response data for a proactive command indicating a success/failure status code
     *
     * @param proactiveCommand  ProactiveCommand to reply to
     * @param generalResult     General result of the operation
     * @param additionalTLVs    additional TLVs to include in the response
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, int generalResult, TLV... additionalTLVs) {
        List<TLV> trTLVs = new ArrayList<>();
        // The command details TLV is echoed unchanged from the proactive command, including any
        // comprehension-required bit, so the response refers to the same command number, type and
        // qualifier. This throws if the command lacks exactly one 3-byte command details TLV.
        trTLVs.add(getCommandDetails(proactiveCommand));
        // The tag is written without the 0x80 flag here but with it in the envelopes below.
        trTLVs.add(tlv(0x02, bytes(0x82, 0x81)));               // Device Identities Comprehension TLV (0x02 source: Terminal (0x82), 0x81 target: UICC)
        // The result value is the single general result byte. Use the byte[] overload when
        // additional information bytes must follow it.
        trTLVs.add(tlv(0x83, bytes(generalResult)));                 // Result Comprehension TLV (success/failure - depends on the proactive command processing)

        // The terminal response is a flat sequence of TLVs with no outer wrapping tag, unlike the
        // envelopes, which are wrapped in a BER-TLV.
        byte[] trData = new byte[0];
        for (TLV tlv : trTLVs) {
            trData = concatenate(trData, tlv.toByteArray());
        }

        // Additional TLVs always follow the mandatory command details, device identities and
        // result, in the caller's order.
        for (TLV tlv : additionalTLVs) {
            trData = concatenate(trData, tlv.toByteArray());
        }

        return trData;
    }

    /**
     * Generate terminal response data for a proactive command indicating a success/failure status code
     *
     * @param proactiveCommand  ProactiveCommand to reply to
     * @param resultData        Result Data
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, byte[] resultData) {
        return generateTerminalResponseData(proactiveCommand, resultData, new TLV[0]);
    }

    /**
     * Generate terminal response data for a proactive command indicating a success/failure status code
     *
     * @param proactiveCommand  ProactiveCommand to reply to
     * @param resultData        Result data
     * @param additionalTLVs    additional TLVs to include in the response
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, byte[] resultData, List<TLV> additionalTLVs) {
        return generateTerminalResponseData(proactiveCommand, resultData, additionalTLVs.toArray(new TLV[additionalTLVs.size()]));
    }

    /**
     * Generate terminal response data for a proactive command indicating a success/failure status code
     *
     * @param proactiveCommand  ProactiveCommand to reply to
     * @param resultData        Result data
     * @param additionalTLVs    additional TLVs to include in the response
     * @return byte[] terminal response data
     */
    public static byte[] generateTerminalResponseData(byte[] proactiveCommand, byte[] resultData, TLV... additionalTLVs) {
        List<TLV> trTLVs = new ArrayList<>();
        trTLVs.add(getCommandDetails(proactiveCommand));
        trTLVs.add(tlv(0x02, bytes(0x82, 0x81)));       // Device Identities Comprehension TLV (0x02 source: Terminal (0x82), 0x81 target: UICC)
        // resultData is typically built by generateResultData: the general result byte followed by
        // additional information. An empty array gives a zero-length result TLV.
        trTLVs.add(tlv(0x83, resultData));                   // Result Comprehension TLV (success/failure - depends on the proactive command processing)

        byte[] trData = new byte[0];

        for(TLV tlv : trTLVs) {
            trData = concatenate(trData, tlv.toByteArray());
        }

        for(TLV tlv : additionalTLVs) {
            trData = concatenate(trData, tlv.toByteArray());
        }

        return trData;
    }

    /**
     * Generate result data
     *
     * @param generalResult             General result
     * @param additionalInformation     Additional information
     * @return byte[] result data
     */
    public static byte[] generateResultData(int generalResult, int additionalInformation) {
        // bytes(int) is used for a single-byte additional information field, so values are
        // expected in 0..255.
        return generateResultData(generalResult, bytes(additionalInformation));
    }

    /**
     * Generate result data
     *
     * @param generalResult             General result
     * @param additionalInformation     Additional information
     * @return byte[] result data
     */
    public static byte[] generateResultData(int generalResult, byte[] additionalInformation) {
        // The general result always comes first, then the additional information bytes. For
        // example, 0x20 and {0x01} give {0x20, 0x01}.
        return concatenate(bytes(generalResult), additionalInformation);
    }

    /**
     * Generate Terminal Response TLV's for an Open Channel with Network Remote
     *
     * @param channelStatus     channel status
     * @param bearerDescription bearer description
     * @param bufferSize        buffer size
     * @param otherAddress      OPTIONAL other address
     */
    public static List<TLV> generateTerminalResponseOpenChannelNetworkRemoteTLVs(byte[] channelStatus,
                                                                                 byte[] bearerDescription,
                                                                                 byte[] bufferSize,
                                                                                 Optional<byte[]> otherAddress) {
        List<TLV> additionalTLVs = new ArrayList<>();
        additionalTLVs.add(tlv(0x38, channelStatus));           // Channel status Comprehension TLV
        additionalTLVs.add(tlv(0x35, bearerDescription));       // Bearer description Comprehension TLV
        additionalTLVs.add(tlv(0x39, bufferSize));              // Buffer size Comprehension TLV

        // The other address TLV is appended last and only when present. Absence leaves three TLVs.
        if(otherAddress.isPresent()) {
            additionalTLVs.add(tlv(0x3E, otherAddress.get()));   //Other Address Comprehension TLV
        }

        return additionalTLVs;
    }

    /**
     * Generate envelope SMS-PP Data Download
     *
     * @param tonNPI    address ToN and NPI
     * @param address   address
     * @param smsTPDUData SMS TPDU Data
     * @return byte[] envelope SMS-PP Download data
     */
    public static byte[] generateEnvelopeSMSPPDownloadData(int tonNPI, byte[] address, byte[] smsTPDUData) {
        List<TLV> envTLVs = new ArrayList<>();

        envTLVs.add(tlv(0x82, bytes(0x83, 0x81)));                                                           // Device Identities Comprehension TLV (0x83 source: Network, 0x81 target: UICC)
        // The address value is the TON/NPI byte followed by the address digits, so the TLV length
        // is address.length + 1.
        envTLVs.add(tlv(0x06, concatenate(bytes(tonNPI), address)));                                              // Address Comprehension TLV (SMS-C Address)
        envTLVs.add(tlv(0x8B, smsTPDUData));                                                                 // SMS TPDU Comprehension TLV

        byte[] data = new byte[0];
        for(TLV tlv : envTLVs) {
            data = concatenate(data, tlv.toByteArray());
        }

        // All inner TLVs are wrapped in one BER-TLV tagged 0xD1. Its length is the concatenated
        // size of the inner TLVs, computed by TLV.
        TLV smsPPDownloadTLV = tlv(0xD1, data);

        return smsPPDownloadTLV.toByteArray();
    }

    /**
     * Generate an envelope data for a timer expiration event
     *
     * @param timerIdentifier   timer identifier
     * @param timerValue        timer value
     * @return byte[] envelope Timer Expiration data
     */
    public static byte[] generateEnvelopeTimerExpirationData(int timerIdentifier, byte[] timerValue) {
        List<TLV> envTLVs = new ArrayList<>();

        // Unlike SMS-PP, where the source is the network (0x83), timer expiration names the
        // terminal (0x82) as source.
        envTLVs.add(tlv(0x82, bytes(0x82, 0x81)));       // Device Identities Comprehension TLV (0x82 source: Terminal, 0x81 target: UICC)
        envTLVs.add(tlv(0xA4, bytes(timerIdentifier)));       // Timer Identifier Comprehension TLV
        envTLVs.add(tlv(0x25, timerValue));                   // Timer Value Comprehension TLV

        byte[] data = new byte[0];

        for(TLV tlv : envTLVs) {
            data = concatenate(data, tlv.toByteArray());
        }

        // Tag 0xD7 wraps the device identities, timer identifier and timer value TLVs, in that
        // order.
        TLV timerExpirationTLV = tlv(0xD7, data);

        return timerExpirationTLV.toByteArray();
    }

    /**
     * Generate an envelope data for an event download event
     *
     * @param eventIdentifier   event identifier
     * @param additionalTLVs    additional TLVs to include in the response
     * @return byte[] envelope event download data
     */
    public static byte[] generateEnvelopeEventDownloadData(int eventIdentifier, List<TLV> additionalTLVs) {
        return generateEnvelopeEventDownloadData(eventIdentifier, additionalTLVs.toArray(new TLV[additionalTLVs.size()]));
    }

    /**
     * Generate an envelope data for an event download event
     *
     * @param eventIdentifier       event identifier
     * @param additionalTLVs        additional TLVs to include in the response
     * @return byte[] envelope event download data
     */
    public static byte[] generateEnvelopeEventDownloadData(int eventIdentifier, TLV... additionalTLVs) {
        List<TLV> envTLVs = new ArrayList<>();

        // Here the event list precedes the device identities. This order differs from the other
        // envelopes and is kept as built.
        envTLVs.add(tlv(0x99, bytes(eventIdentifier)));        // Event List Comprehension TLV
        envTLVs.add(tlv(0x82, bytes(0x82, 0x81)));              // Device Identities Comprehension TLV (0x82 source: Terminal, 0x81 target: UICC)

        byte[] data = new byte[0];

        for(TLV tlv : envTLVs) {
            data = concatenate(data, tlv.toByteArray());
        }

        // Extra TLVs, such as those from the generateEventDownload...TLVs helpers, are placed
        // inside the 0xD6 wrapper after the two fixed TLVs.
        for(TLV tlv : additionalTLVs) {
            data = concatenate(data, tlv.toByteArray());
        }

        TLV eventDownloadTLV = tlv(0xD6, data);

        return eventDownloadTLV.toByteArray();
    }

    /**
     * Generates a list of TLVs to be included in the EVENT DOWNLOAD: Location Status
     *
     * @param locationStatus        tag: 0x9B, location status
     * @param locationInformation   tag: 0x13, MCC/MNC/LAC/CID
     * @return List of TLVs
     */
    public static List<TLV> generateEventDownloadLocationStatusTLVs(int locationStatus, byte[] locationInformation) {
        List<TLV> additionalTLVs = new ArrayList<>();
        // The location status is a single byte, so locationStatus should be in 0..255.
        additionalTLVs.add(tlv(0x9B, bytes(locationStatus)));
        additionalTLVs.add(tlv(0x13, locationInformation));
        return additionalTLVs;
    }

    /**
     * Generates a list of TLVs to be included in the EVENT DOWNLOAD: Data Available
     *
     * @param channelStatus     tag: 0xB8 channel identifier, channel status
     * @param dataLength        tag: 0xB7 data length
     * @return List of TLVs
     */
    public static List<TLV> generateEventDownloadDataAvailableTLVs(byte[] channelStatus, int dataLength) {
        List<TLV> additionalTLVs = new ArrayList<>();
        additionalTLVs.add(tlv(0xB8, channelStatus));
        // The data length is encoded as one byte via bytes(int). Values above 255 do not fit a
        // single byte.
        additionalTLVs.add(tlv(0xB7, bytes(dataLength)));
        return additionalTLVs;
    }

    /**
     * Generates a list of TLVs to be included in the EVENT DOWNLOAD: Channel Status
     *
     * @param channelStatus     tag: 0xB8 channel identifier, channel status
     * @return List of TLVs
     */
    public static List<TLV> generateEventDownloadChannelStatusTLVs(byte[] channelStatus) {
        List<TLV> additionalTLVs = new ArrayList<>();
        additionalTLVs.add(tlv(0xB8, channelStatus));
        return additionalTLVs;
    }

    /**
     * Generates a list of TLVs to be included in the EVENT DOWNLOAD: Channel Status for a Channel Status event with Network Remote
     *
     * @param channelStatus     tag: 0xB8 channel identifier, channel status
     * @param bearerDescription tag: 0xB5 bearer description
     * @param otherAddress      tag: 0xBE other address
     * @return List of TLVs
     */
    public static List<TLV> generateEventDownloadChannelStatusTLVs(byte[] channelStatus, byte[] bearerDescription, Optional<byte[]> otherAddress) {
        List<TLV> additionalTLVs = new ArrayList<>();
        additionalTLVs.add(tlv(0xB8, channelStatus));
        additionalTLVs.add(tlv(0xB5, bearerDescription));
        // The other address is added only when supplied. The bearer description is always
        // included.
        if(otherAddress.isPresent()) {
            additionalTLVs.add(tlv(0xBE, otherAddress.get()));
        }
        return additionalTLVs;
    }

    /**
     * Generate a TLV
     *
     * @param tag   TLV Tag
     * @param value TLV Value
     * @return TLV
     */
    public static TLV tlv(int tag, int value) {
        // This is shorthand for a one-byte value. The int is passed to bytes(int), so it should
        // fit in a byte.
        return tlv(tag, bytes(value));
    }

    /**
     * Generate a TLV
     *
     * @param tag   TLV Tag
     * @param value TLV Value
     * @return TLV
     */
    public static TLV tlv(int tag, byte[] value) {
        return new PrimitiveTLV(tag, value);
    }

    /**
     * Get the command details Comprehension TLV from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Command details Comprehension TLV
     */
    private static TLV getCommandDetails(byte[] proactiveCommand) {
        List<TLV> commandDetailsTLVs = getComprehensionTLV(proactiveCommand, 0x01);
        // Exactly one command details TLV with a 3-byte value is required: number, type and
        // qualifier. The type and qualifier getters rely on this length.
        if (commandDetailsTLVs.size() == 1 && commandDetailsTLVs.get(0).getValue().length == 3) {
            return commandDetailsTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (command details) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the device identities Comprehension TLV from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Device identities Comprehension TLV
     */
    private static TLV getDeviceIdentities(byte[] proactiveCommand) {
        List<TLV> deviceIdentitiesTLVs = getComprehensionTLV(proactiveCommand, 0x02);
        // Exactly one device identities TLV with a 2-byte value is required (source, destination),
        // which getBIPChannelIdentifier reads.
        if (deviceIdentitiesTLVs.size() == 1 && deviceIdentitiesTLVs.get(0).getValue().length == 2) {
            return deviceIdentitiesTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (device identities) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the bearer description TLV from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Bearer description
     */
    private static TLV getBearerDescription(byte[] proactiveCommand) {
        List<TLV> bearerDescriptionTLVs = getComprehensionTLV(proactiveCommand, 0x35);
        // The bearer description needs at least the bearer type byte. Parameters after it are
        // optional and of any length.
        if (bearerDescriptionTLVs.size() == 1 && bearerDescriptionTLVs.get(0).getValue().length >= 1) {
            return bearerDescriptionTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (bearer description) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the transport level from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Transport level
     */
    private static TLV getTransportLevel(byte[] proactiveCommand) {
        List<TLV> transportLevelTLVs = getComprehensionTLV(proactiveCommand, 0x3C);
        // The transport level must be exactly 3 bytes.
        if (transportLevelTLVs.size() == 1 && transportLevelTLVs.get(0).getValue().length == 3) {
            return transportLevelTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (UICC/terminal interface transport level) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the other address from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Other address
     */
    private static TLV getOtherAddress(byte[] proactiveCommand) {
        List<TLV> otherAddressTLVs = getComprehensionTLV(proactiveCommand, 0x3E);
        // Only uniqueness is checked here. Any length is accepted, including an empty value.
        if (otherAddressTLVs.size() == 1) {
            return otherAddressTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (other address) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the buffer size from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Buffer size
     */
    private static TLV getBufferSize(byte[] proactiveCommand) {
        List<TLV> bufferSizeTLVs = getComprehensionTLV(proactiveCommand, 0x39);
        // The buffer size must be exactly 2 bytes. It is returned raw, not converted to an int.
        if (bufferSizeTLVs.size() == 1 && bufferSizeTLVs.get(0).getValue().length == 2) {
            return bufferSizeTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (buffer size) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the channel data from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Channel Data
     */
    private static TLV getChannelData(byte[] proactiveCommand) {
        List<TLV> channelDataTLVs = getComprehensionTLV(proactiveCommand, 0x36);
        // The channel data may have any length, including zero. Only a missing or repeated TLV is
        // rejected.
        if (channelDataTLVs.size() == 1) {
            return channelDataTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (channel data) " + hexString(proactiveCommand));
        }
    }

    /**
     * Get the channel data length from a ProactiveCommand
     *
     * @param proactiveCommand ProactiveCommand to decode
     * @return TLV Channel Data Length
     */
    private static TLV getChannelDataLength(byte[] proactiveCommand) {
        List<TLV> channelDataLengthTLVs = getComprehensionTLV(proactiveCommand, 0x37);
        // The channel data length must be exactly one byte.
        if (channelDataLengthTLVs.size() == 1 && channelDataLengthTLVs.get(0).getValue().length == 1) {
            return channelDataLengthTLVs.get(0);
        } else {
            throw new IllegalArgumentException("Error processing proactive command (channel data length) " + hexString(proactiveCommand));
        }
    }
}
