/*
 * Models an indefinite-length extended format response script: tag 0xAF, length byte 0x80, R-APDU
 * TLVs in order, an optional Bad Format TLV, then a 00 00 end marker. parse reads this layout,
 * skipping other TLVs, and toByteArray writes it back. append grows the response list until a Bad
 * Format is set. Unlike the definite form there is no executed-command count, so the number of
 * responses is not capped.
 */
package aspects.applications.threeg.remoteapdu;

import com.cytador.data.ByteData;
import com.cytador.data.toolkit.ComprehensionTLVUtils;
import com.cytador.simulation.DataFormatException;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation note: Not immutable, because of the builder methods.
 */
public class IndefiniteLengthExtendedFormatResponseScript implements ByteData {

    /**
     * parse requires this as the first byte and INDEFINITE_LENGTH as the second; either mismatch
     * throws.
     */
    private static final int TAG = 0xAF;

    private static final int INDEFINITE_LENGTH = 0x80;

    /**
     * The tag of a TLV holding one R-APDU.
     */
    private static final int RAPDU_TAG = 0x23;

    private static final int BAD_FORMAT_TAG = 0x90;

    private List<ISOResponse> responseList;

    private BadFormat badFormat;

    public static IndefiniteLengthExtendedFormatResponseScript parse(
            final byte[] data) {
        ByteProvider provider = new ByteProvider(data);
        if (provider.consumeByteAsInt() != TAG) {
            throw new DataFormatException(data);
        }
        if (provider.consumeByteAsInt() != INDEFINITE_LENGTH) {
            throw new DataFormatException(data);
        }
        List<ISOResponse> responseList = new ArrayList<ISOResponse>();
        BadFormat badFormat = null;
        // The loop runs to the end of the data, so 00 00 is accepted only as the last two bytes,
        // and data without that marker still parses.
        while (provider.availableByteCount() > 0) {
            final int next = provider.consumeByteAsInt();
            // A lone zero, or a zero followed by anything but one final zero, throws.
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
                int length = ComprehensionTLVUtils.extractLengthBytes(provider);
                // A value longer than the remaining bytes does not throw here, unlike unknown TLVs
                // below.
                if (provider.availableByteCount() < length) {
                    // Incomplete TLV value bytes; skip.
                    continue;
                }
                byte[] response = provider.consumeByte(length);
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
                // TODO: Handle other TLVs
                int length = ComprehensionTLVUtils.extractLengthBytes(provider);
                if (provider.availableByteCount() < length) {
                    throw new DataFormatException("Data contains TLV with incomplete value bytes.", data);
                }
                provider.consumeByte(length);
            }
        }
        IndefiniteLengthExtendedFormatResponseScript responseScript =
            new IndefiniteLengthExtendedFormatResponseScript(responseList);
        // Passing null here leaves the default, so a script without a Bad Format TLV reports null.
        responseScript.setBadFormat(badFormat);
        return responseScript;
    }

    public IndefiniteLengthExtendedFormatResponseScript() {
        responseList = new ArrayList<ISOResponse>();
    }

    public IndefiniteLengthExtendedFormatResponseScript(
        final List<ISOResponse> responseList) {
        this.responseList = new ArrayList<ISOResponse>(responseList);
    }

    public BadFormat getBadFormat() {
        return badFormat;
    }

    public void setBadFormat(final BadFormat badFormat) {
        this.badFormat = badFormat;
    }

    /**
     * No count limit applies here; only a set Bad Format stops further responses.
     */
    public void append(final ISOResponse response) {
        if (badFormat != null) {
            throw new IllegalStateException(
                "Bad Format has already been set.");
        }

        responseList.add(response);
    }

    public List<ISOResponse> getResponseList() {
        return ImmutableList.copyOf(responseList);
    }

    public int getNumberOfResponses() {
        return responseList.size();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        builder.add(TAG);
        builder.add(INDEFINITE_LENGTH);
        for (ISOResponse isoResponse : responseList) {
            byte[] value = CommandUtils.toBytes(isoResponse);
            byte[] length = ComprehensionTLVUtils.encodeLength(value.length);
            builder.add(RAPDU_TAG).add(length).add(value);
        }
        if (badFormat != null) {
            builder.add(BAD_FORMAT_TAG).add(1).add(badFormat.getValue());
        }
        // Two zero bytes close the indefinite length, so an empty script serializes as AF 80 00
        // 00, which parse reads back.
        builder.add(new byte[2]);
        return builder.build();
    }

}
