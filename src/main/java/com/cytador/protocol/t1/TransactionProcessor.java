/*
 * Runs block exchanges for a Transaction: execute sends the transaction's first block, and
 * receiveBlock reads blocks until the transaction accepts one, writing each reply block it asks
 * for. A transaction must be set by execute, the constructor or the setter before receiveBlock,
 * and setBlockIo must come before either call.
 */
package com.cytador.protocol.t1;

import java.io.IOException;

class TransactionProcessor
{
    private BlockIo blockIo;
    private Transaction currentTransaction;

    public TransactionProcessor(Transaction transaction)
    {
        this.currentTransaction = transaction;
    }

    public TransactionProcessor()
    {
    }

    public void setCurrentTransaction(Transaction currentTransaction)
    {
        this.currentTransaction = currentTransaction;
    }

    public void setBlockIo(BlockIo blockIo)
    {
        this.blockIo = blockIo;
    }

    public void execute(Transaction transaction) throws IOException
    {
        currentTransaction = transaction;
        currentTransaction.resetInvalidBlockCount();
        blockIo.writeBlock(currentTransaction.getBlock());
    }

    public Block receiveBlock() throws IOException, T1Exception
    {
        if (currentTransaction == null)
            throw new IllegalStateException("There is no current transaction");

        while(true)
        {
            Block block = blockIo.readBlock();
            TransactionResult result = handleBlock(block);

            // Don't reset if a failure count was incremented.
            if (!currentTransaction.getLastBlockInvalidFlag())
            {
                // The count carries over consecutive bad blocks, so by Transaction's limit the
                // third in a row throws SynchFailureException; one good block sets it back to 0.
                currentTransaction.resetInvalidBlockCount();
            }

            if(result.isGood())
            {
                return block;
            }
            else
            {
                // The reply block is written before any exception is thrown, so the other side
                // gets it even when the transaction then fails.
                blockIo.writeBlock(result.getBlockToBeSent());
                T1Exception e = result.getException();
                if (e != null) throw e;
            }
        }
    }

    private TransactionResult handleBlock(Block block)
     throws T1Exception
    {
        // Cleared first so the flag that receiveBlock checks reflects only this block.
        currentTransaction.resetLastBlockInvalidFlag();

        // EDC is checked before validity and type, so a corrupted block counts as a parity error
        // whatever its type.
        if (!block.hasValidEdc())
        {
            return currentTransaction.handleErroneousBlock(Transaction.EDC_PARITY_ERROR);
        }

        if (!block.isValid())
        {
            return currentTransaction.handleErroneousBlock(Transaction.PROTOCOL_ERROR);
        }

        if(block instanceof IBlock)
        {
            return currentTransaction.handleIBlock((IBlock) block);
        }
        else if(block instanceof RBlock)
        {
            return currentTransaction.handleRBlock((RBlock) block);
        }
        else if(block instanceof SBlock)
        {
            SBlock sBlock = (SBlock) block;
            if(sBlock.isRequest())
            {
                return currentTransaction.handleSBlockRequest(sBlock);
            }
            else
            {
                return currentTransaction
                 .handleSBlockResponse(sBlock);
            }
        }
        else
        {
            // ERROR: Don't know what kind of block is received.
            return currentTransaction.handleErroneousBlock(Transaction.PROTOCOL_ERROR);
        }
    }
}
