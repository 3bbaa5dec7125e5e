package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public final class GetStatusSequence implements CommandSequence {

	private GetStatusCommand templateCommand;
	private boolean generatingCommands;
	private byte[] responseData;

	/**
	 * Creates an instance of {@link GetStatusSequence}.
	 * 
	 * @param templateCommand
	 *            The command to use as a template
	 */
	public GetStatusSequence(GetStatusCommand templateCommand) {
		Preconditions.checkForNull("Template command", templateCommand);

		this.responseData = new byte[0];
		this.generatingCommands = false;
		// A private copy is kept, so later changes to the caller's command do not affect this
		// sequence.
		this.templateCommand = new GetStatusCommand().duplicate(templateCommand);
	}

	/**
	 * Get complete response data.
	 * 
	 * This method returns an unprocessed response. Use a
	 * {@link nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusResponse}
	 * to process the response.
	 * 
	 * @return The complete response data
	 */
	public byte[] getCompleteResponseData() {
		return Arrays.copyOf(responseData, responseData.length);
	}

	/**
	 * @see nl.dalrenor.api.simulation.terminal.gp.commands.CommandSequence#setMaxCommandData(int)
	 */
	@Override
	public void setMaxCommandData(int maxCommandData) {
		// Not used by get status
	}

	@Override
	public ISOCommand getFirstCommand() {
		generatingCommands = true;
		// Commands come from a fresh copy of the template each time, so the occurrence bit set on
		// one command never carries over to the next.
		return getCommand().firstOccurrence();
	}

	@Override
	public ISOCommand getNextCommand(ISOResponse lastResponse) {
		Preconditions.checkForNull("Last response", lastResponse);
		if (!generatingCommands)
			throw new IllegalStateException("Method 'getFirstCommand' must be called before 'getNextCommand'");

		ISOCommand cmd = null;

		// Response data is appended whatever the status word, so the last chunk is kept as well.
		responseData = Bytes.concatenate(responseData, lastResponse.getResponseData());
		// 0x6310: more data available
		if (lastResponse.getStatusWord() == 0x6310)
			cmd = getCommand().nextOccurrence();

		// A null result means no further command is needed. A repeated getFirstCommand does not
		// clear the data already collected.
		return cmd;
	}

	/**
	 * Returns a new instance of GetStatusCommand that can be appended with
	 * first or all occurrence or next occurrence and data.
	 * 
	 * @return GetStatusCommand that can be appended with first or all
	 *         occurrence or next occurrence and data
	 */
	private GetStatusCommand getCommand() {
		GetStatusCommand getStatusCommand = new GetStatusCommand();
		getStatusCommand.duplicate(templateCommand);

		return getStatusCommand;
	}
}
