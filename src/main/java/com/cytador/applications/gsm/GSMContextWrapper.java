/*
 * Adapts a GSM terminal behaviour to the script ContextWrapper interface. Each command/response
 * sent is named from a GSM command set, forwarded to the terminal and kept, so later response-data
 * and status-word queries read from the last one sent.
 */
package com.cytador.applications.gsm;

import DortaDex.api.GSMTerminalBehaviour;

import aspects.configuration.CCommandResponse;

import com.cytador.certificate.Certificate;
import com.cytador.elementscript.ContextWrapper;
import com.cytador.utilities.EmptyArrays;

public class GSMContextWrapper implements ContextWrapper {

    private final GSMTerminalBehaviour gsmTerminalBehaviour;

    private final GSMCommands gsmCommands;
    
    /**
     * Null until the first send, and until then the getters return an empty array or -1.
     */
    private CCommandResponse cCommandResponse = null;

    public GSMContextWrapper(GSMTerminalBehaviour gsmTerminalBehaviour) {
        this.gsmTerminalBehaviour = gsmTerminalBehaviour;
        gsmCommands = new GSMCommands();
    }

    @Override
    public void reset() {
        gsmTerminalBehaviour.reset();
        // Automatic get-response is switched off again after every reset.
        gsmTerminalBehaviour.setAutoGetResponse(false);
    }

    @Override
    public void sendCCommandResponse(CCommandResponse cCommandResponse) {
        // Kept before naming and sending, so getResponseData and getStatusWord query this same
        // object once the send returns.
        this.cCommandResponse = cCommandResponse;
        CCommandResponse temp = gsmCommands.instanceOf(cCommandResponse);
        String description = "Unknown Instruction";
        // When the command set recognises no instruction, the name stays "Unknown Instruction".
        if (temp != null) {
            description = temp.describeInstruction();
        }
        cCommandResponse.setName(description);
        gsmTerminalBehaviour.sendCommandResponse(cCommandResponse);
    }

    @Override
    public byte[] getResponseData() {
        if (cCommandResponse == null) {
            return EmptyArrays.BYTE_ARRAY;
        }
        return cCommandResponse.getResponseDataByte();
    }

    @Override
    public int getStatusWord() {
        if (cCommandResponse == null) {
            return -1;
        }
        return cCommandResponse.getStatusWord();
    }

    @Override
    public Certificate getCertificate() {
        return gsmTerminalBehaviour.getCertificate();
    }

}
