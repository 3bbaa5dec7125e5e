package com.cytador.simulation.impl.terminal.iso;

import aspects.configuration.CCommandResponse;
import aspects.simulation.ATR;
import aspects.simulation.BasicPPS;
import aspects.simulation.CardSession;
import aspects.simulation.PPS;
import aspects.simulation.terminal.CardAccess;

import com.cytador.simulation.InterfaceException;
import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.Preconditions;

/**
 * Base for an adapter from an ISO7816 terminal layer to a card access.
 *
 */
public class CardAccessTerminalLayerAdapter implements ISO7816ApplicationTerminalLayer {
    
    private final CardAccess cardAccess;
    private final CommandResponseConverter converter;
    
    /**
     * True only between a successful reset and the next pps or send call, so at most one PPS can
     * follow each ATR.
     */
    private boolean canSendPPS = false;

    public CardAccessTerminalLayerAdapter(final CardAccess cardAccess, final CommandResponseConverter converter) {
        Preconditions.checkForNull("cardAccess", cardAccess);
        Preconditions.checkForNull("converter", converter);
        this.cardAccess = cardAccess;
        this.converter = converter;
    }

    // Adapter operations ---------------------------------------------------------------------------------------------

    /**
     * Invoke a card reset.
     * @return ATR of the card session started by the reset.
     * @throws InterfaceTimeoutException if no answer was received after reset
     * @see aspects.simulation.terminal.CardAccess#reset()
     * @see PPS
     * @see ATR
     */
    @Override
    public ATR reset() {
        CardSession cardSession = cardAccess.reset();
        // A null session and a session without an ATR are both treated as a timeout, and in either
        // case canSendPPS is left unchanged.
        ATR atr = (cardSession != null) ? cardSession.getATR() : null;
        if (atr != null) {
            canSendPPS = true;
            return atr;
        }
        throw new InterfaceTimeoutException("No ATR received.");
    }
    
    /**
     * Negotiate parameters by sending a PPS request.
     * @param ppsRequest the PPS request to send
     * @return PPS response
     * @throws ProtocolStackConfigurationException if the card access does not support PPS
     * @see aspects.simulation.terminal.CardAccess#pps(byte[])
     */
    @Override
    public PPS pps(final PPS ppsRequest) {
        Preconditions.checkState(canSendPPS, "A PPS can only be sent immediately after an ATR has been received.");
        Preconditions.checkForNull("pps", ppsRequest);
        
        // Cleared before the card access is called, so a failed or unsupported PPS still uses up
        // the single allowed attempt.
        canSendPPS = false;
        byte[] ppsResponseBytes = cardAccess.pps(ppsRequest.getBytes());
        // A null response means the card access has no PPS support, not that the card refused.
        if(ppsResponseBytes!=null) {
            return new BasicPPS(ppsResponseBytes);
        }
        throw new ProtocolStackConfigurationException("PPS not supported by card access "
                +cardAccess.getClass().getName());
    }
    
    /**
     * Send an iso7816-4 command to the reader
     * @param command a command according to iso7816-4.
     * @return a response object according to iso7816-4.
     * @throws InterfaceException if sending the command or receiving the response fails.
     */
    @Override
    public ISOResponse send(final ISOCommand command) {
    	Preconditions.checkForNull("command", command);
        
        // Any command sent ends the PPS window, even if the send then fails.
        canSendPPS = false;
        CCommandResponse cCommandResponse = converter.convertCCommandResponse(command);
        
        // cardAccess.send fills the response into the same cCommandResponse object, so that object
        // is read back only when send returns true.
        if (cardAccess.send(cCommandResponse)) {
            return converter.convertISOResponse(cCommandResponse);
        }
        
        throw new InterfaceException("Failed to send command or receive response for "+command+".");
    }
}
