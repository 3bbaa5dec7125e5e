/*
 * Presents a software T=1 card: the constructor wires a BlockIo into a BlockManager and that
 * manager into a T1Protocol with card-side T1Data, and the setters pass streams, listeners,
 * modifiers and sizes down this chain. readCommand parses incoming messages into command APDUs,
 * and writeResponse appends the status word and sends the reply. A resynchronisation by the other
 * side ends in resetProtocol in each exchange, which sets both field sizes back to 32.
 */
package com.cytador.protocol.t1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Software implementation of an ISO 7816-3 T=1 card.
 */
public class T1Card
{
    private BlockIo blockIo;
    private BlockManager blockManager;
    private T1Protocol protocol;

    public T1Card()
    {
        blockIo = new BlockIo();
        blockManager = new BlockManager();
        blockManager.setBlockIo(blockIo);

        protocol = new T1Protocol();
        // setBlockMananger must come before setT1Data, because setT1Data hands the new T1Data to
        // the block manager and would dereference a null manager otherwise.
        protocol.setBlockMananger(blockManager);
        // Replaces the T1Data made by the T1Protocol constructor; the true flag makes
        // synchronisation failures come back here instead of starting an S-block
        // resynchronisation.
        protocol.setT1Data(new T1Data(true));
    }

    public void setIn(InputStream in)
    {
        blockIo.setIn(in);
    }

    public void setOut(OutputStream out)
    {
        blockIo.setOut(out);
    }

    public void resetProtocol()
    {
        protocol.resetProtocol();
    }

    public void setBufferSize(int bufferSize)
    {
        protocol.setBufferSize(bufferSize);
    }

    public int getBufferSize()
    {
        return protocol.getBufferSize();
    }

    public void setIfsIn(int ifsIn)
    {
        if (ifsIn < 1 || ifsIn > 254)
        {
            throw new IllegalArgumentException("IFS (" + ifsIn + ") is out of range");
        }

        protocol.setIfsIn(ifsIn);
    }

    public T1Command readCommand() throws IOException
    {
        // A failed read or a message that is not a command is dropped without a reply, so this
        // returns only a parsed command or throws IOException.
        while(true)
        {
            byte[] data = null;
            try
            {
                data = protocol.readData();
            }
            catch (ResynchSuccessException e)
            {
                // That's OK.
                resetProtocol();
                continue;
            }
            catch (SynchFailureException e)
            {
                // Try again.
                continue;
            }

            T1Command command;
            try
            {
                // Parsing throws for fewer than four bytes or a body matching no short case, e.g.
                // six bytes with byte 4 set to 4.
                command = new T1CommandImpl(data);
            }
            catch (IllegalArgumentException e)
            {
                // Incoming data is not a command APDU
                continue;
            }

            return command;
        }
    }

    public void writeResponse(T1Response response) throws IOException
    {
        byte[] responseData = response.getResponseData();
        int responseDataLength = responseData != null ? responseData.length : 0;
        // Two extra bytes hold the status word, so null data gives a 2-byte message and 3 data
        // bytes a 5-byte one.
        byte[] data = new byte[responseDataLength + 2];

        if (responseData != null)
        {
            System.arraycopy(responseData, 0, data, 0, responseDataLength);
        }

        int sw = response.getStatusWord();
        // High byte first, so 0x9000 ends the message with 0x90 then 0x00; bits above 16 are
        // dropped.
        data[data.length - 2] = (byte) ((sw & 0xFF00) >> 8);
        data[data.length - 1] = (byte) (sw & 0x00FF);

        try
        {
            protocol.writeData(data);
        }
        catch (ResynchSuccessException e)
        {
            resetProtocol();
        }
        catch (SynchFailureException e)
        {
            // Ignored; the response is given up.
        }
        catch (PostChainAbortionException e)
        {
            // Only sequencing is reset here, not the field sizes, and the response is not sent
            // again.
            protocol.resetSequencing();
        }
    }

    public void injectSBlock(SBlock sBlock) throws IOException
    {
        try
        {
            protocol.injectSBlock(sBlock);
        }
        catch (ResynchSuccessException e)
        {
            // That's OK -- a response was received.
            resetProtocol();
        }
        catch (SynchFailureException e)
        {
            // The S-block did not succeed, but that does not affect
            // the following command.
        }
    }

    public void setBlockModifier(BlockModifier blockModifier)
    {
        blockIo.setBlockModifier(blockModifier);
    }

    public void setSBlockInjector(SBlockInjector injector)
    {
        blockManager.setSBlockInjector(injector);
    }

    public void addBlockListener(BlockListener listener)
    {
        blockIo.addBlockListener(listener);
    }

    public void removeBlockListener(BlockListener listener)
    {
        blockIo.removeBlockListener(listener);
    }
}
