/*
 * Models a definite-length extended format response script: an outer 0xAB TLV whose content starts
 * with a number-of-executed-commands TLV, followed by R-APDU TLVs in order and an optional Bad
 * Format TLV. parse walks the content tag by tag, skipping unknown TLVs, and toByteArray rebuilds
 * the same layout. append builds a script step by step, capped by the executed count and closed
 * once a Bad Format is set. getResponseList(commandScript) lines the stored responses up with a
 * definite-length command script, filling in 0x9000 for commands that were not expected to return
 * data.
 */
package aspects.applications.threeg.remoteapdu;

import com.cytador.data.ByteData;
import com.cytador.data.toolkit.ComprehensionTLVUtils;
import com.cytador.simulation.DataFormatException;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import nl.dalrenor.api.simulation.tlv.BERLength;

/**
 * Implementation note: Not immutable, because of the builder methods.
 */
public class DefiniteLengthExtendedFormatResponseScript implements ByteData {

    /**
     * Outer tag of the whole script; parse rejects any other first byte.
     */
    private static final int TAG = 0xAB;

    /**
     * The tag for the number of executed commands value.
     */
    private static final int NUMBER_OF_COMMANDS_TAG = 0x80;

    /**
     * The tag of a TLV holding one R-APDU.
     */
    private static final int RAPDU_TAG = 0x23;

    /**
     * Tag of the Bad Format TLV, whose value is a single byte written and read with length 1.
     */
    private static final int BAD_FORMAT_TAG = 0x90;

    private static final String INCOMPLETE_TLV_ERROR =
        "Data contains TLV with incomplete value bytes.";

    /**
     * Responses in arrival order, one per R-APDU TLV.
     */
    private final List<ISOResponse> responseList;

    /**
     * Null unless a Bad Format TLV was parsed or set; once set, append refuses more responses.
     */
    private BadFormat badFormat;

    /**
     * Count taken from the first TLV; it also caps how many responses append accepts.
     */
    private final int numberOfCommandsExecuted;

    public static DefiniteLengthExtendedFormatResponseScript parse(
            final byte[] data) {
        ByteProvider provider = new ByteProvider(data);
        if (provider.consumeByteAsInt() != TAG) {
            throw new DataFormatException(
                "Data does not start with a Definite Length response script tag",
                data.clone());
        }

        // Rejects a missing length, a getEncodedLength below 2, or one larger than the bytes left;
        // the loop below still reads to the end of the array, not to this length.
        BERLength berLength = BERLength.extractLength(provider);
        if (berLength == null || berLength.getEncodedLength() < 2
                || provider.availableByteCount() < berLength.getEncodedLength()) {
            throw new DataFormatException(
                "The definite length TLV is badly formed",
                data.clone());
        }

        // The count TLV must come first and uses a single raw length byte, unlike the R-APDU TLVs
        // below.
        int firstTag = provider.consumeByteAsInt();
        if (firstTag != NUMBER_OF_COMMANDS_TAG) {
            throw new DataFormatException(
                "Missing number of executed commands TLV",
                data.clone());
        }
        int length = provider.consumeByteAsInt();
        if (provider.availableByteCount() < length) {
            throw new DataFormatException(INCOMPLETE_TLV_ERROR, data);
        }
        // The value bytes form the count; for example, 80 01 03 gives 3 executed commands.
        int numberOfCommandsExecuted =
            ByteUtils.bytesToInt(provider.consumeByte(length));

        List<ISOResponse> responseList = new ArrayList<ISOResponse>();
        BadFormat badFormat = null;
        // Each pass consumes one tag and its whole TLV; after a Bad Format TLV only another Bad
        // Format TLV or the final 00 00 pair is accepted, since R-APDU and other tags then throw.
        while (provider.availableByteCount() > 0) {
            int next = provider.consumeByteAsInt();
            // A zero byte is accepted only as the last two bytes 00 00, which ends the loop; a
            // lone zero or zeros followed by more data throw.
            if (next == 0) {
                if (provider.availableByteCount() == 1
                        && provider.consumeByteAsInt() == 0) {
                    continue;
                } else {
                    // TODO: Not sure if this is right / makes sense:
                    throw new DataFormatException(data);
                }
            } else if (next == RAPDU_TAG) {
                if (badFormat != null) {
                    throw new DataFormatException(
                        "Bad Format TLV must be last TLV in script", data);
                }
                // Found an R-APDU tag:
                length = ComprehensionTLVUtils.extractLengthBytes(provider);
                // Unlike the other branches, a value longer than the remaining bytes does not
                // throw here.
                if (provider.availableByteCount() < length) {
                    // Incomplete TLV value bytes; skip.
                    continue;
                }

                byte[] response = provider.consumeByte(length);
                // A value that is not a valid response APDU fails the whole parse rather than
                // being skipped.
                if (CommandUtils.isValidResponseAPDU(response)) {
                    responseList.add(CommandUtils.parseISOResponse(response));
                } else {
                    throw new DataFormatException(data);
                }
            } else if (next == BAD_FORMAT_TAG) {
                // Found a Bad Format Tag:
                if (provider.availableByteCount() < 2
                        || provider.consumeByteAsInt() != 1) {
                    throw new DataFormatException(data);
                }
                int value = provider.consumeByteAsInt();
                switch (value) {
                    case 1:
                        badFormat = BadFormat.UNKNOWN_TAG_FOUND;
                        break;
                    case 2:
                        badFormat = BadFormat.WRONG_LENGTH_FOUND;
                        break;
                    case 3:
                        badFormat = BadFormat.LENGTH_NOT_FOUND;
                        break;
                    default:
                        badFormat = BadFormat.createRFU(value);
                }
            } else {
                // Unknown tags are skipped whole, but only before any Bad Format TLV.
                if (badFormat != null) {
                    throw new DataFormatException(
                        "Bad Format TLV must be last TLV in script", data);
                }
                // Other tags are skipped.
                length = ComprehensionTLVUtils.extractLengthBytes(provider);
                if (provider.availableByteCount() < length) {
                    throw new DataFormatException(INCOMPLETE_TLV_ERROR, data);
                }
                provider.consumeByte(length);
            }
        }
        // The constructor copies responseList; the Bad Format is attached afterwards only when one
        // was found.
        DefiniteLengthExtendedFormatResponseScript responseScript =
            new DefiniteLengthExtendedFormatResponseScript(
                numberOfCommandsExecuted, responseList);
        if (badFormat != null) {
            responseScript.setBadFormat(badFormat);
        }
        return responseScript;
    }

