package com.cytador.protocol.t1;

/**
 * Context for a number of related blocks. The first block that is sent,
 * and all following blocks belong to this context, and therefore determine
 * how the following block are handled.
 */
abstract class Transaction
{
    protected final static boolean EDC_PARITY_ERROR = false;
    protected final static boolean PROTOCOL_ERROR = true;

    private T1Data t1Data;
    private int invalidBlockCount = 0;
    private boolean lastBlockInvalid = false;

    public void setT1Data(T1Data t1Data)
    {
        this.t1Data = t1Data;
    }

    protected T1Data getT1Data()
    {
        return t1Data;
    }

    public void resetInvalidBlockCount()
    {
        invalidBlockCount = 0;
    }

    public abstract Block getBlock();

    public boolean getLastBlockInvalidFlag()
    {
        return lastBlockInvalid;
    }

    public void resetLastBlockInvalidFlag()
    {
        lastBlockInvalid = false;
    }

    /**
     * With a limit of 3 and a check before handling, the first two bad blocks in a row are handled
     * and the third throws SynchFailureException.
     */
    private int getMaxFailureCount()
    {
        return 3;
    }

    // Final so that the invalid block count is always incremented here.
    public final TransactionResult handleErroneousBlock(boolean isProtocolError)
     throws T1Exception
    {
        lastBlockInvalid = true;
        invalidBlockCount++;

        if (invalidBlockCount < getMaxFailureCount())
        {
            return handleErroneousBlockImpl(isProtocolError);
        }
        else
        {
            throw new SynchFailureException();
        }
    }

    // Decides how an erroneous block is handled; the invalid block
    // count has already been checked by handleErroneousBlock.
    protected abstract TransactionResult handleErroneousBlockImpl(boolean isProtocolError)
     throws T1Exception;

    /**
     * By default every block type counts as a protocol error; subclasses override the ones they
     * expect.
     */
    public TransactionResult handleIBlock(IBlock block)
     throws T1Exception
    {
        return handleErroneousBlock(PROTOCOL_ERROR);
    }

    public TransactionResult handleRBlock(RBlock block)
     throws T1Exception
    {
        return handleErroneousBlock(PROTOCOL_ERROR);
    }

    public TransactionResult handleSBlockRequest(SBlock sBlock)
     throws T1Exception
    {
        return handleErroneousBlock(PROTOCOL_ERROR);
    }

    public TransactionResult handleSBlockResponse(SBlock sBlock)
     throws T1Exception
    {
        return handleErroneousBlock(PROTOCOL_ERROR);
    }
}
