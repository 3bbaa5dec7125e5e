package com.cytador.protocol.t1;

/**
 * Ordinary unchained I-block exchange; also used for the first block of a received chain.
 */
class IBlockTransaction extends NonSBlockTransaction
{
	private IBlock lastIBlock;
	/**
	 * Cleared only by resetProtocol; set after the first successful receive.
	 */
	private boolean firstBlockAcknowledged = false;
	
	
	private boolean isFirstBlockAcknowledged()
	{
		return firstBlockAcknowledged;
	}
	
	
	public void resetProtocol()
	{
		firstBlockAcknowledged = false;
		lastIBlock = null;
	}
	
	
	public void firstBlockAcknowledged()
	{
		firstBlockAcknowledged = true;
	}
	
	
	public void setData(byte[] data)
	{
		lastIBlock = new IBlock(data);
		lastIBlock.setSequenceNumber(getT1Data().getNextSequenceOut());
	}
	
	
	public Block getBlock()
	{
		getT1Data().incrementNextSequenceOut();
		return lastIBlock;
	}


	protected TransactionResult handleErroneousBlockImpl(boolean immediate) throws T1Exception
	{
		// send R(n), where n = sequence number of next expected incoming I-block
		// the qualifier depends on the flag
		RBlock rBlock = new RBlock(getT1Data().getNextSequenceIn());
		rBlock.setQualifier(immediate ? RBlock.OTHER_ERRORS : RBlock.EDC_PARITY_ERROR);
		return TransactionResult.block(rBlock);
	}
	
	
	public TransactionResult handleIBlock(IBlock iBlock) throws T1Exception
	{
		int len = iBlock.getLen();
		// A received block longer than the incoming IFS is refused with an error R block.
		if (len < 0 || len > getT1Data().getIfsIn())
		{
			return handleErroneousBlock(true);
		}
			
		if (iBlock.getSequenceNumber() == getT1Data().getNextSequenceIn())
		{
			getT1Data().incrementNextSequenceIn();
			return TransactionResult.good();
		}
		
		return handleErroneousBlock(true);
	}
	
	
	public TransactionResult handleRBlock(RBlock rBlock) throws T1Exception
	{
		if (getT1Data().isCard() && !firstBlockAcknowledged && !rBlock.getSequenceNumber())
		{
			// card side before the first acknowledged block: answer R(0)
			if (lastIBlock != null)
			{
				return TransactionResult.block(lastIBlock);
			}
			else
			{
				RBlock backRBlock = new RBlock(false);
				return TransactionResult.block(backRBlock);
			}
		}
		else if (lastIBlock != null && rBlock.getSequenceNumber() == lastIBlock.getSequenceNumber())
		{
			// the R block asks for the last I block again
			return TransactionResult.block(lastIBlock);
		}
		
		return handleErroneousBlock(true);
	}
	
	
	protected TransactionResult handleSBlockAbortRequest(SBlock sBlock) throws T1Exception
	{
		// S(ABORT REQUEST) is only allowed within chaining
		return handleErroneousBlock(true);
	}
}
