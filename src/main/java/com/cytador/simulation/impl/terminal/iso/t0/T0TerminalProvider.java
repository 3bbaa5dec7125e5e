/*
 * Supplies a T0Terminal to callers that need one.
 */
package com.cytador.simulation.impl.terminal.iso.t0;

public interface T0TerminalProvider {
    T0Terminal getT0Terminal();
}
