package aspects.applications.threeg.remoteapdu;

import com.cytador.data.ByteData;
import com.cytador.data.toolkit.ComprehensionTLVUtils;
import com.cytador.simulation.DataFormatException;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.BERLength;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;

public class ExtendedFormatCommandScript implements ByteData {

    /**
     * The tag used in extended format command scripts for embedding a CAPDU.
     */
    private static final int CAPDU_TAG = 0x22;

    /**
     * The tag for a "Command Script - BER-TLV Indefinite Length" TLV.
     */
    private static final int INDEFINITE_LENGTH_TAG = 0xAE;

    /**
     * The tag for a "Command Script - BER-TLV Definite Length" TLV.
     */
    private static final int DEFINITE_LENGTH_TAG = 0xAA;

    private static final int INDEFINITE_TLV_LENGTH = 0x80;
    private static final int IMMEDIATE_ACTION_TAG = 0x81;

    /**
     * A set of commands that form the script.
     * Note that immediate action commands are not strictly part of the script.
     */
    private List<ISOCommand> sequence;

    /**
     * A sequence of raw commands that represent immediate action.
     */
    private List<byte[]> immediateActionSequence;

    /**
     * Whether this extended format command script uses definite or
     * indefinite length encoding.
     */
    private boolean indefiniteLength = false;

    /**
     * Instantiates an empty {@link ExtendedFormatCommandScript}.
     */
    public ExtendedFormatCommandScript() {
        this(new ArrayList<ISOCommand>(), new ArrayList<byte[]>());
    }

    /**
     * Instantiates an {@link ExtendedFormatCommandScript} with the specified
     * command list. Immediate action sequence will be empty.
     *
     * @param commandList An ordered list of {@link ISOCommand}s
     */
    public ExtendedFormatCommandScript(final List<ISOCommand> commandList) {
        this(commandList, new ArrayList<byte[]>());
    }

    /**
     * Instantiates a {@link ExtendedFormatCommandScript} with the specified
     * command list and the specified immediate action sequence.
     *
     * @param commandList An ordered list of {@link ISOCommand}s
     * @param immediateActionSequence An ordered sequence of raw command events.
     */
    public ExtendedFormatCommandScript(
        final List<ISOCommand> commandList,
        final List<byte[]> immediateActionSequence) {
        this.sequence = new ArrayList<ISOCommand>(commandList);
        this.immediateActionSequence =
            new ArrayList<byte[]>(immediateActionSequence);
    }

    /**
     * Reads an AA script with a BER length or an AE script with length 80 ending in 00 00. Only
     * C-APDU TLVs (22) are kept, and other TLVs are skipped.
     */
    public static ExtendedFormatCommandScript parse(final byte[] data) {
        ByteProvider provider = new ByteProvider(data);
        // Tag and length byte are both needed before the format can be decided.
        if (provider.availableByteCount() < 2) {
            throw
                new DataFormatException("Insufficient bytes available",
                    data.clone());
        }
        final boolean indefiniteLength;
        int tag = provider.consumeByteAsInt();
        if (tag == DEFINITE_LENGTH_TAG) {
            indefiniteLength = false;
            BERLength berLength = BERLength.extractLength(provider);
            if (berLength == null
                    || provider.availableByteCount() < berLength.getEncodedLength()) {
                throw new DataFormatException(
                    "Data does not represent a valid Definite Length TLV",
                    data.clone());
            }
        } else if (tag == INDEFINITE_LENGTH_TAG) {
            indefiniteLength = true;
            if (provider.consumeByteAsInt() != INDEFINITE_TLV_LENGTH) {
                throw new DataFormatException(
                    "Data does not represent a valid indefinite length TLV",
                    data.clone());
            }
        } else {
            throw new DataFormatException(
                "Data does not represent an extended format command script",
                data.clone());
        }

        List<ISOCommand> commandList = new ArrayList<ISOCommand>();
        while (provider.availableByteCount() > 0) {
            final int next = provider.consumeByteAsInt();
            // In indefinite length form, 00 00 closes the script and must be the last two bytes.
            if (indefiniteLength && next == 0) {
                if (provider.availableByteCount() == 1
                        && provider.consumeByteAsInt() == 0) {
                    continue;
                } else {
                    // TODO: Not sure if this is right / makes sense:
                    throw new DataFormatException(data);
                }
            } else if (next == CAPDU_TAG) {
                int length = ComprehensionTLVUtils.extractLengthBytes(provider);
                // A C-APDU with too few value bytes is skipped, while any other short TLV raises
                // an error.
                if (provider.availableByteCount() < length) {
                    // Incomplete TLV value bytes; skip.
                    continue;
                }

                byte[] command = provider.consumeByte(length);
                if (CommandUtils.isValidCommandAPDU(command)) {
                    commandList.add(CommandUtils.parseISOCommand(command));
                } else {
                    throw new DataFormatException(data.clone());
                }
            } else {
                // Found something else. At the moment we ignore other
                // potential events.
                int length = ComprehensionTLVUtils.extractLengthBytes(provider);
                if (provider.availableByteCount() < length) {
                    throw new DataFormatException(
                        "Data contains TLV with incomplete value bytes.",
                        data.clone());
                }
                provider.consumeByte(length);
            }
        }

        // The parsed script has an empty immediate action sequence and keeps only the length form.
        ExtendedFormatCommandScript commandScript =
            new ExtendedFormatCommandScript(commandList);
        commandScript.setIndefiniteLength(indefiniteLength);
        return commandScript;
    }

    public boolean isIndefiniteLength() {
        return indefiniteLength;
    }

    public void setIndefiniteLength(final boolean indefiniteLength) {
        this.indefiniteLength = indefiniteLength;
    }

    public ExtendedFormatCommandScript addCommand(final ISOCommand command) {
        sequence.add(command);
        return this;
    }

    public int getNumberOfCommands() {
        return sequence.size();
    }

    public List<ISOCommand> getCommandList() {
        return ImmutableList.copyOf(sequence);
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayBuilder builder = new ByteArrayBuilder();

        for (Object object : sequence) {
            if (object instanceof ISOCommand) {
                byte[] apdu = CommandUtils.toBytes((ISOCommand) object);
                builder.add(CAPDU_TAG)
                .add(ComprehensionTLVUtils.encodeLength(apdu.length))
                .add(apdu);
            }
        }
        // Immediate action entries are written after every command, each wrapped in an 81 TLV.
        for (byte[] tlvBytes : immediateActionSequence) {
            builder.add(new PrimitiveTLV(IMMEDIATE_ACTION_TAG, tlvBytes).toByteArray());
        }
        byte[] content = builder.build();

        // The extra capacity covers the tag, the 80 length byte and the closing 00 00.
        builder = new ByteArrayBuilder(1 + content.length + 3);
        if (indefiniteLength) {
            builder.add(INDEFINITE_LENGTH_TAG).add(INDEFINITE_TLV_LENGTH)
                .add(content).add(new byte[2]);
        } else {
            builder.add(DEFINITE_LENGTH_TAG)
                .add(new BERLength(content.length).toByteArray()).add(content);
        }
        return builder.build();
    }

}
