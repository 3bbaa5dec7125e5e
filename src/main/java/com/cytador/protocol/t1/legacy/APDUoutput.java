/*
 * Contract for writing a CCommandResponse to a SmartOutputStream attached through setOutputStream.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.CCommandResponse;

import java.io.IOException;

interface APDUoutput {

	public void write(CCommandResponse commandResponse) throws IOException;

	public void setOutputStream(SmartOutputStream bytePipe);
}
