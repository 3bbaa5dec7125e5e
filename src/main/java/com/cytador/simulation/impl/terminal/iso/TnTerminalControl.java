package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.impl.terminal.iso.t0.T0Terminal;
import com.cytador.simulation.impl.terminal.iso.t1.T1Terminal;

/**
 * Control hooks used by the framework to steer a TnTerminal beyond plain command exchange.
 */
public interface TnTerminalControl {

    /**
     * Call to switch protocol.
     * 
     * @param protocol should be 0 for T=0 or 1 for T=1. If the protocol is not supported by 
     * the implementation, a ProtocolStackConfigurationException will be thrown.
     */
    void switchProtocol(final int protocol);
    
    /**
     * Returns the current protocol.
     * 
     * @return int indicating protocol.
     */
    int getCurrentProtocol();
    
    /**
     * Returns the T1Terminal instance. TODO production exceptions.
     * 
     * @return T1Terminal instance.
     */
    T1Terminal getT1Terminal();
    
    /**
     * Returns the T0Terminal instance. TODO production exceptions.
     * 
     * @return T0Terminal instance
     */
    T0Terminal getT0Terminal();
    
    /**
     * Sends an IFS request. TODO Consider whether the IFSTerminal needs to be separate to T1Terminal.
     * 
     * @param IFS the requested information field size
     */
    void sendT1IFSRequest(int IFS);
    
    /**
     * Call to enable the automated GET RESPONSE with a T0Terminal
     * 
     * @param enabled true to enable, false to disable
     */
    void setT0AutoGetResponse(final boolean enabled);
    
    /**
     * Call to enable the automated resend with T0Terminal
     * 
     * @param enabled true to enable, false to disable
     */
    void setT0AutoResend(final boolean enabled);
    

}
