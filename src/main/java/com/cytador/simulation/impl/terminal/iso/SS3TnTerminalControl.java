/*
 * Forwards TnTerminalControl calls to one TnTerminal fixed at construction, adding protocol checks
 * before protocol-specific operations. Protocol switching and the terminal accessors pass straight
 * through. An IFS request is allowed only while protocol 1 is current, and the T=0 automation
 * toggles only while protocol 0 is current. Each then goes to the matching terminal obtained from
 * the TnTerminal.
 */
package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.impl.terminal.iso.t0.T0Terminal;
import com.cytador.simulation.impl.terminal.iso.t1.T1Terminal;
import com.cytador.utilities.Preconditions;

public class SS3TnTerminalControl implements TnTerminalControl {

    private final TnTerminal tnTerminal;

    public SS3TnTerminalControl(final TnTerminal tnTerminal) {
        Preconditions.checkForNull("tnTerminal", tnTerminal);
        this.tnTerminal = tnTerminal;
    }

    @Override
    public void switchProtocol(int protocol) {
        // TnTerminal throws ProtocolStackConfigurationException for any protocol not in its map,
        // and a successful switch also stops a PPS from being sent.
        this.tnTerminal.switchProtocol(protocol);
    }

    @Override
    public int getCurrentProtocol() {
        return this.tnTerminal.getCurrentProtocol();
    }

    @Override
    public T1Terminal getT1Terminal() {
        return this.tnTerminal.getT1Terminal();
    }

    @Override
    public T0Terminal getT0Terminal() {
        return this.tnTerminal.getT0Terminal();
    }

    @Override
    public void sendT1IFSRequest(int infoFieldSize) {
        // The check uses TnTerminal's stored protocol index, which stays at its last value across
        // resets.
        Preconditions
                .checkState(this.tnTerminal.getCurrentProtocol() == 1, "sendT1IFSRequest can only be invoked when T1 is " + "the current protocol");
        this.tnTerminal.getT1Terminal().sendIFSRequest(infoFieldSize);
    }

    @Override
    public void setT0AutoGetResponse(boolean enabled) {
        // TnTerminal's index starts at 0, so this check passes even before any protocol has been
        // selected by an ATR, PPS or switch.
        Preconditions.checkState(this.tnTerminal.getCurrentProtocol() == 0,
                "setT0AutoGetResponse can " + "only be invoked when T0 is the current protocol");
        this.tnTerminal.getT0Terminal().setAutoGetResponse(enabled);
    }

    @Override
    public void setT0AutoResend(boolean enabled) {
        Preconditions.checkState(this.tnTerminal.getCurrentProtocol() == 0, "setT0AutoResend can " + "only be invoked when T0 is the current protocol");
        this.tnTerminal.getT0Terminal().setAutoResend(enabled);
    }

}
