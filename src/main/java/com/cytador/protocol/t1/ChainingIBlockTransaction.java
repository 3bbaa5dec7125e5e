package com.cytador.protocol.t1;

class ChainingIBlockTransaction extends NonSBlockTransaction
{
	private IBlock lastIBlock;
	
	
	public ChainingIBlockTransaction()
	{
	}
	
	
	public void setData(byte[] data)
	{
		lastIBlock = new IBlock(data);
		lastIBlock.setSequenceNumber(getT1Data().getNextSequenceOut());
		lastIBlock.setChaining(true);
	}


	public Block getBlock()
	{
		getT1Data().incrementNextSequenceOut();
		return lastIBlock;
	}
	
	
	public TransactionResult handleRBlock(RBlock rBlock) throws T1Exception
	{
		// Acknowledged only when the R block carries the counter value getBlock moved to; any
		// other number asks for lastIBlock again.
		if (rBlock.getSequenceNumber() == getT1Data().getNextSequenceOut())
		{
			return TransactionResult.good();
		}
		
		return TransactionResult.block(lastIBlock);
	}
	
	
	protected TransactionResult handleErroneousBlockImpl(boolean immediate) throws T1Exception
	{
		// send R(n), where n = sequence number of next expected incoming I-block
		// the qualifier depends on the flag
		RBlock rBlock = new RBlock();
		rBlock.setSequenceNumber(getT1Data().getNextSequenceIn());
		rBlock.setQualifier(immediate ? RBlock.OTHER_ERRORS : RBlock.EDC_PARITY_ERROR);
		return TransactionResult.block(rBlock);
	}
	
	
	protected TransactionResult handleSBlockAbortRequest(SBlock sBlock) throws T1Exception
	{
		// Passing false marks the abortion as started by the other side.
		return TransactionResult.block(sBlock.createResponse(), new ChainAbortionException(false));
	}
}
