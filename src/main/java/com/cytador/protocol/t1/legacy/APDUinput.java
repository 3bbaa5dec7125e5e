/*
 * Contract for reading either a whole CCommandResponse or a single byte from a SmartInputStream
 * attached through setInputStream.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.CCommandResponse;

import java.io.IOException;

interface APDUinput {

    public CCommandResponse read(CCommandResponse command) throws IOException;

    public byte read() throws IOException;

    public void setInputStream(SmartInputStream theDataSource);
}
