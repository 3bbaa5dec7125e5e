package com.cytador.simulation.impl.terminal.iso;

import aspects.simulation.ATR;
import aspects.simulation.BasicATR;
import aspects.simulation.BasicPPS;
import aspects.simulation.PPS;

import com.cytador.simulation.impl.terminal.iso.t0.PluginT0TALSelector;
import com.cytador.simulation.impl.terminal.iso.t0.StandardT0TTL;
import com.cytador.simulation.impl.terminal.iso.t0.T0TALPlugin;
import com.cytador.simulation.impl.terminal.iso.t0.T0TALSelector;
import com.cytador.simulation.impl.terminal.iso.t0.T0Terminal;
import com.cytador.simulation.impl.terminal.iso.t1.T1Terminal;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the T=0 and T=1 protocol
 */
public class TnTerminal implements ISO7816ApplicationTerminalLayer {

    /**
     * The stateless byte level interface we're talking to
     */
    private final ISOByteLevelTerminalLayer byteLayer;

    /**
     * Map of TnTerminalProtocol (T0 & T1 supported). This is a map in order to make the design extensible.
     */
    private final Map<Integer, TerminalProtocol> terminalProtocolMap = new HashMap<Integer, TerminalProtocol>();

    /**
     * Last ATR received
     */
    private ATR lastATR = null;

    /**
     * The standard requires that PPS sending is only allowed directly after a reset.
     */
    private boolean canSendPPS = false;

    /**
     * Indicates the actual protocol we're currently using. Null until a protocol has been selected.
     */
    private TerminalProtocol currentProtocol = null;

    /**
     * Tracks the index of the current protocol.
     */
    private int currentProtocolIndex = 0;

    /**
     * Input control interface follows
     */
    private TnTerminalControl tnTerminalControl = new SS3TnTerminalControl(this);

    public TnTerminal(final ISOByteLevelTerminalLayer byteLevelTerminalLayer, final List<T0TALPlugin> tal0Plugins) {
        Preconditions.checkForNull("byteLevelTerminalLayer", byteLevelTerminalLayer);
        Preconditions.checkForNull("t0TALPlugins", tal0Plugins);
        byteLayer = byteLevelTerminalLayer;

        /** The T=0 terminal dependencies */
        final StandardT0TTL t0ttl = new StandardT0TTL(byteLevelTerminalLayer);
        // The plugins are handed over as given, so their order and contents are fixed by the
        // caller's list.
        final T0TALSelector t0talSelector = new PluginT0TALSelector(tal0Plugins);

        // Keys are protocol numbers, so 0 and 1 are the only values switchProtocol and
        // applySettings accept.
        terminalProtocolMap.put(0, new T0Terminal(t0talSelector, t0ttl));
        terminalProtocolMap.put(1, new T1Terminal(byteLevelTerminalLayer));

    }

    /**
     * Implementation of ISO7816ApplicationTerminalLayer.reset
     */
    @Override
    public ATR reset() {
        // The selection is cleared first so send fails rather than using stale settings if the
        // reset or ATR parse throws.
        this.currentProtocol = null;
        this.lastATR = null;

        // restart each of the terminal protocols
        for (final TerminalProtocol terminalProtocol : this.terminalProtocolMap.values()) {
            // Protocol state is restarted before the byte-layer reset so nothing from the old
            // session survives into the new ATR.
            terminalProtocol.restartProtocol();
        }

        byteLayer.reset();

        // obtain an ATR object
        final ATR atr = new BasicATR(new LocalATRReader());
        // Reading the ATR selects the protocol and applies its F, D and N before PPS becomes
        // allowed.
        processATR(atr);
        this.lastATR = atr;
        this.canSendPPS = true;
        return this.lastATR;
    }

    // TODO rethink possible exception logic here...
    @Override
    public PPS pps(final PPS pps) {
        // PPS is only allowed straight after the ATR; send, switchProtocol and an earlier pps all
        // clear this flag.
        Preconditions.checkState(this.canSendPPS, "A PPS can only be sent immediately after an ATR has been received.");
        Preconditions.checkForNull("pps", pps);
        // Cleared before writing so a second PPS is refused even if this exchange throws.
        this.canSendPPS = false;
        this.byteLayer.write(pps.getBytes());
        final byte[] ppsByteResponse = readPPSResponse();
        final PPS newPPS = new BasicPPS(ppsByteResponse);
        final int ppsByteResponse1 = ppsByteResponse[1] & 0xFF;
        final int ppsByteRequest1 = pps.getBytes()[1] & 0xFF;

        // are we in agreement? We'd better be if we want our session settings to change
        if ((ppsByteResponse1 & 0xF) == (ppsByteRequest1 & 0xF)) {
            final int protocol = pps.getProtocol();
            // Without PPS1 in the response the card declines F and D, so the defaults F=372 and D=1 apply.
            final boolean responseHasPPS1 = (ppsByteResponse1 & 0x10) != 0;
            final int F = responseHasPPS1 ? (int) pps.getGlobalParameter("F") : 372;
            final float D = responseHasPPS1 ? pps.getGlobalParameter("D") : 1;
            // N is not negotiated by PPS, so it is taken from the last ATR.
            final int N = (int) this.lastATR.getGlobalParameter("N"); // use last ATR N value
            applySettings(new ISOSessionSettings(protocol, F, D, N));
        }

        return newPPS;
    }

