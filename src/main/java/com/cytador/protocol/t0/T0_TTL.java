/*
 * Sends one command APDU at transmission level and reports whether it succeeded.
 */
package com.cytador.protocol.t0;

import aspects.configuration.CCommandResponse;

public interface T0_TTL {
	public boolean send(CCommandResponse apdu);
}
