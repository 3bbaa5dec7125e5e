package com.cytador.protocol.t1;

/**
 * Sends one injected S request and checks that the response has the same type and value.
 */
class SBlockTransaction extends Transaction
{
	private SBlock lastSBlock;
	
	
	public SBlockTransaction()
	{
	}
	
	
	public void setSBlock(SBlock sBlock)
	{
		this.lastSBlock = sBlock;
	}


	public Block getBlock()
	{
		return lastSBlock;
	}
	

	public TransactionResult handleSBlockResponse(SBlock sBlock) throws T1Exception
	{
		// the response must match the last request in the low four bits of the type
		int blockTypeRequest = lastSBlock.getType() & 0x0F;
		// The mask keeps the response bit, so the type tests below see response codes.
		int blockTypeReceived = sBlock.getType() & 0x2F;
		
		if ((blockTypeReceived & 0x0F) != blockTypeRequest)
		{
			return handleErroneousBlock(true);
		}

		// Depending on the last sent S-Block type, handle response
		if (blockTypeReceived == SBlock.ABORT_RESPONSE)
		{
			// the other side confirmed the abort
			throw new ChainAbortionException(true);
		}
		else if (blockTypeReceived == SBlock.RESYNCH_RESPONSE)
		{
			getT1Data().resetProtocol();
			throw new ResynchSuccessException();   // used for signaling purposes
		}
		else if (blockTypeReceived == SBlock.WTX_RESPONSE)
		{
			int lastValue = lastSBlock.getInf()[0] & 0xff;
			int receivedValue = sBlock.getInf()[0] & 0xff;
			
			if (lastValue != receivedValue)
			{
				return handleErroneousBlock(true);
			}
		}
		else if (blockTypeReceived == SBlock.IFS_RESPONSE)
		{
			int lastValue = lastSBlock.getInf()[0] & 0xff;
			int receivedValue = sBlock.getInf()[0] & 0xff;
			
			if (lastValue != receivedValue)
			{
				return handleErroneousBlock(true);
			}
			else
			{
				// The new incoming size applies only once the other side echoes the same value.
				getT1Data().setIfsIn(lastValue);
			}
		}
		else // ERROR CASE: unknown S-Block response
		{
			return handleErroneousBlock(true);
		}
		
		// no deviations or other exceptions
		return TransactionResult.good();
	}
	

	protected TransactionResult handleErroneousBlockImpl(boolean immediate) throws T1Exception
	{
		// just retry the last block
		return TransactionResult.block(lastSBlock);
	}
}
