/*
 * Plugs the 3G command set into the T=0 transport layer. setT0TTL wraps the given TTL in a
 * StandardT0TAL, and requestT0TAL hands that layer out only for Command instances. Every other
 * method needs setT0TTL to have been called first and fails a state check otherwise.
 */
package com.cytador.applications.threeg.terminal.t0;

import aspects.applications.threeg.terminal.Command;

import com.cytador.simulation.impl.terminal.iso.t0.StandardT0TAL;
import com.cytador.simulation.impl.terminal.iso.t0.T0TAL;
import com.cytador.simulation.impl.terminal.iso.t0.T0TALPlugin;
import com.cytador.simulation.impl.terminal.iso.t0.T0TTL;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.Preconditions;

public class ThreeGT0TALPlugin implements T0TALPlugin
{
    private StandardT0TAL tal;

    @Override
    public void setT0TTL(T0TTL ttl)
    {
        Preconditions.checkForNull("ttl", ttl);
        // Each call builds a new StandardT0TAL, so automatic get-response or resend settings made
        // on the previous instance are not carried over.
        tal = new StandardT0TAL(ttl);
    }

    @Override
    public T0TAL requestT0TAL(ISOCommand command)
    {
        Preconditions.checkState(tal != null, "TTL has not been set");
        
        // Returns null for any other ISOCommand, declining it.
        return command instanceof Command ? tal : null;
    }

    @Override
    public void setAutoGetResponse(boolean on)
    {
        Preconditions.checkState(tal != null, "TTL has not been set");
        tal.setAutomaticGetResponse(on);
    }
    
    @Override
    public boolean isAutoGetResponse()
    {
        Preconditions.checkState(tal != null, "TTL has not been set");
        return tal.isAutomaticGetResponse();
    }

    @Override
    public void setAutoResend(boolean on)
    {
        Preconditions.checkState(tal != null, "TTL has not been set");
        tal.setAutomaticResend(on);
    }
}
