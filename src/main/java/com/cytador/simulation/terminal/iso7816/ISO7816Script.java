package com.cytador.simulation.terminal.iso7816;

import aspects.simulation.ATR;
import aspects.simulation.PPS;

import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOCommandSequence;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.AbstractScript;
import com.cytador.utilities.Preconditions;

/**
 * Script whose card operations all go through the ISO7816 application layer resource of the
 * current map.
 */
public abstract class ISO7816Script extends AbstractScript {

	protected ISO7816Script() {
		super();
	}

	protected abstract void run();

	protected final ATR reset() {
		return getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER).reset();
	}

	protected final PPS pps(PPS ppsRequest) {
		return getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER).pps(ppsRequest);
	}

	protected final ISOResponse send(ISOCommand command) {
		return getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER).send(command);
	}

	/**
	 * Sends the commands produced by an <code>ISOCommandSequence</code>, passing each response back to the sequence
	 * to obtain the next command, until the sequence produces no further command.
	 * 
	 * @param sequence
	 *            the <code>ISOCommandSequence</code> object to run
	 * @return the card response for the command sequence
	 */
	protected final ISOResponse runCommandSequence(ISOCommandSequence sequence) {

		// Rejects a null sequence before any command is sent.
		Preconditions.checkForNull("Sequence", sequence);

		ISOResponse rsp;

		// The first command is mandatory; a sequence with none is a usage error, not an empty
		// result.
		ISOCommand cmd = sequence.getFirstCommand();
		if (cmd == null) {
			throw new IllegalStateException("Command sequence object did not produce a command");
		}
		rsp = send(cmd);

		// Each response feeds the next request; a null command ends the loop, and only the last
		// response is returned.
		do {
			cmd = sequence.getNextCommand(rsp);
			if (cmd == null) {
				break;
			}
			rsp = send(cmd);
		} while (true);

		return rsp;
	}

}
