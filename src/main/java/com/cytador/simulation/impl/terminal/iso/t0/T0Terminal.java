/*
 * Routes each command to the TAL that the selector picks for it, and passes the automatic
 * get-response and resend settings on to the selector.
 */
package com.cytador.simulation.impl.terminal.iso.t0;

import com.cytador.simulation.impl.terminal.iso.TerminalProtocol;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.Preconditions;

public class T0Terminal implements TerminalProtocol {
    
    private final T0TALSelector talSelector;
    
    public T0Terminal(T0TALSelector talSelector, T0TTL t0TTL) {
        Preconditions.checkForNull("talSelector", talSelector);
        Preconditions.checkForNull("t0TTL", t0TTL);
        this.talSelector = talSelector;
        // Attaching the TTL here readies the selector before the first send; PluginT0TALSelector
        // rejects getT0TAL until this has happened.
        this.talSelector.setT0TTL(t0TTL);
    }

    @Override
    public ISOResponse send(ISOCommand command) {
        Preconditions.checkForNull("command", command);
        // The selected TAL does the sending, so get-response and resend handling depend on which
        // TAL accepts the command.
        return talSelector.getT0TAL(command).send(command);
    }

    @Override
    public void restartProtocol() {
    }
    
    public void setAutoGetResponse(boolean on) {
        talSelector.setAutoGetResponse(on);
    }
    
    public boolean isAutoGetResponse() {
        return talSelector.isAutoGetResponse();
    }

    public void setAutoResend(boolean on) {
        talSelector.setAutoResend(on);
    }

}
