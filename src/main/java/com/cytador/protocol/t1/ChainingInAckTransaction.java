package com.cytador.protocol.t1;

class ChainingInAckTransaction extends NonSBlockTransaction
{
	private RBlock lastRBlock;
	
	
	public void refresh()
	{
		lastRBlock = new RBlock(getT1Data().getNextSequenceIn());
	}
	
	
	public Block getBlock()
	{
		return lastRBlock;
	}
	
	
	public TransactionResult handleIBlock(IBlock iBlock) throws T1Exception
	{
		if (iBlock.getSequenceNumber() == getT1Data().getNextSequenceIn())
		{
			getT1Data().incrementNextSequenceIn();
			return TransactionResult.good();
		}
		
		return handleErroneousBlock(true);
	}
	
	
	public TransactionResult handleRBlock(RBlock rBlock) throws T1Exception
	{
		// When the outgoing counter equals the stored R block's number, that block is repeated;
		// the erroneous path also ends in lastRBlock through handleErroneousBlockImpl.
		if (getT1Data().getNextSequenceOut() == lastRBlock.getSequenceNumber())
		{
			return TransactionResult.block(lastRBlock);
		}
		
		return handleErroneousBlock(true);
	}
	
	
	protected TransactionResult handleErroneousBlockImpl(boolean immediate) throws T1Exception
	{
		return TransactionResult.block(lastRBlock);
	}
	
	
	protected TransactionResult handleSBlockAbortRequest(SBlock sBlock) throws T1Exception
	{
		return TransactionResult.block(sBlock.createResponse(), new ChainAbortionException(false));
	}
}
