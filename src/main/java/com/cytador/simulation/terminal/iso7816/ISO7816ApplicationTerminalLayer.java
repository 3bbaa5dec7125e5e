/*
 * Terminal operations on a card: a reset that yields an ATR, a PPS exchange, and sending a command
 * to get its response.
 */
package com.cytador.simulation.terminal.iso7816;

import aspects.simulation.ATR;
import aspects.simulation.PPS;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

public interface ISO7816ApplicationTerminalLayer {

	ATR reset();

	PPS pps(PPS ppsRequest);

	ISOResponse send(ISOCommand command);

}