    /**
     * Implementation of ISO7816ApplicationTerminalLayer.send
     */
    @Override
    public ISOResponse send(final ISOCommand isoCommand) {
        Preconditions.checkState(this.currentProtocol != null, "A terminal protocol has not been successfully selected.");
        Preconditions.checkForNull("command", isoCommand);
        this.canSendPPS = false;
        return this.currentProtocol.send(isoCommand);
    }

    /**
     * Control interface for framework.
     * 
     * @return TnTerminalControl interface
     */
    public TnTerminalControl getTerminalControl() {
        return this.tnTerminalControl;
    }

    /**
     * Called by control interface only
     */
    protected void switchProtocol(final int protocol) {
        if (!this.terminalProtocolMap.containsKey(protocol)) {
            throw new ProtocolStackConfigurationException("Protocol " + protocol + " is not supported by this terminal");
        }
        // Changing protocol by hand ends the window for a PPS.
        canSendPPS = false; // can't send PPS in this instance
        this.currentProtocol = this.terminalProtocolMap.get(protocol);
        // The index is kept alongside the object so getCurrentProtocol can answer without a
        // reverse map lookup.
        this.currentProtocolIndex = protocol;
    }

    /**
     * Called by control interface only
     */
    protected int getCurrentProtocol() {
        return this.currentProtocolIndex;
    }

    /**
     * Called by control interface only
     */
    protected T0Terminal getT0Terminal() {
        return (T0Terminal) this.terminalProtocolMap.get(0);
    }

    /**
     * Called by control interface only
     */
    protected T1Terminal getT1Terminal() {
        return (T1Terminal) this.terminalProtocolMap.get(1);
    }

    /**
     * Applies the ATR's settings. If the ATR is not in specific mode, the defaults F=372 and D=1 are used.
     */
    private void processATR(final ATR atr) {
        if (atr == null) {
            return;
        }
        int F = 0;
        int N = 0;
        float D = 0;

        final int protocol = atr.getProtocol();
        F = (int) atr.getGlobalParameter("F");
        D = atr.getGlobalParameter("D");
        N = (int) atr.getGlobalParameter("N");
        if (atr.isSpecific()) {
            applySettings(new ISOSessionSettings(protocol, F, D, N));
        }
        else {
            // A non-specific ATR uses F=372 and D=1 but still keeps its N and protocol.
            applySettings(new ISOSessionSettings(protocol, 372, 1, N));
        }
    }

    /**
     * ATRReader that reads single bytes from the byte layer
     */
    private class LocalATRReader implements BasicATR.ATRReader {
        /**
         * Reads the next byte from the byte layer as an unsigned value
         */
        @Override
        public int read() {
            return readFromByteLayer();
        }

    }

    /**
     * Reads the PPS response directly from the byte layer
     * 
     * @return byte[] a copy sized to fit of the original byte array
     */
    private byte[] readPPSResponse() {
        final LocalATRReader atrReader = new LocalATRReader();

        // A PPS is three to six bytes: PPSS, PPS0, up to three optional bytes, then PCK.
        final byte[] block = new byte[6]; // min PPS = 3 & max PPS = 6
        int blockIndex = 0;
        int currentByte = atrReader.read();
        block[blockIndex++] = (byte) currentByte;
        currentByte = atrReader.read();
        block[blockIndex++] = (byte) currentByte;
        // PPS0 bits 5 to 7 indicate whether PPS1, PPS2 and PPS3 follow
        final boolean TA = ((currentByte & (1 << 4)) == (1 << 4));
        final boolean TB = ((currentByte & (1 << 5)) == (1 << 5));
        final boolean TC = ((currentByte & (1 << 6)) == (1 << 6));
        if (TA) {
            currentByte = atrReader.read();
            block[blockIndex++] = (byte) currentByte;
        }
        if (TB) {
            currentByte = atrReader.read();
            block[blockIndex++] = (byte) currentByte;
        }
        if (TC) {
            currentByte = atrReader.read();
            block[blockIndex++] = (byte) currentByte;
        }
        currentByte = atrReader.read(); // PCK
        block[blockIndex++] = (byte) currentByte;

        // copy sized for val object
        final byte[] sizedBlock = new byte[blockIndex];
        System.arraycopy(block, 0, sizedBlock, 0, blockIndex);
        return sizedBlock;
    }

    /**
     * Selects the protocol of the given settings and applies the settings to the byte layer
     */
    private void applySettings(final ISOSessionSettings sessionSettings) throws ProtocolStackConfigurationException {
        final int protocol = sessionSettings.getProtocol();
        if (!this.terminalProtocolMap.containsKey(protocol)) {
            throw new ProtocolStackConfigurationException("Protocol " + protocol + " is not supported by this terminal");
        }

        // Both checks happen before any state changes, so a rejected setting leaves the current
        // protocol untouched.
        if (!this.byteLayer.supportsSettings(sessionSettings)) {
            throw new ProtocolStackConfigurationException("The following settings are not supported: " + this.byteLayer.toString());
        }

        this.currentProtocol = this.terminalProtocolMap.get(protocol);
        this.currentProtocolIndex = protocol;
        byteLayer.applySettings(sessionSettings);

    }

    private int readFromByteLayer() {
        // The same unsigned read used by both ATR and PPS parsing.
        return byteLayer.read(1)[0] & 0xFF;
    }
}
