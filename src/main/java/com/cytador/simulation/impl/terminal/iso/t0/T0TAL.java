package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

/**
 * Interface for a T0 <em>Transportation Abstraction Layer</em> (T0TAL).
 * A TAL is one layer above the {@link T0TTL T0TTL}, and is responsible for additional T0-related processing and
 * relationship management over and above the T0 TTL that sends each {@link ISOCommand}.
 * Possible roles of the TAL include getting {@link ISOResponse} responses, adjusting commands and resubmitting to the
 * card terminal.
 * 
 * @see T0TTL
 */
public interface T0TAL {
    /**
     * Send command to card terminal on T=0 and return result.
     * 
     * @param isoCommand Command to send
     * @return Returns card response
     */
    ISOResponse send(ISOCommand isoCommand);
}
