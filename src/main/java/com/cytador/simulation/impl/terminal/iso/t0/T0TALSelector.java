package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.iso7816.ISOCommand;

/**
 * Selector for the source of a T0 <em>Transportation Abstraction Layer</em> (T0TAL).
 * 
 */
public interface T0TALSelector {

    /**
     * Inform a <code>T0TALSelector</code> of its <code>T0TTL</code>
     * 
     * @param ttl TTL to send commands to as required of the TAL
     */
    void setT0TTL(T0TTL ttl);

    /**
     * Return {@link T0TAL} for possible send of the specified command.
     * 
     * @param isoCommand Command to send, may be used to determine which <code>T0TAL</code> is appropriate
     * @return Appropriate <code>T0TAL</code>, never <code>null</code>
     */
    T0TAL getT0TAL(ISOCommand isoCommand);

    /**
     * Enable or disable automatic handling of <code>61xx</code> get-response.
     * <p>
     * Note that is may be necessary for some implementations to pass-on this call to any current or future
     * TALs they control
     */
    void setAutoGetResponse(boolean on);
    /**
     * Reports the current get-response setting; implementations may return a default when they
     * hold no TALs.
     */
    boolean isAutoGetResponse();
    
    /**
     * Enables or disables automatic resend on 6Cxx, passed on like setAutoGetResponse.
     */
    void setAutoResend(boolean on);
}
