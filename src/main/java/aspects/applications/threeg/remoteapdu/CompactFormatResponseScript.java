/*
 * Holds the result of a compact response script: the executed command count, the last status word
 * and optional last response data. parse reads the layout of one count byte, two status word bytes
 * and any remaining bytes as response data. toByteArray writes the same layout back, and
 * hasResponseData reports whether that trailing data exists.
 */
package aspects.applications.threeg.remoteapdu;

import com.cytador.data.ByteData;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;

/**
 * A Response Script in compact format.
 *
 * see {@link IndefiniteLengthExtendedFormatResponseScript} and
 * {@link DefiniteLengthExtendedFormatResponseScript}
 */
public class CompactFormatResponseScript implements ByteData {

    private final int numberOfCommandsExecuted;

    private final int lastStatusWord;

    private final byte[] lastResponseData;

    public static CompactFormatResponseScript parse(final byte[] bytes) {
        // Input of exactly 3 bytes yields no response data; for example, 02 90 00 parses as 2
        // commands executed with status 0x9000.
        if (bytes.length < 3) {
            // Too short to hold the executed command count and status word.
            return null;
        }
        ByteProvider provider = new ByteProvider(bytes);
        int numberOfCommandsExecuted = provider.consumeByteAsInt();
        int lastStatusWord = ByteUtils.twoBytesToInt(provider.consumeByte(),
            provider.consumeByte());
        // An empty remainder is stored as null rather than an empty array, so hasResponseData is
        // false for it.
        byte[] lastResponseData = provider.availableByteCount() > 0 ?
            provider.consumeRemainingBytes() : null;
        return new CompactFormatResponseScript(numberOfCommandsExecuted,
            lastStatusWord, lastResponseData);

    }

    public CompactFormatResponseScript(final int numberOfCommandsExecuted,
                                       final int lastStatusWord,
                                       final byte[] lastResponseData) {
        this.numberOfCommandsExecuted = numberOfCommandsExecuted;
        this.lastStatusWord = lastStatusWord;
        this.lastResponseData = lastResponseData;
    }

    public CompactFormatResponseScript(final int numberOfCommandsExecuted,
                                       final int lastStatusWord) {
        this(numberOfCommandsExecuted, lastStatusWord, null);
    }

    public int getNumberOfCommandsExecuted() {
        return numberOfCommandsExecuted;
    }

    public int getLastStatusWord() {
        return lastStatusWord;
    }

    public boolean hasResponseData() {
        return lastResponseData != null;
    }

    public byte[] getLastResponseData() {
        // Returns a copy, so callers editing the result do not alter this object's array.
        return lastResponseData != null ? lastResponseData.clone() : null;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        builder.add(numberOfCommandsExecuted);
        builder.add(ByteUtils.intToBytes(lastStatusWord, 2, true));
        // Without response data only the three count and status bytes are written, mirroring the
        // null case in parse.
        if (lastResponseData != null) {
            builder.add(lastResponseData);
        }
        return builder.build();
    }

}
