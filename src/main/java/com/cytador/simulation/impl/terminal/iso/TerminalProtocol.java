package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

/**
 * Common base interface implemented by terminal protocol layers.
 */
public interface TerminalProtocol {

    /** Sends the specified command and returns the response.
     * 
     * @param command ISOCommand to be sent
     * @return ISOResponse received in response to the command
     */
    public ISOResponse send(ISOCommand command);

    /** Should be called at the end of a reset. */
    void restartProtocol();

}
