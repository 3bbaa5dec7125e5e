package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

/**
 * Interface for a T0 <em>Transportation Treatment Layer</em> (T0TTL).
 * A TTL is one layer <em>below</em> the {@link T0TAL T0TAL}, and is responsible for directly sending {@link ISOCommand}
 * and receiving {@link ISOResponse} responses. 
 * This interface does <strong>not</strong> perform any additional processing and relationship management over and above the TTL.
 * 
 * @see T0TAL
 */
public interface T0TTL {
    /**
     * Sends one command and returns its response, with no get-response or resend handling.
     */
    ISOResponse send(ISOCommand isoCommand);
}
