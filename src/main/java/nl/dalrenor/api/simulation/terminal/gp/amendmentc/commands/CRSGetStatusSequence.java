package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.commands.CommandSequence;

/**
 * Use this 'CommandSequence' object to retrieve with 'Get Status' command at a time all application templates from the card simulator.
 */
public final class CRSGetStatusSequence implements CommandSequence {
    private CRSGetStatusCommand templateCommand;

    /**
     * Grows with every response passed to getNextCommand. It is never reset, so reusing a sequence
     * appends to the earlier data.
     */
    private byte[] responseData = new byte[0];
    private boolean generatingCommands = false;

    /**
     * Default constructor. Retrieves all applications from the card simulator.
     */
    public CRSGetStatusSequence() {
        // Passing an empty AID gives the 4F 00 search, which asks for all applications.
        this(new CRSGetStatusCommand().aid(new byte[] {}));
    }

    /**
     * Retrieves applications depending on information in the template 'Get Status' command.
     *
     * @param templateCommand Template 'Get Status' command.
     */
    public CRSGetStatusSequence(CRSGetStatusCommand templateCommand) {
        Preconditions.checkForNull("Template command", templateCommand);

        // A private copy is kept, so later changes to the caller's command do not affect the
        // sequence.
        this.templateCommand = new CRSGetStatusCommand().duplicate(templateCommand);
    }

    /**
     * Returns the concatenated response data of all 'Get Status' responses.
     */
    public byte[] getCompleteResponseData() {
        return Arrays.copyOf(responseData, responseData.length);
    }

    /**
     * Gets a list of application template that was retrieved with the request.
     */
    public List<ApplicationTemplate> getApplicationTemplates() {
        try {
            return new CRSStatusResponse(getCompleteResponseData()).getAllApplicationTemplates();
        } catch (Exception e) {
            return Collections.emptyList();
        }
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

        return getCommand().firstOccurrence();
    }

    /** {@inheritDoc} */
    @Override
    public ISOCommand getNextCommand(ISOResponse lastResponse) {
        Preconditions.checkForNull("Last response", lastResponse);

        if (!generatingCommands) {
            throw new IllegalStateException("Method 'getFirstCommand' must be called before 'getNextCommand'");
        }

        // Response data from every response, including the last one, is appended before its status
        // word is checked.
        responseData = Bytes.concatenate(responseData, lastResponse.getResponseData());

        ISOCommand cmd = null;

        // 0x6310 means more data is available and leads to a next-occurrence command. Any other
        // status word returns null, which ends the sequence.
        if (lastResponse.getStatusWord() == 0x6310) {
            // There's more data to get, return nextOccurrence command.
            cmd = getCommand().nextOccurrence();
        }

        return cmd;
    }

    /**
     * Builds a new command each time, so setting the occurrence bit never changes the template.
     */
    private CRSGetStatusCommand getCommand() {
        CRSGetStatusCommand getStatusCommand = new CRSGetStatusCommand();
        getStatusCommand.duplicate(templateCommand);

        return getStatusCommand;
    }
}
