package aspects.applications.threeg.terminal;

import com.cytador.simulation.impl.terminal.iso.TnTerminalControl;
import com.cytador.utilities.Preconditions;

public class TerminalProtocolControl implements ProtocolControl {

    TnTerminalControl tnTerminalControl;

    public TerminalProtocolControl(TnTerminalControl tnTerminalControl)
    {
        // A null control is rejected here, because switchProtocol relies on it.
        Preconditions.checkForNull("tnTerminalControl", tnTerminalControl);

        this.tnTerminalControl = tnTerminalControl;
    }

    /**
     * Switching a protocol is only a matter of determining which software protocol handler is being
     * used and switching to the corresponding protocol implementation
     * 
     * @param protocolNumber For Smart cards the only legal values are 0 or 1.
     * 
     */
    @Override
    public void switchProtocol(int protocolNumber)
    {
        // The value is passed through unchecked. SmartStationHardware only calls this with 0 or 1.
        tnTerminalControl.switchProtocol(protocolNumber);
    }

}
