/*
 * Moves whole messages over T=1 by splitting outgoing data into chained I-blocks and joining
 * incoming chained I-blocks through the BlockManager, with T1Data shared between them. writeData
 * and readData retry in a loop: an aborted chain starts over, a synchronisation failure is
 * rethrown or answered with a resynchronising S-block, a successful resynchronisation is passed
 * up, and other T1Exceptions become IOExceptions. setBlockMananger has to come before setT1Data,
 * since setT1Data passes the data on to the manager.
 */
package com.cytador.protocol.t1;

import aspects.structure.util.DataUtil;

import java.io.IOException;

class T1Protocol
{
    private BlockManager blockManager;
    private T1Data t1Data;
    /**
     * True until the first writeData completes, and resetProtocol does not set it back, so only a
     * terminal that has sent a message resynchronises.
     */
    private boolean startOfProtocol;

    public T1Protocol()
    {
        t1Data = new T1Data(true);
        startOfProtocol = true;
    }

    public void setBlockMananger(BlockManager blockManager)
    {
        this.blockManager = blockManager;
        this.blockManager.setT1Data(t1Data);
    }

    public void setT1Data(T1Data t1Data)
    {
        this.t1Data = t1Data;
        this.blockManager.setT1Data(t1Data);
    }

    public void resetProtocol()
    {
        t1Data.resetProtocol();
        blockManager.resetProtocol();
    }

    public void resetSequencing()
    {
        blockManager.resetSequencing();
    }

    public void setBufferSize(int bufferSize)
    {
        t1Data.setBufferSize(bufferSize);
    }

    public int getBufferSize()
    {
        return t1Data.getBufferSize();
    }


    public void writeData(byte[] data) throws IOException, ResynchSuccessException, SynchFailureException, PostChainAbortionException
    {
        boolean succeeded = false;
        while (!succeeded)
        {
            try
            {
                sendBlocks(data);
                succeeded = true;
                startOfProtocol = false;
            }
            catch (ChainAbortionException e)
            {
                // Only an abort from the other side needs a check for
                // the R-block that follows it.
                if (!e.wasSelfInitiated()) blockManager.checkForPostChainAbortionRBlock();
            }
            catch (SynchFailureException e)
            {
                // A normal return here repeats sendBlocks from the first byte; otherwise the
                // exception leaves writeData.
                onSynchronizationFailure(e);
            }
            catch (ResynchSuccessException e)
            {
                throw e;
            }
            catch (T1Exception e)
            {
                throw new IOException(e.getMessage());
            }
        }
    }

    private void onSynchronizationFailure(SynchFailureException e)
     throws IOException, ResynchSuccessException, SynchFailureException
    {
        // A card never starts resynchronisation; it rethrows to its caller, T1Card.
        if (t1Data.isCard())
        {
            throw e;
        }

        if (startOfProtocol)
        {
            throw e;
        }

        // A terminal that lost synchronization tries to resynchronize.
        try
        {
            // A normal return means the S-block exchange ended without either synchronisation
            // exception, so the calling loop tries the message again.
            injectSBlock(new SBlock(0));
            return;
        }
        catch (ResynchSuccessException ex)
        {
            throw ex;
        }
        catch (SynchFailureException ex)
        {
            throw ex;
        }
        catch (T1Exception ex)
        {
            throw new IOException(e.getMessage());
        }
    }

    private void sendBlocks(byte[] data)
     throws IOException, T1Exception
    {
        int lengthSent = 0;
        // The do-while sends one I-block even for empty data, with chaining off since 0 equals the
        // length.
        do
        {
            byte[] segment = getDataSegment(data, lengthSent);
            lengthSent += segment.length;
            // Chaining stays on until the segment that reaches the end, e.g. 70 bytes with a limit
            // of 32 ask for 32, 32 and 6 bytes, chaining the first two.
            boolean chaining = lengthSent != data.length;
            blockManager.writeIBlock(segment, chaining);

            if (chaining)
            {
                // The next segment goes out only after the other side has acknowledged this one.
                blockManager.waitForChainingOutAck();
            }
        }
        while (lengthSent < data.length);
    }

    private byte[] getDataSegment(byte[] data, int lengthSent)
    {
        int lengthLeft =  data.length - lengthSent;
        int lengthToSend = getLengthToSend(lengthLeft);
        return DataUtil.trim(data, lengthSent, lengthToSend);
    }

    private int getLengthToSend(int lengthLeft)
    {
        // Never more than the outgoing limit or what is left, so no segment runs past the message.
        return Math.min(t1Data.getMaximumOutgoingLength(), lengthLeft);
    }

    public byte[] readData() throws IOException, ResynchSuccessException,
                                    SynchFailureException
    {
        while (true)
        {
            try
            {
                // Chain parts already received live only in readBlocks, so after an abort they are
                // dropped and the next pass reads a fresh chain.
                return readBlocks();
            }
            catch (SynchFailureException e)
            {
                onSynchronizationFailure(e);
            }
            catch (ResynchSuccessException e)
            {
                throw e;
            }
            catch (ChainAbortionException e)
            {
                // A self-initiated abort is followed by an R-block.
                if (e.wasSelfInitiated()) blockManager.sendRBlock();
            }
            catch (T1Exception e)
            {
                throw new IOException(e.getMessage());
            }
        }
    }

    private byte[] readBlocks() throws IOException, T1Exception
    {
        byte[] data = null;
        boolean isChaining;
        do
        {
            ChainedData chain = blockManager.readIBlock();
            // Starts from null and appends each block's data; every chained block is acknowledged
            // before the next one is read.
            data = DataUtil.concatenate(data, chain.getData());
            isChaining = chain.isChained();
            if (isChaining)
                blockManager.sendChainingInAck();
        }
        while(isChaining);

        return data;
    }

    public void injectSBlock(SBlock sBlock) throws IOException,
     ResynchSuccessException, SynchFailureException
    {
        try
        {
            blockManager.injectSBlock(sBlock);
        }
        catch (ResynchSuccessException e)
        {
            throw e;
        }
        catch (SynchFailureException e)
        {
            throw e;
        }
        catch (T1Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public void setIfsIn(int ifsIn)
    {
        if (ifsIn < 1 || ifsIn > 254)
        {
            throw new IllegalArgumentException("IFS (" + ifsIn + ") is out of range");
        }

        t1Data.setIfsIn(ifsIn);
    }
}
