package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.terminal.gp.commands.CommandSequence;

/**
 * Use this 'CommandSequence' object to configure one or more application templates using the 'Set Status' command of the card simulator.
 */
public class CRSSetStatusSequence implements CommandSequence {
    private CRSSetStatusCommand templateCommand;

    /**
     * Accumulates across responses and is never reset.
     */
    private byte[] responseData = new byte[0];
    private boolean generatingCommands = false;

    /**
     * Configures one of more 'Application Template' configurations based on this template command.
     *
     * @param templateCommand Template 'Set Status' command.
     */
    public CRSSetStatusSequence(CRSSetStatusCommand templateCommand) {
        Preconditions.checkForNull("Template command", templateCommand);

        this.templateCommand = new CRSSetStatusCommand().duplicate(templateCommand);
    }

    /**
     * Returns the concatenated response data of all 'Set Status' responses.
     */
    public byte[] getCompleteResponseData() {
        return Arrays.copyOf(responseData, responseData.length);
    }

    /** {@inheritDoc} */
    @Override
    public void setMaxCommandData(int commandDataLength) {
        // Don't do anything.
    }

    /** {@inheritDoc} */
    @Override
    public ISOCommand getFirstCommand() {
        generatingCommands = true;
        // The first command is the template as it is, so the P1 bit 8 that the template holds is
        // sent unchanged.
        return getCommand();
    }

    /** {@inheritDoc} */
    @Override
    public ISOCommand getNextCommand(ISOResponse lastResponse) {
        Preconditions.checkForNull("Last response", lastResponse);

        if (!generatingCommands) {
            throw new IllegalStateException("Method 'getFirstCommand' must be called before 'getNextCommand'");
        }

        responseData = Bytes.concatenate(responseData, lastResponse.getResponseData());

        ISOCommand cmd = null;

        // 0x6310 leads to a follow-up with P1 bit 8 set. Any other status word returns null, which
        // ends the sequence.
        if (lastResponse.getStatusWord() == 0x6310) {
            // There's more data to get, return remainingResponseData command.
            cmd = getCommand().remainingResponseData();
        }

        return cmd;
    }

    private CRSSetStatusCommand getCommand() {
        CRSSetStatusCommand setStatusCommand = new CRSSetStatusCommand();
        setStatusCommand.duplicate(templateCommand);

        return setStatusCommand;
    }
}