    public DefiniteLengthExtendedFormatResponseScript(
            final int numberOfCommandsExecuted) {
        this.numberOfCommandsExecuted = numberOfCommandsExecuted;
        this.responseList = new ArrayList<ISOResponse>();
    }

    public DefiniteLengthExtendedFormatResponseScript(
        final int numberOfCommandsExecuted, final List<ISOResponse> responseList) {
        this.numberOfCommandsExecuted = numberOfCommandsExecuted;
        // Copies the list, so later changes to the caller's list do not reach this script.
        this.responseList = new ArrayList<ISOResponse>(responseList);
    }

    public BadFormat getBadFormat() {
        return badFormat;
    }

    public int getNumberOfCommandsExecuted() {
        return numberOfCommandsExecuted;
    }

    public void setBadFormat(final BadFormat badFormat) {
        this.badFormat = badFormat;
    }

    /**
     * Accepts at most numberOfCommandsExecuted responses and none after a Bad Format is set; with
     * a count of 2, a third append throws.
     */
    public void append(final ISOResponse response) {
        if (responseList.size() >= numberOfCommandsExecuted) {
            throw new IllegalStateException(
                "A response is already present for all executed commands");
        }

        if (badFormat != null) {
            throw new IllegalStateException(
                "Bad Format has already been set.");
        }

        responseList.add(response);
    }

    public int getNumberOfResponses() {
        return responseList.size();
    }

    public List<ISOResponse> getResponseList() {
        return ImmutableList.copyOf(responseList);
    }

    /**
     * Rebuilds the per-command responses. Commands without expected response data get a synthetic
     * 0x9000, except the last counted command, which always takes a stored response. Returns null
     * when stored responses run out or are left over. Example: count 3, no Bad Format, commands
     * [no data, expects data, no data] and stored R1, R2 give 9000, R1, R2.
     */
    public List<ISOResponse> getResponseList(final ExtendedFormatCommandScript commandScript) {
        if (commandScript.isIndefiniteLength()) {
            throw new IllegalArgumentException(
                "Indefinite length command script supplied");
        }
        // The command script must hold at least as many commands as were executed, so
        // commandList.get(i) stays in range.
        if (commandScript.getNumberOfCommands() < numberOfCommandsExecuted)  {
            throw new IllegalArgumentException(
                "Number of commands is less than the number of commands executed");
        }
        List<ISOResponse> combinedResponses =
            new ArrayList<ISOResponse>(numberOfCommandsExecuted);

        Queue<ISOResponse> responseQueue =
            new LinkedList<ISOResponse>(responseList);

        // With a Bad Format the last executed command gets no entry, so one fewer is built; a
        // count of 0 with a Bad Format gives -1 and the loop is skipped.
        int responseCount = (badFormat != null) ?
            numberOfCommandsExecuted - 1 : numberOfCommandsExecuted;
        List<ISOCommand> commandList = commandScript.getCommandList();
        for (int i = 0; i < responseCount; i++) {
            ISOCommand nextCommand = commandList.get(i);
            if (!nextCommand.hasResponseData() && i != responseCount - 1) {
                combinedResponses.add(new GenericISOResponse(0x9000));
            } else {
                if (responseQueue.isEmpty()) {
                    return null;
                }
                combinedResponses.add(responseQueue.poll());
            }
        }
        if (!responseQueue.isEmpty()) {
            return null;
        }
        return Collections.unmodifiableList(combinedResponses);
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        byte[] executedCommandValue =
            ByteUtils.intToBytes(numberOfCommandsExecuted);
        builder.add(NUMBER_OF_COMMANDS_TAG);
        builder.add(ComprehensionTLVUtils.encodeLength(executedCommandValue.length));
        builder.add(executedCommandValue);

        for (ISOResponse isoResponse : responseList) {
            byte[] value = CommandUtils.toBytes(isoResponse);
            byte[] length = ComprehensionTLVUtils.encodeLength(value.length);
            builder.add(RAPDU_TAG).add(length).add(value);
        }
        if (badFormat != null) {
            builder.add(BAD_FORMAT_TAG).add(1).add(badFormat.getValue());
        }
        // Content is built first because the outer BER length must state its byte count; unlike
        // the indefinite form, no 00 00 marker is appended.
        byte[] content = builder.build();
        builder = new ByteArrayBuilder();
        return builder.add(TAG)
            .add(new BERLength(content.length).toByteArray())
            .add(content).build();
    }

}
