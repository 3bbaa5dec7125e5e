/*
 * Tells TransactionProcessor whether a received block was accepted or, if not, which block to send
 * back and which exception, if any, to throw after sending it.
 */
package com.cytador.protocol.t1;

class TransactionResult
{
    private boolean good;
    private Block blockToBeSent;
    private T1Exception exception;

    private TransactionResult()
    {
        good = true;
    }

    private TransactionResult(Block block)
    {
        good = false;
        blockToBeSent = block;
    }

    private TransactionResult(Block block, T1Exception e)
    {
        good = false;
        blockToBeSent = block;
        exception = e;
    }

    private TransactionResult(T1Exception e)
    {
        good = false;
        exception = e;
    }

    public boolean isGood()
    {
        return good;
    }

    public Block getBlockToBeSent()
    {
        return blockToBeSent;
    }

    public T1Exception getException()
    {
        return exception;
    }

    /**
     * A good result carries neither a block nor an exception.
     */
    public static TransactionResult good()
    {
        return new TransactionResult();
    }

    /**
     * A rejected block with a reply and no exception, so receiveBlock sends the reply and reads
     * again.
     */
    public static TransactionResult block(Block errorBlock)
    {
        return new TransactionResult(errorBlock);
    }

    public static TransactionResult block(Block errorBlock, T1Exception e)
    {
        return new TransactionResult(errorBlock, e);
    }
}
