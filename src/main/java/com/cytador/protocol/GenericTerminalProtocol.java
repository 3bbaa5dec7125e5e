/*
 * Drives an ISO 7816 card through a TerminalSocket: reset, ATR reading, PPS exchange and parameter
 * setting live here, while subclasses decide which protocols they support and how to apply them.
 * readATR must run before pps, which returns null until an ATR is stored. A parameter change must
 * pass the subclass checks and, when the socket has a card reader, that reader's support check and
 * control call.
 */
package com.cytador.protocol;

import aspects.simulation.ATR;
import aspects.simulation.BasicATR;
import aspects.simulation.BasicPPS;
import aspects.simulation.PPS;
import aspects.simulation.terminal.AbstractTerminalSubsystem;

import com.cytador.devices.CardReader;

public abstract class GenericTerminalProtocol extends AbstractTerminalSubsystem implements TerminalProtocol
{
    /**
     * Never null: setSocket substitutes the null socket.
     */
    protected TerminalSocket socket;

    private ATR atr;

    protected GenericTerminalProtocol(TerminalSocket socket)
    {
        setSocket(socket);
    }

    @Override
    protected boolean performReset(int type)
    {
        return socket.reset(type);
    }

    @Override
    protected ATR readATR()
    {
        BasicATR.ATRReader reader = new MyATRReader();

        // BasicATR pulls its bytes through the reader from the current socket.
        atr = new BasicATR(reader);
        return atr;
    }

    /**
     * With no card reader, as with the null socket, only the subclass check applies.
     */
    private boolean supportsParameters(int protocol, ATR atr, int F, float D, int N)
    {
        boolean success = supportsProtocolParameters(protocol, atr);
        if (!success) return false;

        CardReader cardReader = socket.getCardReader();
        if (cardReader == null) return true;

        return cardReader.getCardReaderProperties().supportsParameters(protocol, F, D, N);
    }

    /*
     * @see
     * aspects.simulation.terminal.AbstractTerminalSubsystem#setParameters(int,
     * aspects.simulation.ATR, int, float, int)
     */
    @Override
    protected boolean setParameters(int protocol, ATR atr, int F, float D, int N)
    {
        boolean success = supportsParameters(protocol, atr, F, D, N);
        if (!success) return false;

        success = setProtocolParameters(protocol, atr);
        if (!success) return false;

        CardReader cardReader = socket.getCardReader();
        if (cardReader == null) return true;

        return cardReader.getCardReaderControl().setParameters(protocol, F, D, N);
    }

    @Override
    public byte[] pps(byte[] request)
    {
        if (atr == null) return null;

        // reset to T=0
        setParameters(0, null, 372, 1f, -1);
        socket.write(request);
        socket.flush();

        byte[] ppsResponse = readPPSResponse();

        // No usable reply: switch to the ATR's protocol at default F and D, or stay as is for T=0.
        if (ppsResponse == null || ppsResponse.length <= 1)
        {
            // PPS response too short
            // set to the ATR's protocol
            int protocol = atr.getProtocol();
            if (protocol != 0)
            {
                setParameters(protocol, null, 372, 1f, -1);
            }
        }
        else
        {
            // The protocol number is the low nibble of PPS0 at index 1, so request needs at least
            // two bytes. Example: a request PPS0 of 0x11 and a response PPS0 of 0x01 both give
            // T=1, so the response's F and D apply.
            int pps0 = ppsResponse[1];
            int requestProtocol = request[1] & 0x0f;
            int responseProtocol = pps0 & 0x0f;

            // if they agree on protocol we are ok, else stay at T=0
            if (requestProtocol == responseProtocol)
            {
                PPS pps = new BasicPPS(ppsResponse);

                int ppsProtocol = pps.getProtocol();
                int ppsF = (int) pps.getGlobalParameter("F");
                float ppsD = pps.getGlobalParameter("D");

                setParameters(ppsProtocol, null, ppsF, ppsD, (int) atr.getGlobalParameter("N"));
            }
        }
        return ppsResponse;
    }

    /**
     * Reads PPSS, PPS0, the optional PPS1 to PPS3 flagged by PPS0 bits 0x10, 0x20 and 0x40, then
     * PCK, six bytes at most. A read of -1 aborts with null. Example: a PPS0 of 0x11 gives PPSS,
     * PPS0, PPS1, PCK.
     */
    private byte[] readPPSResponse()
    {
        byte[] buffer = new byte[6];
        int index = 0;

        // PPSS
        int nextValue = socket.read();
        if (nextValue == -1) return null;

        buffer[index++] = (byte) nextValue;

        // PPS0
        int pps0 = socket.read();
        if (pps0 == -1) return null;
        buffer[index++] = (byte) pps0;

        boolean pps1Present = (pps0 & 0x10) == 0x10;
        boolean pps2Present = (pps0 & 0x20) == 0x20;
        boolean pps3Present = (pps0 & 0x40) == 0x40;

        // PPS1
        if (pps1Present)
        {
            nextValue = socket.read();
            if (nextValue == -1) return null;
            buffer[index++] = (byte) nextValue;
        }

        // PPS2
        if (pps2Present)
        {
            nextValue = socket.read();
            if (nextValue == -1) return null;

            buffer[index++] = (byte) nextValue;
        }

        // PPS3
        if (pps3Present)
        {
            nextValue = socket.read();
            if (nextValue == -1) return null;

            buffer[index++] = (byte) nextValue;
        }

        // PCK
        nextValue = socket.read();
        if (nextValue == -1) return null;
        buffer[index++] = (byte) nextValue;

        byte[] ppsResponse = new byte[index];
        System.arraycopy(buffer, 0, ppsResponse, 0, index);

        return ppsResponse;
    }

    @Override
    public void endSession()
    {
        socket.endSession();
    }

    @Override
    public void setSocket(TerminalSocket socket)
    {
        // The null socket's reads return -1 and its writes report false.
        if (socket == null)
        {
            socket = NullTerminalSocket.getInstance();
        }
        this.socket = socket;
    }

    public TerminalSocket getSocket()
    {
        return socket;
    }

    /**
     * Non-static, so reads follow whichever socket is currently set.
     */
    class MyATRReader implements BasicATR.ATRReader
    {

        public int read()
        {
            return socket.read();
        }
    }
}
