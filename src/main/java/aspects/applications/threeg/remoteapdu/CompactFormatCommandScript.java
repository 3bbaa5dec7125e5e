/*
 * Collects ISO commands in order and serializes them back to back as raw C-APDU headers with one
 * trailing length field each. No tag or outer length surrounds the commands, and addCommand
 * returns the script so calls can be chained.
 */
package aspects.applications.threeg.remoteapdu;

import com.cytador.data.ByteData;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.ByteArrayBuilder;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A Command Script in compact format.
 * <p>
 * Implementation note: not immutable, because of the builder method.
 *
 * see {@link ExtendedFormatCommandScript}
 */
public class CompactFormatCommandScript implements ByteData {

    private List<ISOCommand> commandList;

    public CompactFormatCommandScript() {
        commandList = new ArrayList<ISOCommand>();
    }

    public CompactFormatCommandScript(final List<ISOCommand> commandList) {
        this();
        this.commandList.addAll(commandList);
    }

    public CompactFormatCommandScript addCommand(final ISOCommand command) {
        commandList.add(command);
        return this;
    }

    public List<ISOCommand> getCommandList() {
        // Returns a snapshot, so later addCommand calls do not change it; Guava's copyOf rejects
        // null entries, so a null command added earlier fails here.
        return ImmutableList.copyOf(commandList);
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        // Each command becomes CLA INS P1 P2 plus Lc and its data when data is sent, else Le when
        // a response is expected, else a single 0; a command with both data and an expected
        // response gets no Le.
        for (ISOCommand isoCommand : commandList) {
            builder.add(isoCommand.getCla());
            builder.add(isoCommand.getIns());
            builder.add(isoCommand.getP1());
            builder.add(isoCommand.getP2());
            if (isoCommand.hasCommandData()) {
                builder.add(isoCommand.getLc());
                builder.add(isoCommand.getCommandData());
            } else if (isoCommand.hasResponseData()) {
                builder.add(isoCommand.getLe());
            } else {
                builder.add(0);
            }
        }
        return builder.build();
    }

}
