package com.cytador.elementscript;

import aspects.configuration.CCommandResponse;

import com.cytador.certificate.Certificate;

/**
 * Gives a script element one way to drive a card, whatever terminal behaviour sits behind it:
 * reset the card, send a command and read back the last response.
 */
public interface ContextWrapper {

    /**
     * ScriptElementRunner calls this once before running the elements of a script.
     */
    void reset();

    /**
     * Sends the command; its response is then returned by getResponseData and getStatusWord.
     */
    void sendCCommandResponse(CCommandResponse cCommandResponse);

    /**
     * Response data of the last command sent, or an empty array when none has been sent.
     */
    byte[] getResponseData();

    /**
     * Status word of the last command sent, or -1 when none has been sent.
     */
    int getStatusWord();

    /**
     * The runner records a pass or a fail here for every script element.
     */
    Certificate getCertificate();
}
