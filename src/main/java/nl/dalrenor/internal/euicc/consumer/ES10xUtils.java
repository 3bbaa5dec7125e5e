/*
 * Splits ES10x payloads into sequences of GlobalPlatform STORE DATA commands carrying BER-TLV data
 * and running block numbers. The public entry points differ only in whether every command is
 * flagged as expecting response data (standard) or not (alternative), and whether they take one
 * payload or several segments; all of them feed the list-based generator.
 */
package nl.dalrenor.internal.euicc.consumer;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.util.Bytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;

public class ES10xUtils {

    private ES10xUtils() {

    }

    public static List<ISOCommand> generateStandardTransportCommands(final List<byte[]> data) {
        final boolean useCase4Commands = true;
        return generateTransportCommands(data, useCase4Commands);
    }

    public static List<ISOCommand> generateStandardTransportCommands(final byte[] data) {
        final boolean useCase4Commands = true;
        return generateTransportCommands(data, useCase4Commands);
    }

    public static List<ISOCommand> generateAlternativeTransportCommands(final byte[] data) {
        final boolean useCase4Commands = false;
        return generateTransportCommands(data, useCase4Commands);
    }

    private static List<ISOCommand> generateTransportCommands(final byte[] data, boolean useCase4Commands) {
        // Arrays.asList on an array typed as byte[] yields a one-element list, so the whole
        // payload is treated as the single, final segment.
        return generateTransportCommands(Arrays.asList(data), useCase4Commands);
    }

    /**
     * Each segment is cut into chunks of at most 255 bytes, one command per chunk, and block
     * numbers count across all segments. Only the final chunk of the final segment is marked last:
     * segments of 300 and 10 bytes give blocks 0 (255 bytes), 1 (45 bytes) and 2 (10 bytes, last).
     * An empty list gives no commands, empty segments add none, and an empty final segment leaves
     * no command marked last.
     */
    private static List<ISOCommand> generateTransportCommands(final List<byte[]> data, boolean useCase4Commands) {
        final int maxCommandData = 255;

        final int numHeadSegments = data.size() > 0 ? data.size() - 1 : 0;
        final List<byte[]> headSegments = data.stream().limit(numHeadSegments).collect(Collectors.toList());
        final List<byte[]> tailSegments = data.stream().skip(numHeadSegments).collect(Collectors.toList());

        List<ISOCommand> commands = new ArrayList<>();
        int blockNumber = 0;

        for (byte[] d : headSegments) {
            while (d.length > 0) {
                byte[] chunk = Bytes.head(d, maxCommandData);
                d = Bytes.allButFirst(d, chunk.length);
                commands.add(storeDataCommand(blockNumber++, false, useCase4Commands, chunk));
            }
        }

        for (byte[] d : tailSegments) {
            while (d.length > 0) {
                byte[] chunk = Bytes.head(d, maxCommandData);
                d = Bytes.allButFirst(d, chunk.length);
                boolean isLastCommand = d.length == 0;
                commands.add(storeDataCommand(blockNumber++, isLastCommand, useCase4Commands, chunk));
            }
        }

        return commands;
    }

    private static StoreDataCommand storeDataCommand(int blockNumber, boolean isLastCommand, boolean isCase4Command, byte[] data) {
        final StoreDataCommand storeDataCommand = new StoreDataCommand();
        storeDataCommand.dataStructureInformation(StoreDataCommand.DataStructureInformation.BER_TLV);
        storeDataCommand.data(data);
        storeDataCommand.blockNumber(blockNumber);
        // moreBlocks is set on every command, and lastBlock is applied afterwards only to the
        // closing one.
        storeDataCommand.moreBlocks();
        if (isLastCommand) {
            storeDataCommand.lastBlock();
        }
        if (isCase4Command) {
            storeDataCommand.responseDataExpected();
        }
        return storeDataCommand;
    }
}
